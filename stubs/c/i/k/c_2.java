// Stand-in for AndroidX's GestureDetectorCompat (androidx.core.view.GestureDetectorCompat, here c.i.k.c_2):
// hands touch events to a framework GestureDetector.
package c.i.k;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class c_2 {
    public final GestureDetector detector;

    public c_2(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    /** onTouchEvent. */
    public boolean a(MotionEvent e) {
        return detector.onTouchEvent(e);
    }
}
