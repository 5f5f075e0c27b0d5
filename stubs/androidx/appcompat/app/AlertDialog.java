// Stand-in for AndroidX's AlertDialog (androidx.appcompat.app.AlertDialog) and its Builder, over the
// framework AlertDialog.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public Context context;
        public AlertController.AlertParams P = new AlertController.AlertParams();

        public Builder(Context context) {
            this.context = context;
        }

        // a dialog from the params
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            // Only title, view and two buttons are applied; AndroidX also applies message, icon,
            // items and more.
            dialog.setTitle(P.mTitle);
            dialog.setView(P.mView);
            dialog.setButton(BUTTON_POSITIVE, P.mPositiveButtonText, P.mPositiveButtonListener);
            dialog.setButton(BUTTON_NEGATIVE, P.mNegativeButtonText, P.mNegativeButtonListener);
            return dialog;
        }
    }
}
