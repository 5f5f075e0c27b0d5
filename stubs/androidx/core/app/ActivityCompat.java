// Stand-in for AndroidX's ActivityCompat (androidx.core.app.ActivityCompat).
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    // the result reaches the activity's onRequestPermissionsResult
    public static void requestPermissions(Activity activity, String[] perms, int requestCode) {
        activity.requestPermissions(perms, requestCode);
    }
}
