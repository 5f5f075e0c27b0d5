// Stand-in for the colour picker's OnColorSelectedListener (com.flask.colorpicker.OnColorSelectedListener).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
