/*
 * Sets the selected text sticker's letter spacing from a seek bar's progress.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's letter spacing, 0..1.5. */
public class SpaceListener extends SeekBarListener {
    public SpaceListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        // Kept as a float: over a 0 to 1.5 range, a cast to int would leave only 0 and 1.
        v.getAutoResizeTextView().setSpacing(activity.toPercent(p, 0, 1.5f));
        v.invalidate();
    }
}
