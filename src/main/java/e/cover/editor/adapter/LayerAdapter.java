/*
 * Rows are TextViews showing the layer text, with an optional 40 dp thumbnail as the left compound
 * drawable. Taps go to dragListener.onSelect with the adapter position. The items list and its
 * order belong to the caller, which reports moves through onMove. setSelected only moves the
 * highlight and rebinds the two affected rows.
 */
package e.cover.editor.adapter;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.cover.editor.model.LayerItem;

import java.util.List;

/**
 * The layers panel: one row a layer, its text or its thumbnail. Positions are layerViews indices;
 * the list is laid out reversed, so the top layer is the first row.
 */
public class LayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the owner: onSelect receives a tapped row's index, and onMove takes the from
     * and to indices of a moved row.
     */
    public interface DragListener {
        void onMove(int from, int to);

        void onSelect(int position);
    }

    public DragListener dragListener;
    public LinearLayoutManager layoutManager;
    public List<LayerItem> items;
    /** The highlighted row, -1 for none. */
    private int selected = -1;

    public LayerAdapter(List<LayerItem> items) {
        this.items = items;
    }

    /** Highlights the row at position (-1: none) and rebinds it, so a changed thumbnail shows. */
    public void setSelected(int position) {
        int old = selected;
        selected = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getResources().getDisplayMetrics().density;
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A text-only row is as tall as one with a thumbnail plus vertical padding: 40 + 4 + 4 =
        // 48 dp.
        row.setMinHeight((int) (48 * dp));
        row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
        row.setCompoundDrawablePadding((int) (8 * dp));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setSingleLine(true);
        row.setTextColor(Color.WHITE);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(v -> dragListener.onSelect(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayerItem item = items.get(position);
        TextView row = (TextView) holder.itemView;
        Drawable thumb = null;
        // A layer without a bitmap gets a null drawable. The drawable and the text are set on
        // every bind, so a recycled row loses the old thumbnail.
        if (item.thumbnail != null) {
            int size = (int) (40 * row.getResources().getDisplayMetrics().density);
            thumb = new BitmapDrawable(row.getResources(), item.thumbnail);
            // setCompoundDrawables draws with the bounds already set, so they are needed. 40 dp is
            // 120 pixels at density 3.
            thumb.setBounds(0, 0, size, size);
        }
        row.setCompoundDrawables(thumb, null, null, null);
        row.setText(item.text);
        // Only the row at selected gets the translucent white background.
        row.setBackgroundColor(position == selected ? 0x66FFFFFF : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
