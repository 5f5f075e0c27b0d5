/*
 * Retrofit callback for one sticker file download. It first checks that the sticker's folder and
 * file name resolve inside the sticker directory. It then decodes the response body as a bitmap,
 * saves it there, marks the sticker downloaded, refreshes its grid row and applies it through the
 * fragment. Every failure path clears the loading flag, refreshes the row and shows a toast.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.core.common.util.AppUtils;
import com.common.string.util.PathUtils;
import com.zaldavex.maker.model.Sticker;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickerDownloadCallback implements Callback<ResponseBody> {

    public final StickerFragment fragment;
    public final Sticker sticker;
    /**
     * The adapter row to refresh, captured when the sticker was tapped.
     */
    public final int position;

    public StickerDownloadCallback(StickerFragment fragment, Sticker sticker, int position) {
        this.fragment = fragment;
        this.sticker = sticker;
        this.position = position;
    }


    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String base = "/data/data/text.photo.art.cover.maker/file/sticker/";
        String root = PathUtils.newBuilder(base).append(sticker.folder).toString();
        // Names that resolve outside the base directory are refused. For example, a fileName of
        // "../../x" leads to a canonical path outside the base, and nothing is written.
        if (!isInsideBase(base, root, sticker.fileName)) {
            sticker.loading = false;
            fragment.stickerAdapter.refreshItem(position);
            Toast.makeText(fragment.getContext(), "Error! Try another sticker", Toast.LENGTH_SHORT).show();
            return;
        }
        // An error answer, such as a missing file, has no body and counts as a failed download.
        if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        AppUtils.saveBitmap(bitmap, root, sticker.fileName);
        sticker.loading = false;
        sticker.downloaded = true;
        fragment.stickerAdapter.refreshItem(position);
        fragment.applySticker(sticker);
    }

    /**
     * Canonical paths resolve "." and ".." before comparing. Requiring the separator after the
     * base stops a sibling directory whose name starts with the same text from passing. A null
     * name is treated as "", which checks the folder alone.
     */
    private static boolean isInsideBase(String base, String dir, String name) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(dir, name == null ? "" : name).getCanonicalPath();
            return target.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the base.
            return false;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The throwable is not read, which lets onResponse call this with null.
        sticker.loading = false;
        fragment.stickerAdapter.refreshItem(position);
        Toast.makeText(fragment.getContext(), "Error! Try another sticker", Toast.LENGTH_SHORT).show();
    }
}
