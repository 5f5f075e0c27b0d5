// Stand-in for AndroidX's FragmentManagerImpl (androidx.fragment.app.FragmentManagerImpl): the
// activity's fragment manager.
package androidx.fragment.app;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class FragmentManagerImpl extends FragmentManager {
    public AppCompatActivity activity;
    // every fragment committed with a tag, kept after it closes
    public Map<String, Fragment> fragments = new HashMap<>();

    public FragmentManagerImpl(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        // Replaced fragments are still found, unlike AndroidX, which drops them once removed.
        return fragments.get(tag);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }
}
