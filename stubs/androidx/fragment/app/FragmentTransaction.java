// Stand-in for AndroidX's FragmentTransaction (androidx.fragment.app.FragmentTransaction).
package androidx.fragment.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction replace(int containerViewId, Fragment f, String tag);

    public abstract int commit();
}
