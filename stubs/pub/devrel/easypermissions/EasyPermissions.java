// Stand-in for EasyPermissions (pub.devrel.easypermissions.EasyPermissions).
package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Unlike the library, no pre-Marshmallow always-true shortcut.
 */
public class EasyPermissions {
    // true when every permission is granted
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms)
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
