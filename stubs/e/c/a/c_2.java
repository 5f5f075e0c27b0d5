// Stand-in for Glide (com.bumptech.glide.Glide): the entry point of the image loader.
package e.c.a;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class c_2 {
    // with(Fragment)
    public static RequestManager a(Fragment fragment) {
        return a(fragment.getContext());
    }

    // with(Context)
    public static RequestManager a(Context context) {
        return new RequestManager();
    }
}
