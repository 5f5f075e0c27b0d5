// Stand-in for AndroidX's FragmentPagerAdapter (androidx.fragment.app.FragmentPagerAdapter): one
// fragment a page, its view created once through the manager's activity and reused.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    public c.m.a.i_2 fm;

    public FragmentPagerAdapter(c.m.a.h_2 fm) {
        this.fm = (c.m.a.i_2) fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public View getPageView(ViewGroup pager, int position) {
        Fragment fragment = getItem(position);
        if (fragment.view != null) return fragment.view;
        return fragment.performCreateView(fm.activity, pager);
    }
}
