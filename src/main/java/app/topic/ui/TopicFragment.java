/*
 * Shows a non-cancelable loading dialog, reads the topic source link and grid span count from the
 * fragment arguments, and asks DataLoader to load topics with a TopicCallback bound to this
 * fragment. Only the request is started here; the results arrive through that callback.
 */
package app.topic.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import com.zaldavex.maker.adapter.TopicAdapter;
import com.zaldavex.maker.base.BaseFragment;
import com.zaldavex.maker.data.DataLoader;
import com.zaldavex.maker.model.Topic;

import java.util.List;

import text.photo.art.cover.maker.R;

public class TopicFragment extends BaseFragment {
    public LottieAnimationView loadingAnimation;
    public RecyclerView topicRecycler;
    public TopicAdapter topicAdapter;
    public List<Topic> topics;
    public Dialog loadingDialog;
    /**
     * The span count read from the "span" argument and kept for the topic grid.
     */
    public int spanCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.topic_fragment, container, false);
        topicRecycler = v.findViewById(R.id.reTopic);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder.setView(dialogView);
        loadingAnimation = dialogView.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = dialogBuilder.create();
        // setCancelable is called before the second create, so only the dialog that is kept and
        // shown cannot be dismissed by the user.
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        loadingAnimation.playAnimation();
        // The window exists only after show, so the background is cleared here; this leaves just
        // the animation visible.
        loadingDialog.getWindow().setBackgroundDrawable(null);
        // The fragment must be created with arguments; getArguments returning null would throw on
        // the next line.
        Bundle arg = getArguments();
        String link = arg.getString("link");
        spanCount = arg.getInt("span");
        DataLoader.loadTopics(new TopicCallback(this), link);
        return v;
    }
}
