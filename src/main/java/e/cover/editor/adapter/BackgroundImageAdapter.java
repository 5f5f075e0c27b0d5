/*
 * Creates 64 dp TextView cells. On bind, each decodes the asset assetDir + name into a 56 dp top
 * compound drawable, except position 0, which shows only its name as text. Taps report the adapter
 * position to listener. selectedIndex and previousIndex are public and set by the caller, who must
 * notify the changed positions for the highlight to move. EffectAdapter reuses all of this with a
 * different asset folder.
 */
package e.cover.editor.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Image thumbnails from the assets: "none" (a labelled empty cell) then asset paths, each read as
 * assetDir + item. The selected cell is highlighted.
 */
public class BackgroundImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public IntConsumer listener;
    /**
     * Neither is changed here, and only selectedIndex is read, for the highlight.
     */
    public int selectedIndex, previousIndex;
    private final List<String> items;
    /** Prefix of the items' asset paths. */
    private final String assetDir;

    public BackgroundImageAdapter(List<String> items) {
        this(items, "");
    }

    /**
     * Package-private, so only classes in this package, such as EffectAdapter, choose a folder;
     * the public constructor reads from the assets root.
     */
    BackgroundImageAdapter(List<String> items, String assetDir) {
        this.items = items;
        this.assetDir = assetDir;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float dp = parent.getResources().getDisplayMetrics().density;
        TextView cell = new TextView(parent.getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams((int) (64 * dp), (int) (64 * dp)));
        cell.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.WHITE);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(v -> listener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        String name = items.get(position);
        Drawable thumb = null;
        if (position > 0) {
            // The asset is decoded on the main thread at every bind, and try-with-resources closes
            // the stream. A missing asset is only logged, and the cell shows no image.
            try (InputStream in = cell.getContext().getAssets().open(assetDir + name)) {
                int size = (int) (56 * cell.getResources().getDisplayMetrics().density);
                thumb = new BitmapDrawable(cell.getResources(), BitmapFactory.decodeStream(in));
                thumb.setBounds(0, 0, size, size);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set on every bind, even to null, so a recycled cell drops the previous thumbnail.
        cell.setCompoundDrawables(null, thumb, null, null);
        cell.setText(position == 0 ? name : "");
        // 0x66FFFFFF is white with alpha 0x66 of 0xFF, about 40 percent.
        cell.setBackgroundColor(position == selectedIndex ? 0x66FFFFFF : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
