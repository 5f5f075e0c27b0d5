/*
 * Turns layers-panel events into editor changes, and keeps selectedIndex in step with the
 * reordered list so the highlighted row follows the selected layer.
 */
package e.cover.editor.ui.listener;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.adapter.LayerAdapter;

/**
 * The layers panel: a drag step reorders the layer views, a row tap selects the layer.
 */
public class LayerDragListener implements LayerAdapter.DragListener {
    public final EditActivity activity;

    public LayerDragListener(EditActivity activity) {
        this.activity = activity;
    }

    /** One neighbour step; the selection stays on the layer it was on. */
    @Override
    public void onMove(int from, int to) {
        activity.swapViews(from, to);
        // For example, with the selection at 2, the step 2→3 moves it to 3, and the step 3→2 also
        // moves it to 3. A step between two other rows leaves it where it is.
        if (activity.selectedIndex == from) {
            activity.selectedIndex = to;
        } else if (activity.selectedIndex == to) {
            activity.selectedIndex = from;
        }
        activity.layerAdapter.setSelected(activity.selectedIndex);
    }

    @Override
    public void onSelect(int position) {
        // toggleSelection finds the layer by its view; the row at position is highlighted
        // afterwards.
        activity.toggleSelection(activity.layerItems.get(position).view);
        activity.layerAdapter.setSelected(position);
    }
}
