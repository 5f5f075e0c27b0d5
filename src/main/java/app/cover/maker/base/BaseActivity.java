package app.cover.maker.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The one base of HomeActivity and EditActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
