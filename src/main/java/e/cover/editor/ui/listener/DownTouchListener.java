/*
 * Down arrow for text layers: direction (0, 1) moves the selected text one step down.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class DownTouchListener extends MoveListener {
    public DownTouchListener(EditActivity activity) {
        super(activity, 0, 1, false);
    }
}
