// Stand-in for AndroidX's RecyclerView (androidx.recyclerview.widget.RecyclerView): creates and
// binds one item view per position and shows them in a scrolling column, row or grid.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = 0, VERTICAL = 1;

    public LinearLayoutManager layout;
    public Adapter adapter;
    /** One holder per adapter position, in position order. */
    public final List<ViewHolder> holders = new ArrayList<>();
    public FrameLayout scroller;
    /** The scrolled content: item views, or for a grid lines of span cells. */
    public LinearLayout content;
    public final List<OnItemTouchListener> touchListeners = new ArrayList<>();
    /** The listener that took over the current gesture, if any. */
    public OnItemTouchListener touchTarget;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager manager) {
        // A manager that is not a LinearLayoutManager fails this cast, unlike AndroidX, which
        // takes any LayoutManager.
        layout = (LinearLayoutManager) manager;
        layout.rv = this;
        boolean vertical = layout.orientation == VERTICAL;
        removeAllViews();
        // Scrolling is left to a framework ScrollView or HorizontalScrollView, so
        // addOnScrollListener and smoothScrollToPosition have no counterpart here.
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        scroller.addView(content, new LayoutParams(vertical ? -1 : -2, vertical ? -2 : -1));
        addView(scroller, new LayoutParams(-1, -1));
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.mObservable.rv = null;
        this.adapter = adapter;
        if (adapter != null) adapter.mObservable.rv = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Creates and binds a holder for every position (needs both adapter and layout manager). */
    public void rebuild() {
        if (content == null) return;
        content.removeAllViews();
        holders.clear();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position gets its own holder and view, none recycled, and viewType is always
            // 0; AndroidX binds only the items in view and asks getItemViewType.
            ViewHolder h = adapter.onCreateViewHolder(this, 0);
            h.position = i;
            adapter.onBindViewHolder(h, i);
            holders.add(h);
        }
        place();
    }

    public void rebind(int start, int count) {
        for (int i = Math.max(start, 0); i < start + count && i < holders.size(); i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
    }

    /** notifyItemMoved: the holder keeps its view and binding, only the positions change. */
    public void move(int from, int to) {
        if (from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) return;
        holders.add(to, holders.remove(from));
        for (int i = 0; i < holders.size(); i++) holders.get(i).position = i;
        place();
    }

    /** Puts the item views into the content in display order (last first when reversed). */
    public void place() {
        content.removeAllViews();
        boolean vertical = layout.orientation == VERTICAL;
        int n = holders.size(), span = layout.span;
        LinearLayout line = null;
        for (int k = 0; k < n; k++) {
            View v = holders.get(layout.reverse ? n - 1 - k : k).itemView;
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            if (span == 1) {
                content.addView(v);
                continue;
            }
            if (k % span == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                line.setWeightSum(span);
                content.addView(line, new LinearLayout.LayoutParams(vertical ? -1 : -2, vertical ? -2 : -1));
            }
            // Cells share the line equally.
            ViewGroup.LayoutParams lp = v.getLayoutParams() != null ? v.getLayoutParams() : new LayoutParams(-2, -2);
            line.addView(v, new LinearLayout.LayoutParams(vertical ? 0 : lp.width, vertical ? lp.height : 0, 1f));
        }
    }

    /** The item view under (x, y), given in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        // Item views moved since the last layout get their new bounds first.
        if (isLaidOut() && isLayoutRequested()) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
        Rect r = new Rect();
        for (ViewHolder h : holders) {
            h.itemView.getDrawingRect(r);
            offsetDescendantRectToMyCoords(h.itemView, r);
            if (r.contains((int) x, (int) y)) return h.itemView;
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : holders) if (h.itemView == child) return h;
        // A view that is not an item gives null here; AndroidX throws IllegalArgumentException.
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layout != null) layout.scroll();
    }

    /**
     * Item-touch listeners see every event first. Once one intercepts, the children get a cancel
     * and that listener gets the rest of the gesture through onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) touchTarget = null;
        if (touchTarget != null) {
            touchTarget.onTouchEvent(this, e);
            return true;
        }
        for (OnItemTouchListener l : new ArrayList<>(touchListeners)) {
            if (l.onInterceptTouchEvent(this, e)) {
                touchTarget = l;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    // Decorations draw nothing here and child-attach listeners have no calls, so these only accept them.
    public void addItemDecoration(ItemDecoration decoration) {
    }

    public void removeItemDecoration(ItemDecoration decoration) {
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.remove(listener);
        if (touchTarget == listener) touchTarget = null;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemMoved(int from, int to) {
            mObservable.notifyItemMoved(from, to);
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }
    }

    /** Passes an adapter's notifications to the RecyclerView showing it. */
    public static class AdapterDataObservable {
        public RecyclerView rv;

        public void notifyChanged() {
            if (rv != null) rv.rebuild();
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (rv != null) rv.rebind(positionStart, itemCount);
        }

        public void notifyItemMoved(int from, int to) {
            if (rv != null) rv.move(from, to);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        public int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    /**
     * This ItemDecoration has no onDraw or getItemOffsets to override, unlike AndroidX.
     */
    public static class ItemDecoration {
    }

    public interface OnChildAttachStateChangeListener {
    }
}
