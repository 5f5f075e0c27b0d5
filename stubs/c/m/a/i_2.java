// Stand-in for AndroidX's FragmentManagerImpl (obfuscated c.m.a.i): the activity's fragment manager.
package c.m.a;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class i_2 extends h_2 {
    public AppCompatActivity activity;
    // every fragment committed with a tag, kept after it closes
    public Map<String, Fragment> fragments = new HashMap<>();

    public i_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment a(String tag) {
        return fragments.get(tag);
    }

    @Override
    public q a() {
        return new a_2(this);
    }
}
