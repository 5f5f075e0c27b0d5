/*
 * Builds each cell in code as a square ImageView whose side is the parent width divided by
 * columnCount, and reports taps to clickListener with the cell's adapter position. The caller owns
 * items and the flags on each Sticker. After changing loading or downloaded on one, it calls
 * refreshItem so that cell is bound again. A downloaded sticker is decoded from a fixed folder
 * under the app's data directory, built from folder and fileName. Any other sticker is loaded by
 * Glide from the content host plus thumbnail.
 */
package com.zaldavex.maker.adapter;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavex.maker.model.Sticker;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * The stickers of a group as square cells, columnCount to a line. A downloaded sticker shows its
 * file, the others their remote thumbnail; a sticker being downloaded is dimmed.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only when a cell is created, so a change applies to new cells only. Example: a
     * 1080-pixel-wide list and 4 columns give 270-pixel cells with 27 pixels of padding.
     */
    public int columnCount = 4;
    public IntConsumer clickListener;
    public List<Sticker> items;

    public StickerAdapter(List<Sticker> items) {
        this.items = items;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Before the first layout the list has no width yet; the screen width stands in for it.
        int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        int size = width / columnCount;
        ImageView cell = new ImageView(parent.getContext());
        cell.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = size / 10;
        cell.setPadding(pad, pad, pad, pad);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        // The position is read through the holder at tap time, so a recycled cell reports the
        // sticker it shows now.
        cell.setOnClickListener(v -> clickListener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker sticker = items.get(position);
        ImageView cell = (ImageView) holder.itemView;
        // Set on every bind because cells are recycled; otherwise a dimmed cell would stay dimmed
        // for the next sticker it shows.
        cell.setAlpha(sticker.loading ? 0.3f : 1f);
        if (sticker.downloaded) {
            cell.setImageBitmap(BitmapFactory.decodeFile("/data/data/text.photo.art.cover.maker/file/sticker/"
                    + sticker.folder + "/" + sticker.fileName));
        } else {
            // Clearing first keeps a recycled cell from showing the previous sticker's bitmap
            // until Glide delivers the thumbnail.
            cell.setImageBitmap(null);
            Glide.with(cell.getContext()).load("https://assets.example/repo/master/" + sticker.thumbnail).into(cell);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
