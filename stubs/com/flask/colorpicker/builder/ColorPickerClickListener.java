// Stand-in for the colour picker's ColorPickerClickListener
// (com.flask.colorpicker.builder.ColorPickerClickListener): the OK result.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
