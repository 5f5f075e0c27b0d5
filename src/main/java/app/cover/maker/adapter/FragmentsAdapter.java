/*
 * A pager adapter over a list of ready-made fragments, one per page in list order, with the page
 * count equal to the list size.
 */
package app.cover.maker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home pager's pages, one fragment a page.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept as given, not copied, so it is shared with the caller. A change to it needs
     * notifyDataSetChanged before the pager sees it.
     */
    public List<Fragment> fragments;

    public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
