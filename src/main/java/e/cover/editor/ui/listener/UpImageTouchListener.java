/*
 * Up arrow for image layers: direction (0, -1) moves the selected image one step up.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class UpImageTouchListener extends MoveListener {
    public UpImageTouchListener(EditActivity activity) {
        super(activity, 0, -1, true);
    }
}
