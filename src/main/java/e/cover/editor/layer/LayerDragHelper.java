/*
 * Turns a drag in the layers panel into a chain of neighbour swaps. onMove walks from the dragged
 * row's position to the target one row at a time, and each step moves the adapter row and tells
 * the adapter's drag listener.
 */
package e.cover.editor.layer;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import e.cover.editor.adapter.LayerAdapter;

/**
 * Drag to reorder the layers panel. A row dragged over another moves one place at a time, so each
 * step is a swap of neighbours, which the activity makes on its layer views and layer list.
 */
public class LayerDragHelper extends ItemTouchHelper.Callback {
    public final LayerAdapter adapter;

    public LayerDragHelper(LayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int target = to.getAdapterPosition();
        // For example, a drag from 1 to 4 gives the steps 1→2, 2→3 and 3→4, and a drag from 4 to 1
        // steps down the same way. Equal positions move nothing.
        for (int i = from.getAdapterPosition(); i != target; ) {
            int next = i < target ? i + 1 : i - 1;
            adapter.notifyItemMoved(i, next);
            adapter.dragListener.onMove(i, next);
            i = next;
        }
        return true;
    }
}
