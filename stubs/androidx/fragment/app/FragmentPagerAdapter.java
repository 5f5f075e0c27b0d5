// Stand-in for AndroidX's FragmentPagerAdapter (androidx.fragment.app.FragmentPagerAdapter): one
// fragment a page, its view created once through the manager's activity and reused.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public FragmentManagerImpl fm;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = (FragmentManagerImpl) fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public View getPageView(ViewGroup pager, int position) {
        // AndroidX calls getItem only when a page has no fragment yet; here it runs on every call.
        Fragment fragment = getItem(position);
        if (fragment.view != null) return fragment.view;
        return fragment.performCreateView(fm.activity, pager);
    }
}
