/*
 * Links one layers-panel row to its layer view; text or thumbnail holds what the row displays.
 */
package e.cover.editor.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One row of the layers panel: a text layer shows its text, an image layer its thumbnail.
 */
public class LayerItem {
    public String text;
    public View view;
    public Bitmap thumbnail;
}
