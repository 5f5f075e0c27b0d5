/*
 * Subclasses supply only apply; this class filters the change events. It passes progress on when
 * the user moved the bar, or when the subclass also accepts changes from code. Start and stop
 * tracking are ignored, so every position along a drag is applied.
 */
package e.cover.editor.ui.listener;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Base of the editor's seek-bar listeners: progress (0..100) the user sets is applied. Progress set
 * from code only shows the selected layer's style (updateSeekBars, addTextView) and is not written
 * back, except on the bars that take fromCode: the shadow and border buttons seed a style that way.
 */
public abstract class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;
    public final boolean fromCode;

    public SeekBarListener(EditActivity activity, boolean fromCode) {
        this.activity = activity;
        this.fromCode = fromCode;
    }

    /** Applies p to the selected layer (or the canvas); nothing when nothing is selected. */
    public abstract void apply(int p);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser || fromCode) apply(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
