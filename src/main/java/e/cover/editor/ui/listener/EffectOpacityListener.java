/*
 * Turns the bar into the effect's paint alpha on the edit canvas. It needs no selection, and
 * progress set from code is not applied.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

/** The effect overlay's alpha, 0..255 (the canvas redraws itself). */
public class EffectOpacityListener extends SeekBarListener {
    public EffectOpacityListener(EditActivity activity) {
        super(activity, false);
    }

    @Override
    public void apply(int p) {
        activity.editCanvas.setAlphaPaint((int) activity.toPercent(p, 0, 255));
    }
}
