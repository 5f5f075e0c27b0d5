// Stand-in for AndroidX's AlertController (androidx.appcompat.app.AlertController): only its params
// class, which the dialog builder fills.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    // AlertParams
    public static class b_2 {
        // title
        public CharSequence f;
        // positive button text and listener
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        // negative button text and listener
        public CharSequence l;
        public DialogInterface.OnClickListener n;
        // content view
        public View view;
    }
}
