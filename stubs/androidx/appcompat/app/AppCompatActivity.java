// Stand-in for AndroidX's AppCompatActivity (androidx.appcompat.app.AppCompatActivity): an Activity
// with a back dispatcher and one fragment manager, whose showing fragments get its activity results.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

public class AppCompatActivity extends Activity {
    public OnBackPressedDispatcher f = new OnBackPressedDispatcher(this);
    public c.m.a.i_2 fragmentManager = new c.m.a.i_2(this);

    // getSupportFragmentManager
    public c.m.a.i_2 g() {
        return fragmentManager;
    }

    /**
     * A result is handed on to the manager's fragments that are showing, so one a fragment asked
     * for reaches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragmentManager.fragments.values())
            if (fragment.Z())
                fragment.onActivityResult(requestCode, resultCode, data);
    }
}
