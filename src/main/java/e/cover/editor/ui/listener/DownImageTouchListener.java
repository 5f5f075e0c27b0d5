/*
 * Down arrow for image layers: direction (0, 1) moves the selected image one step down.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class DownImageTouchListener extends MoveListener {
    public DownImageTouchListener(EditActivity activity) {
        super(activity, 0, 1, true);
    }
}
