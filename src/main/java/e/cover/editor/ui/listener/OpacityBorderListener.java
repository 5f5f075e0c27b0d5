/*
 * Writes the stroke alpha, truncated to an int, to the selected text and redraws it. fromCode is
 * true, so a preset the border button puts on the bar takes effect.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's stroke opacity, 0..255. */
public class OpacityBorderListener extends SeekBarListener {
    public OpacityBorderListener(EditActivity activity) {
        super(activity, true);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.getAutoResizeTextView().setOpacityBorder((int) activity.toPercent(p, 0, 255));
        v.invalidate();
    }
}
