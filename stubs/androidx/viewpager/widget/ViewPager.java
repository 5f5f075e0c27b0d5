// Stand-in for AndroidX's ViewPager (androidx.viewpager.widget.ViewPager): shows one page at a time;
// a horizontal fling moves one page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public PagerAdapter adapter;
    public int currentItem;
    public OnPageChangeListener listener;
    public List<OnPageChangeListener> listeners = new ArrayList<>();
    public GestureDetector detector;

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (adapter == null || Math.abs(vx) < Math.abs(vy)) return false;
                int next = currentItem + (vx < 0 ? 1 : -1);
                if (next >= 0 && next < adapter.getCount()) setCurrentItem(next);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        removeAllViews();
        // Only the current page is a child here, whereas AndroidX keeps neighbouring pages
        // attached; a null adapter throws here, while AndroidX accepts null to clear the pager.
        if (adapter.getCount() > 0) addView(adapter.getPageView(this, 0));
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows page item in place of the current one; the listeners hear of a change of page.
     */
    public void setCurrentItem(int item) {
        boolean changed = item != currentItem;
        currentItem = item;
        removeAllViews();
        // There is no range check here: AndroidX clamps item to 0..count-1, but this stub passes
        // any value to getPageView.
        addView(adapter.getPageView(this, item));
        if (!changed) return;
        if (listener != null) listener.onPageSelected(item);
        for (OnPageChangeListener l : listeners) l.onPageSelected(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // A fling over a page is taken from the page's views (they get a cancel, not a click).
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return detector.onTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        detector.onTouchEvent(e);
        return true;
    }
}
