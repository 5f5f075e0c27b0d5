/*
 * Passes the mapped value, kept as float degrees, to the selected image's setHue. With no image
 * selected, moving the bar does nothing.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.ImageStickerView;

/** The selected image's hue rotation, 0..360 degrees. */
public class HueListener extends SeekBarListener {
    public HueListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        ImageStickerView v = activity.selectedImageView;
        if (v != null) v.setHue(activity.toPercent(p, 0, 360));
    }
}
