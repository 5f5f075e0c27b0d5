// Stand-in for AndroidX's BackStackRecord (obfuscated c.m.a.a): a replace transaction that runs at
// once, on the calling thread, when committed.
package c.m.a;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class a_2 extends q {
    public i_2 manager;
    public int containerViewId;
    public Fragment fragment;
    public String tag;

    public a_2(i_2 manager) {
        this.manager = manager;
    }

    @Override
    public q b(int containerViewId, Fragment f, String tag) {
        this.containerViewId = containerViewId;
        fragment = f;
        this.tag = tag;
        return this;
    }

    /**
     * Removes the view of the fragment shown in the container, creates the new fragment's view
     * anew and adds it there.
     */
    @Override
    public int a() {
        ViewGroup container = manager.activity.findViewById(containerViewId);
        for (Fragment shown : manager.fragments.values())
            if (shown.view != null && shown.view.getParent() == container)
                container.removeView(shown.view);
        container.addView(fragment.performCreateView(manager.activity, container));
        manager.fragments.put(tag, fragment);
        // no back stack entry
        return -1;
    }
}
