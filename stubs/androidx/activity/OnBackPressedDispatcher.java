// Stand-in for AndroidX's OnBackPressedDispatcher (androidx.activity.OnBackPressedDispatcher): the
// activity's default back action.
package androidx.activity;

import android.app.Activity;

public class OnBackPressedDispatcher {
    public Activity activity;

    public OnBackPressedDispatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * The default back action: finishes the activity. It does not call onBackPressed(), which the
     * activities override and which calls this.
     */
    public void onBackPressed() {
        // Unlike AndroidX, no callbacks run first; it always finishes.
        activity.finish();
    }
}
