/*
 * Writes the selected page index into HomeActivity's public currentPage field on each page change.
 */
package app.cover.maker.fragment.helper;

import androidx.viewpager.widget.ViewPager;

import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * Keeps the home screen's currentPage on the page shown, so the auto-scroll goes on from a page
 * the user swiped to.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeActivity activity;

    public PageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // This runs for swipes and for setCurrentItem alike, so the stored index follows whichever
        // page is shown.
        activity.currentPage = position;
    }
}
