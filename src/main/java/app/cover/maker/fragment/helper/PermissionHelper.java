/*
 * Holds the permission sets the home buttons request and routes a permission result to the
 * matching HomeActivity action. The result carries only the request code, so code 2 depends on
 * shared state: pendingRequest must be set before that request goes out.
 */
package app.cover.maker.fragment.helper;

import android.Manifest;
import android.content.pm.PackageManager;

import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * The permissions each home button asks for, and the action run once they are granted. The
 * request code says which: 0 ratio panel, 1 saved edits, 2 editor, 3 made templates, 4 saved
 * images.
 */
public class PermissionHelper {
    // The four that lead into the editor include the camera, for its camera button.
    public static String[] RATIO_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * This is the same array object, not a copy, so changing an entry of one changes all four.
     */
    public static String[] SAVED_EDIT_PERMISSION = RATIO_PERMISSION;
    public static String[] EDIT_PERMISSION = RATIO_PERMISSION;
    public static String[] MADE_TEMPLATE_PERMISSION = RATIO_PERMISSION;
    /**
     * Storage only, without the camera.
     */
    public static String[] SAVED_TEMPLATE_PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** What request code 2 opens once granted. */
    public static PendingRequest pendingRequest;

    /**
     * A snapshot of what code 2 opens. Its file and link are passed to openEditor.
     */
    public static class PendingRequest {
        public final HomeActivity activity;
        public final String file;
        public final String link;
        public final Object extra;

        public PendingRequest(HomeActivity activity, String file, String link, Object extra) {
            this.activity = activity;
            this.file = file;
            this.link = link;
            this.extra = extra;
        }
    }

    /**
     * Runs the action of requestCode when every permission asked for was granted; a denial does
     * nothing.
     */
    public static void handlePermissionResult(HomeActivity activity, int requestCode, int[] grantResults) {
        // An empty result array comes from an interrupted request and counts as a denial.
        if (grantResults.length == 0)
            return;
        // One denied permission stops the whole action, with no message.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        // A code outside 0 to 4 does nothing.
        switch (requestCode) {
            case 0:
                activity.showRatioFragment();
                break;
            case 1:
                activity.openSavedEdits();
                break;
            case 2:
                // pendingRequest must be non-null here. It holds the latest code-2 request, so a
                // newer one replaces an older.
                activity.openEditor(pendingRequest.file, pendingRequest.link);
                break;
            case 3:
                activity.openMadeTemplates();
                break;
            case 4:
                activity.openSavedTemplates();
                break;
        }
    }
}
