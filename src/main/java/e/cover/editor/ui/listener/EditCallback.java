package e.cover.editor.ui.listener;

import android.graphics.Bitmap;

/**
 * What the sticker picker calls on the editor.
 */
public interface EditCallback {
    /** 124 adds the bitmap as a new layer, 125 replaces the selected image's bitmap. */
    void applyBitmapToLayer(Bitmap bitmap, int requestCode);

    /** The sticker tool closed: its tab goes back to the plain icon. */
    void resetStickerIcon();
}
