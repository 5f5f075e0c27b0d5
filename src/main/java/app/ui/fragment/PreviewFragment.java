/*
 * A home pager page that shows a template preview through Glide. A tap passes its path and link to
 * HomeActivity.openEditWithPermission.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.core.common.util.AppUtils;
import com.zaldavex.maker.ui.home.HomeActivity;

/**
 * A template page of the home pager: the preview at "path"; a tap opens the editor on "link".
 */
public class PreviewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getArguments().getString("path");
        ImageView preview = new ImageView(getContext());
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // formatLink turns a relative path into a URL on the content host; a null path throws
        // there.
        Glide.with(getContext()).load(AppUtils.formatLink(path)).into(preview);
        // The cast requires the host activity to be HomeActivity. The link is read from the
        // arguments at tap time, while path was read at creation.
        preview.setOnClickListener(v -> ((HomeActivity) getActivity()).openEditWithPermission(path, getArguments().getString("link")));
        return preview;
    }
}
