/*
 * Carries one image layer between template JSON, the editor and saved files. Java serialization
 * writes every field except the transient bitmap, which is null after reading until it is set
 * again.
 */
package e.cover.editor.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One image layer. Gson builds it from template JSON (path, rect, lock); saved edits add id,
 * matrix, hide and the bitmap.
 */
public class ImageTemplate implements Serializable {
    /** Names the saved default/<id>.dat and sticker/<id>.dat files. */
    public long id;
    public String path;
    /**
     * Unlike TextTemplate, lock and hide have no default, so they stay null when the JSON leaves
     * them out; the constructor never sets hide.
     */
    public String lock;
    public String hide;
    /** Own matrix of a saved image, in the EditUtils.matrixToString format. */
    public String matrix;
    public TemplateRect rect;
    /** Stored apart (sticker/<id>.dat), since bitmaps do not serialize. */
    public transient Bitmap bitmap;

    /**
     * Leaves id at 0 and hide, matrix and bitmap at null; rect is stored as given, not copied.
     */
    public ImageTemplate(String path, String lock, TemplateRect rect) {
        this.path = path;
        this.lock = lock;
        this.rect = rect;
    }

    public String getLock() {
        return lock;
    }

    public String getPath() {
        return path;
    }
}
