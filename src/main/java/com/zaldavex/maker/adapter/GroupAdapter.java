/*
 * A RecyclerView adapter that builds each cell in code, an image above a one-line name. Image
 * loading and clicks are left to the two public hooks, which must be set before cells bind or are
 * tapped. select moves the single highlight by rebinding only the old and new rows.
 */
package com.zaldavex.maker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

/**
 * The sticker groups: a button a group with its name under it. imageLoader fills each button's
 * image; the selected group is highlighted.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called on every bind, including for recycled cells, with the position and that cell's
     * ImageView.
     */
    public BiConsumer<Integer, ImageView> imageLoader;
    /**
     * Called with the tapped adapter position, which is RecyclerView.NO_POSITION (-1) while the
     * row is being removed.
     */
    public IntConsumer clickListener;
    private final List<String> groupNames;
    /**
     * -1 means no group is selected yet.
     */
    private int selected = -1;

    public GroupAdapter(List<String> groupNames) {
        this.groupNames = groupNames;
    }

    public void select(int position) {
        int old = selected;
        selected = position;
        // Both rows rebind, so the old highlight clears and the new one shows. Selecting the same
        // row again rebinds it twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // The cell is 64 dp wide and fills the parent's height; at density 2 that is 128 px.
        cell.setLayoutParams(new ViewGroup.LayoutParams((int) (64 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView button = new ImageView(context);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is a 40 dp square and child 0, which onBindViewHolder reads by index.
        cell.addView(button, new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setTextSize(10);
        name.setTextColor(Color.WHITE);
        // The name is child 1. Both children are found by index in onBindViewHolder, so this add
        // order must stay.
        cell.addView(name);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        // The position is read at tap time, not bind time, so it stays correct after rows move.
        cell.setOnClickListener(v -> clickListener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        ((TextView) cell.getChildAt(1)).setText(groupNames.get(position));
        // 0x66FFFFFF is white at alpha 0x66, about 40%; other rows are transparent.
        cell.setBackgroundColor(position == selected ? 0x66FFFFFF : Color.TRANSPARENT);
        imageLoader.accept(position, (ImageView) cell.getChildAt(0));
    }

    @Override
    public int getItemCount() {
        return groupNames.size();
    }
}
