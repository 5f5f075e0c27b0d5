/*
 * Shared click handler for the arrow buttons; subclasses only fix the direction and whether the
 * image or the text moves. Each click reads the canvas scale again, so the on-screen step stays
 * the same at any zoom.
 */
package e.cover.editor.ui.listener;

import android.view.View;

import app.core.tools.common.EditUtils;
import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.StickerView;

/**
 * Base of the eight arrow buttons: a click moves the selected text (or image) 2 dp on screen in
 * its direction, unless it is locked. The step is turned into background px through the canvas
 * scale, the unit of the layer matrices.
 */
public abstract class MoveListener implements View.OnClickListener {
    public final EditActivity activity;
    public final float dx, dy;
    public final boolean image;

    /** (dx, dy) is the direction, e.g. (0, -1) for up. */
    public MoveListener(EditActivity activity, float dx, float dy, boolean image) {
        this.activity = activity;
        this.dx = dx;
        this.dy = dy;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // For example, if 2 dp is 6 px and the canvas scale is 0.5, the layer moves 12 background
        // px, which shows as 6 px on screen.
        float step = EditUtils.dpToPx(activity, 2) / EditUtils.getScale(activity.editCanvas.getCanvasMatrix());
        // Nothing moves when no layer of this kind is selected, even if a layer of the other kind
        // is.
        StickerView layer = image ? activity.selectedImageView : activity.selectedTextView;
        // move ignores a locked layer
        if (layer != null) layer.move(dx * step, dy * step);
    }
}
