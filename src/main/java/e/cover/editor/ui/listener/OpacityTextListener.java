/*
 * Sets the selected text's alpha through the sticker view itself rather than its inner text view,
 * with no explicit invalidate. Values set from code are not written back.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's opacity, 0..255. */
public class OpacityTextListener extends SeekBarListener {
    public OpacityTextListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.setOpacity((int) activity.toPercent(p, 0, 255));
    }
}
