// Stand-in for AndroidX's GridLayoutManager (androidx.recyclerview.widget.GridLayoutManager):
// lines of spanCount equal cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
        // No SpanSizeLookup: every item takes one cell.
        span = spanCount;
    }
}
