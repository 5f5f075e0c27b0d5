/*
 * Maps the bar to extra line spacing, then redraws the selected text. The range starts below zero,
 * so the value can be negative and tighten the lines. Progress set from code is ignored.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's extra line spacing, -20..100 px. */
public class LineHeightListener extends SeekBarListener {
    public LineHeightListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.getAutoResizeTextView().setLine(activity.toPercent(p, -20, 100));
        v.invalidate();
    }
}
