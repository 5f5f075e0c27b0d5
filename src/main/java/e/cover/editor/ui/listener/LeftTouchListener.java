/*
 * Left arrow for text layers: direction (-1, 0) moves the selected text one step left.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class LeftTouchListener extends MoveListener {
    public LeftTouchListener(EditActivity activity) {
        super(activity, -1, 0, false);
    }
}
