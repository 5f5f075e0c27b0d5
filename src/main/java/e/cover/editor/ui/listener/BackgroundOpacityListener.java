/*
 * Writes the background alpha to the selected text's inner view, then calls updateBackground where
 * most text listeners call invalidate. Progress set from code is ignored, since fromCode is false.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The alpha of the selected text's background, 0..255. */
public class BackgroundOpacityListener extends SeekBarListener {
    public BackgroundOpacityListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.getAutoResizeTextView().setAlphaBackground((int) activity.toPercent(p, 0, 255));
        v.updateBackground();
    }
}
