// Stand-in for AndroidX's AlertDialog (androidx.appcompat.app.AlertDialog, obfuscated c.b.k.k) and
// its Builder, over the framework AlertDialog.
package c.b.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class k_2 extends AlertDialog {

    public k_2(Context context) {
        super(context);
    }

    // Builder
    public static class a_2 {
        public Context context;
        public AlertController.b_2 a = new AlertController.b_2();

        public a_2(Context context) {
            this.context = context;
        }

        // create: a dialog from the params
        public k_2 a() {
            k_2 dialog = new k_2(context);
            dialog.setTitle(a.f);
            dialog.setView(a.view);
            dialog.setButton(BUTTON_POSITIVE, a.i, a.k);
            dialog.setButton(BUTTON_NEGATIVE, a.l, a.n);
            return dialog;
        }
    }
}
