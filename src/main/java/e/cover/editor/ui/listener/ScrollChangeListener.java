/*
 * Updates both arrows on every scroll: the left one from the scroll offset, the right one from
 * whether the view can still scroll right. Hidden arrows use INVISIBLE, so they keep their space
 * and the layout does not shift.
 */
package e.cover.editor.ui.listener;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

/** Shows the menu's scroll arrows only towards the sides it can still scroll to. */
public class ScrollChangeListener implements View.OnScrollChangeListener {
    public final EditActivity activity;

    public ScrollChangeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.scrollLeftImageView.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.scrollRightImageView.setVisibility(v.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
