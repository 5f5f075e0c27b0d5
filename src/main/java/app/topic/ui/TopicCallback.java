/*
 * A Retrofit callback that stores the fetched topics in TopicFragment and wires its grid. It reads
 * the fragment's spanCount, recycler, loading dialog and animation, so all of these must be set
 * before the response arrives.
 */
package app.topic.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import com.zaldavex.maker.adapter.TopicAdapter;
import com.zaldavex.maker.model.Topic;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import text.photo.art.cover.maker.R;

/**
 * Receives the topic list: on success it fills the grid, on failure it shows an error. The loading
 * dialog closes either way.
 */
public class TopicCallback implements Callback<List<Topic>> {

    public final TopicFragment fragment;

    public TopicCallback(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<Topic>> call, Response<List<Topic>> res) {
        // An unsuccessful response has no body and is treated as a failure.
        if (!res.isSuccessful()) {
            // Passing null as the Throwable works because onFailure never reads it.
            onFailure(call, null);
            return;
        }
        fragment.topics = res.body();
        // A new adapter is built for every response, over the same list object kept in
        // fragment.topics.
        fragment.topicAdapter = new TopicAdapter(fragment.topics);
        // A missing "span" reads as 0, so at least one column.
        fragment.topicRecycler.setLayoutManager(new GridLayoutManager(fragment.getContext(),
                Math.max(1, fragment.spanCount), RecyclerView.VERTICAL, false));
        fragment.topicRecycler.setAdapter(fragment.topicAdapter);
        // The dialog and animation stop only after the grid is set; the failure path stops them
        // too.
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.cancelAnimation();
    }

    @Override
    public void onFailure(Call<List<Topic>> call, Throwable t) {
        // getView() must still be non-null when the response arrives. The 2000 is the Snackbar
        // duration in milliseconds.
        Snackbar.make(fragment.getView(), fragment.getResources().getString(R.string.lable_error), 2000).show();
        fragment.loadingDialog.cancel();
        fragment.loadingAnimation.cancelAnimation();
    }
}
