/*
 * Each cell is a 44 dp FrameLayout holding a centred 32 dp TextView swatch. The 6 dp left on each
 * side is where the selection ring is drawn as the FrameLayout's background. onBindViewHolder
 * rebuilds both drawables every time, so recycled cells carry nothing over. Taps go to listener
 * with the adapter position; the caller then calls setSelected.
 */
package e.cover.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * Colour swatches: "none" (transparent, labelled) then hex colours. The selected swatch gets a
 * white ring around it, apart from the swatch, so it shows whatever the swatch's own colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public IntConsumer listener;
    private final List<String> items;
    /**
     * -1 until setSelected is first called, so at first no swatch has the ring.
     */
    private int selected = -1;

    public ColorAdapter(List<String> items) {
        this.items = items;
    }

    /** Marks the swatch at position; -1 marks none. */
    public void setSelected(int position) {
        // Both the old and the new position are notified, so the ring leaves one cell and appears
        // on the other. With the same position twice, that cell is simply rebound.
        int old = selected;
        selected = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams((int) (44 * dp), (int) (44 * dp)));
        TextView swatch = new TextView(context);
        swatch.setGravity(Gravity.CENTER);
        swatch.setTextSize(10);
        swatch.setTextColor(Color.WHITE);
        cell.addView(swatch, new FrameLayout.LayoutParams((int) (32 * dp), (int) (32 * dp), Gravity.CENTER));
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(v -> listener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        TextView swatch = (TextView) cell.getChildAt(0);
        float dp = cell.getResources().getDisplayMetrics().density;
        // Only the exact string "none" is transparent. Every other entry goes to Color.parseColor,
        // which throws on a value it cannot parse.
        boolean none = items.get(position).equals("none");
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(none ? Color.TRANSPARENT : Color.parseColor(items.get(position)));
        // The (int) cast truncates the 1 dp grey outline, e.g. density 2.625 gives 2 pixels. The
        // outline keeps light and transparent swatches visible.
        fill.setStroke((int) dp, Color.GRAY);
        swatch.setBackground(fill);
        swatch.setText(none ? "none" : "");
        GradientDrawable ring = null;
        if (position == selected) {
            ring = new GradientDrawable();
            // The ring has no fill colour, so only the 3 dp white stroke at the cell's edge is
            // drawn.
            ring.setStroke((int) (3 * dp), Color.WHITE);
        }
        cell.setBackground(ring);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
