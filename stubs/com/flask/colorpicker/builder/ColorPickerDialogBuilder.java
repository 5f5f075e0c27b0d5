// Stand-in for the colour picker's ColorPickerDialogBuilder
// (com.flask.colorpicker.builder.ColorPickerDialogBuilder): a dialog around the picker view.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    public AlertDialog.Builder builder;
    // initialColor[0] is the initial colour
    public Integer[] initialColor = new Integer[5];
    public ColorPickerView colorPickerView;

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
    }

    // the title, OK and Cancel come from builder.P
    public AlertDialog build() {
        if (initialColor[0] != null) colorPickerView.selectedColor = initialColor[0];
        builder.P.mView = colorPickerView;
        return builder.create();
    }

    // The dialog's OK listener: hands the picked colour on.
    public static class PositiveButtonListener implements DialogInterface.OnClickListener {
        public ColorPickerDialogBuilder builder;
        public ColorPickerClickListener listener;

        public PositiveButtonListener(ColorPickerDialogBuilder builder, ColorPickerClickListener listener) {
            this.builder = builder;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            listener.onClick(d, builder.colorPickerView.getSelectedColor(), builder.initialColor);
        }
    }
}
