/*
 * Creates each cell in code as a vertical LinearLayout holding a 160 dp ImageView over a TextView.
 * Each Topic is bound by loading its preview, passed through AppUtils.formatLink, with Glide and
 * setting its name. onBindViewHolder finds the two views by child index 0 and 1, so the order of
 * the addView calls in onCreateViewHolder must stay. A tap starts EditActivity with "file" =
 * "template" and the topic's link passed through the same formatLink.
 */
package com.zaldavex.maker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.core.common.util.AppUtils;
import com.zaldavex.maker.model.Topic;
import com.zaldavex.maker.ui.edit.EditActivity;

import java.util.List;

/**
 * The topics as cells of a preview over a name. A tap opens the editor on the topic's template.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read again at tap time by the click listener, so after replacing or editing it the caller
     * must notify the adapter to keep positions matching.
     */
    public List<Topic> items;

    public TopicAdapter(List<Topic> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 160 dp converted to pixels by the screen density, e.g. 480 pixels at density 3.
        cell.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * context.getResources().getDisplayMetrics().density));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        // As HomeActivity.openEditor: any "file" but custom, color and json_save loads "link".
        cell.setOnClickListener(v -> context.startActivity(new Intent(context, EditActivity.class)
                .putExtra("file", "template")
                .putExtra("link", AppUtils.formatLink(items.get(holder.getAdapterPosition()).link))));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Topic topic = items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView preview = (ImageView) cell.getChildAt(0);
        // Glide cancels an earlier load into the same ImageView, so a recycled cell ends up
        // showing this topic's preview.
        Glide.with(cell.getContext()).load(AppUtils.formatLink(topic.preview)).into(preview);
        ((TextView) cell.getChildAt(1)).setText(topic.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
