/*
 * Unlike the other listeners, it skips toPercent and passes the raw 0..100 progress on, then
 * redraws the selected text. Progress set from code is applied as well.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.TextStickerView;

/** The selected text's shadow opacity: setOpacityShaDow takes the percentage itself. */
public class OpacityShadowListener extends SeekBarListener {
    public OpacityShadowListener(EditActivity activity) {
        super(activity, true);
    }

    @Override
    public void apply(int p) {
        TextStickerView v = activity.selectedTextView;
        if (v == null) return;
        v.getAutoResizeTextView().setOpacityShaDow(p);
        v.invalidate();
    }
}
