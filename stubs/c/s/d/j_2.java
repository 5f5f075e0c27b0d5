// Stand-in for AndroidX's ItemTouchHelper (androidx.recyclerview.widget.ItemTouchHelper, here c.s.d.j_2):
// long-press an item, then move the finger up or down to reorder through the Callback. No swipe.
// Its caller attaches it by hand (sets r, A and z and adds B), so the fields are public.
package c.s.d;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class j_2 extends RecyclerView.m implements RecyclerView.p {
    public RecyclerView r;
    public Callback m;
    /** Recover animations: none run here, so it stays empty. */
    public List<f_2> p = new ArrayList<>();
    public View x;
    public int y = -1;
    public e_2 A;
    public c.i.k.c_2 z;
    public float f, g;
    public int q_2;
    /** The holder being dragged, and the x of the long press (the drag is vertical only). */
    public RecyclerView.ViewHolder dragged;
    public float dragX;

    /** Sends every event to the gesture detector; while dragging, takes the gesture and reorders. */
    public RecyclerView.OnItemTouchListener B = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            boolean dragging = dragged != null;
            onTouchEvent(rv, e);
            return dragging;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (z != null) z.a(e);
            if (dragged == null) return;
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                View v = r.findChildViewUnder(dragX, e.getY());
                RecyclerView.ViewHolder target = v == null ? null : r.getChildViewHolder(v);
                if (target != null && target != dragged) m.onMove(r, dragged, target);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                RecyclerView.ViewHolder h = dragged;
                dragged = null;
                m.a(r, h);
            }
        }
    };

    public j_2(Callback callback) {
        m = callback;
    }

    /** releaseVelocityTracker: no velocity is tracked here. */
    public void a() {
    }

    public abstract static class Callback {
        /** Called while dragging over another item; move the item in the data and call notifyItemMoved. */
        public abstract boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to);

        /** clearView: the drag of holder ended. */
        public void a(RecyclerView rv, RecyclerView.ViewHolder holder) {
        }
    }

    /** RecoverAnimation. */
    public static class f_2 {
        public RecyclerView.ViewHolder e;
    }

    /** The gesture listener: a long press on an item starts dragging it. */
    public class e_2 extends GestureDetector.SimpleOnGestureListener {
        /** React to long press. */
        public boolean b = true;

        @Override
        public void onLongPress(MotionEvent e) {
            if (!b || r == null) return;
            View v = r.findChildViewUnder(e.getX(), e.getY());
            if (v == null) return;
            dragged = r.getChildViewHolder(v);
            dragX = e.getX();
        }
    }
}
