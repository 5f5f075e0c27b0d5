// Stand-in for the colour picker's ColorPickerClickListener (obfuscated e.e.a.j.a): the OK result.
package e.e.a.j;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface d, int color, Integer[] allColors);
}
