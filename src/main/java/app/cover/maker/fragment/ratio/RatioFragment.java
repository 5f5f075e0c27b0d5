/*
 * Builds its panel in code. Each ratio button starts the editor on a blank white canvas, and the
 * photo button picks a gallery image and starts the editor on it. Ratio buttons go straight
 * through the activity with code 2. The photo pick uses this fragment's own code 1, and the image
 * is copied to tmp.jpg before the editor starts.
 */
package app.cover.maker.fragment.ratio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldavex.maker.base.BaseFragment;
import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.util.BitmapUtils;

import text.photo.art.cover.maker.R;

/**
 * The new-canvas panel over the home screen: a blank white canvas of a ratio, or a gallery photo.
 * The editor is started through the activity (request 2), so its result 141 reaches
 * HomeActivity.onActivityResult, which closes this panel.
 */
public class RatioFragment extends BaseFragment {
    /** Canvas shapes, width:height. */
    public static final int[][] RATIOS = {{1, 1}, {4, 5}, {16, 9}, {9, 16}};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // The white background hides the home screen under the panel.
        panel.setBackgroundColor(Color.WHITE);
        // Takes the taps, so the home screen under the panel gets none.
        panel.setClickable(true);
        for (int[] ratio : RATIOS) {
            Button button = new Button(getContext());
            // The label is width:height, such as "16:9". Its extras become w 9 and h 16, so the
            // canvas is 1080 wide and 1080*9/16, about 607, high.
            button.setText(ratio[0] + ":" + ratio[1]);
            // The editor makes a canvas 1080 wide and 1080*w/h high, so "w" carries the height
            // part of the ratio and "h" the width part.
            button.setOnClickListener(v -> getActivity().startActivityForResult(new Intent(getContext(), EditActivity.class)
                    .putExtra("file", "color").putExtra("w", ratio[1]).putExtra("h", ratio[0])
                    .putExtra("color", Color.WHITE), 2));
            panel.addView(button);
        }
        Button photo = new Button(getContext());
        photo.setText(R.string.photo);
        // This is started from the fragment, not the activity, so the result comes back to this
        // fragment's onActivityResult with code 1.
        photo.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
        panel.addView(photo);
        return panel;
    }

    /**
     * The picked photo goes to app files tmp.jpg, where the editor reads it for "custom".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // writeTmp must succeed before the editor starts, because "custom" reads tmp.jpg. A
        // cancelled pick, null data or a failed copy starts nothing and leaves the panel open.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && BitmapUtils.writeTmp(getContext(), data.getData()))
            getActivity().startActivityForResult(new Intent(getContext(), EditActivity.class).putExtra("file", "custom"), 2);
    }
}
