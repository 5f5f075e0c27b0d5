// Stand-in for AndroidX's AppCompatActivity (androidx.appcompat.app.AppCompatActivity): an Activity
// with a back dispatcher and one fragment manager, whose showing fragments get its activity results.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManagerImpl;

public class AppCompatActivity extends Activity {
    public OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(this);
    public FragmentManagerImpl fragmentManager = new FragmentManagerImpl(this);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    public FragmentManagerImpl getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * A result is handed on to the manager's fragments that are showing, so one a fragment asked
     * for reaches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every shown fragment gets every result, unlike AndroidX, which delivers a result only to
        // the fragment that started the request.
        for (Fragment fragment : fragmentManager.fragments.values())
            if (fragment.isAdded())
                fragment.onActivityResult(requestCode, resultCode, data);
    }
}
