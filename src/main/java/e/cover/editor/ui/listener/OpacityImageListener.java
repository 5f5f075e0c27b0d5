/*
 * Sets the selected image's alpha from the bar, with the mapped value truncated to an int.
 * Progress set from code is not applied, so showing an image's style does not rewrite it.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.ImageStickerView;

/** The selected image's opacity, 0..255. */
public class OpacityImageListener extends SeekBarListener {
    public OpacityImageListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        ImageStickerView v = activity.selectedImageView;
        if (v != null) v.setOpacity((int) activity.toPercent(p, 0, 255));
    }
}
