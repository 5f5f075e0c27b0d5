package app.topic.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import com.zaldavex.maker.adapter.TopicAdapter;
import com.zaldavex.maker.model.Topic;

import java.util.List;

import k.b_2;
import k.d0;

import text.photo.art.cover.maker.R;

/**
 * Receives the topic list: on success it fills the grid, on failure it shows an error. The loading
 * dialog closes either way.
 */
public class TopicCallback implements k.d_2<List<Topic>> {

    public final TopicFragment fragment;

    public TopicCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<List<Topic>> call, d0<List<Topic>> res) {
        // An unsuccessful response has no body and is treated as a failure.
        if (!res.a()) {
            a(call, (Throwable) null);
            return;
        }
        fragment.topics = res.b;
        fragment.topicAdapter = new TopicAdapter(fragment.topics);
        // A missing "span" reads as 0, so at least one column.
        fragment.topicRecycler.setLayoutManager(new GridLayoutManager(fragment.n(),
                Math.max(1, fragment.spanCount), RecyclerView.VERTICAL, false));
        fragment.topicRecycler.setAdapter(fragment.topicAdapter);
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.h();
    }

    @Override
    public void a(b_2<List<Topic>> call, Throwable t) {
        Snackbar.a(fragment.getView(), fragment.C().getString(R.string.lable_error), 2000).h();
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.h();
    }
}
