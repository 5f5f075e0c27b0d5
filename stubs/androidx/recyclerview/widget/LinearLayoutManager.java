// Stand-in for AndroidX's LinearLayoutManager (androidx.recyclerview.widget.LinearLayoutManager):
// orientation, reverse order and scroll-to-position for the RecyclerView stand-in.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public int orientation;
    /** Reversed: the last position is shown first. */
    public boolean reverse;
    /** Cells per line; more than one for a grid. */
    public int span = 1;
    public RecyclerView rv;
    public int pendingPosition = -1, pendingOffset;

    /** The RecyclerView it is set on supplies the Context. */
    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(orientation, reverseLayout);
    }

    /** The items already fill from the start, as reverse plus stack-from-end does. */
    public void setStackFromEnd(boolean stackFromEnd) {
    }

    /** position ends up offset px from the start, after layout if one is due. */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        if (rv == null) return;
        if (rv.isLaidOut() && !rv.isLayoutRequested()) scroll();
        else rv.requestLayout();
    }

    /** Does a pending scrollToPositionWithOffset once the item views are laid out. */
    public void scroll() {
        int pos = pendingPosition;
        // An out-of-range position stays pending for later layouts; AndroidX drops it.
        if (pos < 0 || pos >= rv.holders.size()) return;
        pendingPosition = -1;
        View v = rv.holders.get(pos).itemView;
        Rect r = new Rect();
        v.getDrawingRect(r);
        rv.content.offsetDescendantRectToMyCoords(v, r);
        // The offset always counts from the top or left, even when reversed; AndroidX counts from
        // the end edge then.
        if (orientation == VERTICAL) rv.scroller.scrollTo(0, r.top - pendingOffset);
        else rv.scroller.scrollTo(r.left - pendingOffset, 0);
    }
}
