// Stand-in for AndroidX's BackStackRecord (androidx.fragment.app.BackStackRecord): a replace
// transaction that runs at once, on the calling thread, when committed.
package androidx.fragment.app;

import android.view.ViewGroup;

public class BackStackRecord extends FragmentTransaction {
    public FragmentManagerImpl manager;
    public int containerViewId;
    public Fragment fragment;
    public String tag;

    public BackStackRecord(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment f, String tag) {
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
    public int commit() {
        // A second commit is not refused, unlike AndroidX, which throws; replaced fragments get no
        // lifecycle callbacks.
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
