// Stand-in for the colour picker dialog's OK listener (obfuscated e.e.a.j.b): hands the picked colour on.
package e.e.a.j;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    public c_2 builder;
    public a_2 listener;

    public b_2(c_2 builder, a_2 listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        listener.a(d, builder.c.getSelectedColor(), builder.n);
    }
}
