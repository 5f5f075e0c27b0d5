/*
 * Maps the bar to a blur value for the selected text and redraws it. fromCode is true, so progress
 * set from code is applied too, which lets a shadow button seed a blur.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's shadow blur, 0..50 (0 = no shadow). */
public class BlurShadowListener extends SeekBarListener {
    public BlurShadowListener(EditActivity activity) {
        super(activity, true);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.getAutoResizeTextView().setBlurShadow(activity.toPercent(p, 0, 50));
        v.invalidate();
    }
}
