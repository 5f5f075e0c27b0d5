/*
 * A home pager page that is a centred text view. Tapping it opens the "link" argument in a viewer
 * app when one is set.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.util.AppUtils;

import text.photo.art.cover.maker.R;

/**
 * The promo page of the home pager: a tap opens "link" (the config's link), when there is one.
 */
public class AdFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set, or getArguments() is null and this throws. The link is read
        // once, when the view is made.
        String link = getArguments().getString("link");
        TextView page = new TextView(getContext());
        page.setGravity(Gravity.CENTER);
        page.setText(R.string.more);
        page.setOnClickListener(v -> {
            // A null or empty link makes the tap do nothing. Any other string goes to ACTION_VIEW
            // as it is, and with no app to handle it startActivity throws
            // ActivityNotFoundException.
            if (!AppUtils.isEmpty(link))
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        });
        return page;
    }
}
