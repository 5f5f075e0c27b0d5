/*
 * Sets the selected text sticker's stroke width from a seek bar's progress.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's stroke size, 0..50. */
public class SizeBorderListener extends SeekBarListener {
    public SizeBorderListener(EditActivity activity) {
        super(activity, true);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        // With no text sticker selected, the move is ignored.
        if (v == null) return;
        // The cast drops the fraction, so the stroke changes in whole steps.
        v.getAutoResizeTextView().setSizeStroke((int) activity.toPercent(p, 0, 50));
        v.invalidate();
    }
}
