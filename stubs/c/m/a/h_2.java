// Stand-in for AndroidX's FragmentManager (androidx.fragment.app.FragmentManager, obfuscated c.m.a.h).
package c.m.a;

import androidx.fragment.app.Fragment;

public abstract class h_2 {
    // findFragmentByTag
    public abstract Fragment a(String tag);

    // beginTransaction
    public abstract q a();
}
