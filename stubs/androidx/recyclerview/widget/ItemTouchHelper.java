// Stand-in for AndroidX's ItemTouchHelper (androidx.recyclerview.widget.ItemTouchHelper): long-press
// an item, then move the finger up or down to reorder through the Callback. No swipe. Its caller
// attaches it by hand (sets mRecyclerView, mItemTouchHelperGestureListener and mGestureDetector and
// adds mOnItemTouchListener), so the fields are public.
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.List;

public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    public RecyclerView mRecyclerView;
    public Callback mCallback;
    /** None run here, so it stays empty. */
    public List<RecoverAnimation> mRecoverAnimations = new ArrayList<>();
    public View mOverdrawChild;
    public int mOverdrawChildPosition = -1;
    public ItemTouchHelperGestureListener mItemTouchHelperGestureListener;
    public GestureDetectorCompat mGestureDetector;
    public float mSwipeEscapeVelocity, mMaxSwipeVelocity;
    public int mSlop;
    /** The holder being dragged, and the x of the long press (the drag is vertical only). */
    public RecyclerView.ViewHolder dragged;
    public float dragX;

    /** Sends every event to the gesture detector; while dragging, takes the gesture and reorders. */
    public RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            boolean dragging = dragged != null;
            onTouchEvent(rv, e);
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mGestureDetector != null) mGestureDetector.onTouchEvent(e);
            if (dragged == null) return;
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                View v = mRecyclerView.findChildViewUnder(dragX, e.getY());
                RecyclerView.ViewHolder target = v == null ? null : mRecyclerView.getChildViewHolder(v);
                // The return of onMove is ignored, and unlike AndroidX the dragged view is not
                // moved with the finger.
                if (target != null && target != dragged) mCallback.onMove(mRecyclerView, dragged, target);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                RecyclerView.ViewHolder h = dragged;
                dragged = null;
                mCallback.clearView(mRecyclerView, h);
            }
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    /** No velocity is tracked here. */
    public void releaseVelocityTracker() {
    }

    /**
     * Unlike AndroidX's Callback, there is no getMovementFlags or onSwiped to implement here.
     */
    public abstract static class Callback {
        /** Called while dragging over another item; move the item in the data and call notifyItemMoved. */
        public abstract boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);

        /** The drag of holder ended. */
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
        }
    }

    public static class RecoverAnimation {
        public RecyclerView.ViewHolder mViewHolder;
    }

    /** The gesture listener: a long press on an item starts dragging it. */
    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean mShouldReactToLongPress = true;

        @Override
        public void onLongPress(MotionEvent e) {
            if (!mShouldReactToLongPress || mRecyclerView == null) return;
            View v = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (v == null) return;
            // Any item may be dragged; AndroidX first checks movement flags and calls
            // onSelectedChanged.
            dragged = mRecyclerView.getChildViewHolder(v);
            dragX = e.getX();
        }
    }
}
