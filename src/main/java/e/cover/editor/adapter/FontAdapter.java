package e.cover.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Font names, each drawn in its own font: the asset "fonts/<name>" first, then the downloaded
 * font file, else the default font.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public IntConsumer listener;
    public int selectedIndex, previousIndex;
    public List<String> items;
    public LinearLayoutManager layoutManager;
    /** Set when the first row is created. */
    public Context context;

    public FontAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored on every row creation. onBindViewHolder relies on it, which holds because a
        // holder is always created before it is bound.
        context = parent.getContext();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad, pad, pad);
        row.setSingleLine(true);
        row.setTextSize(18);
        row.setTextColor(Color.WHITE);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(v -> listener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = items.get(position);
        TextView row = (TextView) holder.itemView;
        Typeface font = Typeface.DEFAULT;
        try {
            // Opening and closing the asset only tests that it exists. open throws IOException
            // when there is no such asset, which sends the lookup to the downloaded-font folder
            // instead.
            context.getAssets().open("fonts/" + name).close();
            font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (IOException e) {
            File file = new File("/data/data/text.photo.art.cover.maker/file/edited/font/" + name);
            // When neither the asset nor the file exists, the row keeps Typeface.DEFAULT, so the
            // name still shows.
            if (file.exists()) font = Typeface.createFromFile(file);
        }
        row.setTypeface(font);
        row.setText(name);
        // Set on every bind so a recycled row loses an old highlight.
        row.setBackgroundColor(position == selectedIndex ? 0x66FFFFFF : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
