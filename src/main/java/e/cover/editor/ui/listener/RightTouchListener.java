/*
 * Right arrow for text layers: direction (1, 0) moves the selected text one step right.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class RightTouchListener extends MoveListener {
    public RightTouchListener(EditActivity activity) {
        super(activity, 1, 0, false);
    }
}
