// Stand-in for Material's Snackbar (com.google.android.material.snackbar.Snackbar): shows its text
// as a Toast.
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public Context context;
    public CharSequence text;
    public int duration;

    public static Snackbar make(View view, CharSequence text, int durationMs) {
        Snackbar bar = new Snackbar();
        bar.context = view.getContext();
        bar.text = text;
        // Snackbar's LENGTH_ constants are all 0 or below, so each of them gives a short Toast
        // here.
        bar.duration = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        return bar;
    }

    /**
     * Posted to the main looper, so it may be called from any thread.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
    }
}
