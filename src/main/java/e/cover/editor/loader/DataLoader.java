/*
 * Downloads a template's images off the main thread: the background first, then each image layer
 * in list order, writing every bitmap into its ImageTemplate in place. Exactly one result is
 * posted to listener, which must be set before load is called. Any exception makes the whole load
 * fail.
 */
package e.cover.editor.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.common.util.AppUtils;
import app.net.api.PhotoService;

import e.cover.editor.model.EditorState;
import e.cover.editor.model.ImageTemplate;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Loads the images of a fetched template: its background and the bitmap of every image layer,
 * from the content host. Not the sticker picker's DataLoader (com.zaldavex.maker.data).
 */
public class DataLoader {

    public interface Listener {
        void onLoaded(EditorState state, Bitmap background, String backgroundPath);

        void onFailed();
    }

    public Listener listener;

    /**
     * Downloads on a new thread and reports to listener on the activity's main thread: onLoaded
     * with both lists non-null (Reset All clears them), or onFailed when an image cannot be
     * downloaded or decoded.
     */
    public void load(EditorState state, Activity activity) {
        new Thread(() -> {
            try {
                // onLoaded receives this formatted link as backgroundPath, not the raw
                // state.background.
                String url = AppUtils.formatLink(state.background);
                Bitmap background = download(url);
                if (state.textTemplates == null) state.textTemplates = new ArrayList<>();
                if (state.imageTemplates == null) state.imageTemplates = new ArrayList<>();
                // One failing image stops the loop, and bitmaps already set on earlier templates
                // stay on the state.
                for (ImageTemplate t : state.imageTemplates) {
                    t.bitmap = download(AppUtils.formatLink(t.path));
                }
                activity.runOnUiThread(() -> listener.onLoaded(state, background, url));
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> listener.onFailed());
            }
        }).start();
    }

    /** Blocking; throws when the response is not successful or not an image. */
    public static Bitmap download(String url) throws IOException {
        // Creates a new service proxy on every call and runs it synchronously with execute, so
        // this must not be called on the main thread.
        Response<ResponseBody> response = AppUtils.getRetrofit().create(PhotoService.class).downloadFile(url).execute();
        // An error status and bytes that cannot be decoded both leave null, so both end in the
        // same IOException.
        Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        if (bitmap == null) throw new IOException("Cannot load " + url);
        return bitmap;
    }
}
