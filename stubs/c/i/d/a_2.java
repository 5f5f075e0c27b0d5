// Stand-in for AndroidX's ActivityCompat (androidx.core.app.ActivityCompat, obfuscated c.i.d.a).
package c.i.d;

import android.app.Activity;

public class a_2 {
    // requestPermissions: the result reaches the activity's onRequestPermissionsResult
    public static void a(Activity activity, String[] perms, int requestCode) {
        activity.requestPermissions(perms, requestCode);
    }
}
