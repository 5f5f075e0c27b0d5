/*
 * Hands MoveListener the edit activity and the fixed arguments 0, -1 and false.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

public class UpTouchListener extends MoveListener {
    public UpTouchListener(EditActivity activity) {
        super(activity, 0, -1, false);
    }
}
