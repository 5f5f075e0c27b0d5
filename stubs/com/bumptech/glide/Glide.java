// Stand-in for Glide (com.bumptech.glide.Glide): the entry point of the image loader.
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class Glide {
    public static RequestManager with(Fragment fragment) {
        return with(fragment.getContext());
    }

    public static RequestManager with(Context context) {
        // The context is ignored, whereas Glide ties requests to its lifecycle.
        return new RequestManager();
    }
}
