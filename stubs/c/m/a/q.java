// Stand-in for AndroidX's FragmentTransaction (androidx.fragment.app.FragmentTransaction, obfuscated c.m.a.q).
package c.m.a;

import androidx.fragment.app.Fragment;

public abstract class q {
    // replace
    public abstract q b(int containerViewId, Fragment f, String tag);

    // commit
    public abstract int a();
}
