// Stand-in for EasyPermissions (pub.devrel.easypermissions.EasyPermissions, obfuscated j.a.b).
package j.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    // hasPermissions: true when every permission is granted
    public static boolean a(Context context, String... perms) {
        for (String perm : perms)
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
