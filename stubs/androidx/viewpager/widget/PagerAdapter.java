// Stand-in for AndroidX's PagerAdapter (androidx.viewpager.widget.PagerAdapter): the pages of a ViewPager.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike AndroidX, pages come from getPageView, not instantiateItem.
 */
public abstract class PagerAdapter {
    public abstract int getCount();

    /**
     * The view the pager shows for page position.
     */
    public abstract View getPageView(ViewGroup pager, int position);
}
