/*
 * Left arrow for image layers: direction (-1, 0) moves the selected image one step left.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class LeftImageTouchListener extends MoveListener {
    public LeftImageTouchListener(EditActivity activity) {
        super(activity, -1, 0, true);
    }
}
