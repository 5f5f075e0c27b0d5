// Stand-in for the colour picker's ColorPickerDialogBuilder (obfuscated e.e.a.j.c): a dialog around
// the picker view.
package e.e.a.j;

import android.content.Context;

import c.b.k.k_2;

public class c_2 {
    public k_2.a_2 a_5;
    // n[0] is the initial colour
    public Integer[] n = new Integer[5];
    public e.e.a.c_2 c;

    public c_2(Context context) {
        a_5 = new k_2.a_2(context);
        c = new e.e.a.c_2(context);
    }

    // build: the title, OK and Cancel come from a_5.a
    public k_2 a() {
        if (n[0] != null) c.selectedColor = n[0];
        a_5.a.view = c;
        return a_5.a();
    }
}
