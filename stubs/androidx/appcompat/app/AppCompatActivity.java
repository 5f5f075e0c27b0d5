// Stand-in for AndroidX's AppCompatActivity (androidx.appcompat.app.AppCompatActivity): an Activity
// with a back dispatcher and one fragment manager.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.activity.OnBackPressedDispatcher;

public class AppCompatActivity extends Activity {
    public OnBackPressedDispatcher f = new OnBackPressedDispatcher(this);
    public c.m.a.i_2 fragmentManager = new c.m.a.i_2(this);

    // getSupportFragmentManager
    public c.m.a.i_2 g() {
        return fragmentManager;
    }
}
