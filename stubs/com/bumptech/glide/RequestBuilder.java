// Stand-in for Glide's RequestBuilder (com.bumptech.glide.RequestBuilder): fetches an image URL with
// the app's HTTP client and shows it in an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestBuilder {
    public final String url;
    public RequestOptions options;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Fetched and decoded off the main thread, scaled to the override size when one is set,
     * and shown on the main looper. On any failure the view is left as it was.
     */
    public void into(ImageView target) {
        // Glide throws when into is called off the main thread; this stub does not check.
        HttpUrl link = HttpUrl.parse(url);
        if (link == null)
            return;
        // There is no cache, and unlike Glide an earlier request into the same view is not
        // cancelled, so whichever image arrives last is shown.
        server.HostRedirect.CLIENT.newCall(new Request.Builder().url(link).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null)
                        return;
                    if (options != null && options.width > 0 && options.height > 0)
                        bitmap = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
                    Bitmap shown = bitmap;
                    new Handler(Looper.getMainLooper()).post(() -> target.setImageBitmap(shown));
                }
            }
        });
    }
}
