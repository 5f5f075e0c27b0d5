/*
 * Drives the repeat from onTouchEvent. ACTION_DOWN posts the repeat Runnable on the view's
 * handler, and each run calls callOnClick and posts itself again. The repeats stop when ACTION_UP
 * or ACTION_CANCEL removes the Runnable. The repeated flag records whether the hold fired, so the
 * release can be turned into a cancel.
 */
package com.zaldavex.maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button whose action repeats while it is held: a tap runs it once, a hold runs it after 400 ms
 * and then every 50 ms until the finger is lifted.
 */
public class ButtonLongPress extends Button {

    private boolean repeated;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            repeated = true;
            callOnClick();
            postDelayed(this, 50);
        }
    };

    public ButtonLongPress(Context context) {
        super(context);
    }

    public ButtonLongPress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only another name for setOnClickListener; taps and repeats reach the same listener.
     */
    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset on each press so a tap after an earlier hold still clicks on release.
            repeated = false;
            postDelayed(repeat, 400);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeat);
            if (repeated) {
                // The hold already ran the action, so the release must not click once more.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        // super still gets every event, so the pressed state and the normal single tap keep
        // working.
        return super.onTouchEvent(event);
    }
}
