/*
 * Right arrow for image layers: direction (1, 0) moves the selected image one step right.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class RightImageTouchListener extends MoveListener {
    public RightImageTouchListener(EditActivity activity) {
        super(activity, 1, 0, true);
    }
}
