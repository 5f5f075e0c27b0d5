// Stand-in for AndroidX's ConstraintLayout (androidx.constraintlayout.widget.ConstraintLayout): only
// the ViewGroup API is used, so a RelativeLayout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Constraint attributes do nothing; RelativeLayout rules apply instead.
 */
public class ConstraintLayout extends RelativeLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
