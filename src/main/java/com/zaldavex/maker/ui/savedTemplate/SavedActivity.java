/*
 * Lists folder() and shows one cell per file in a three-column GridLayout inside a ScrollView.
 * Each cell decodes preview(file) and calls open(file) when tapped. Subclasses change what is
 * listed, shown and done on tap only through those three hooks. showList replaces the whole
 * content view on each call, so it can run again after the files change.
 */
package com.zaldavex.maker.ui.savedTemplate;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.cover.maker.base.BaseActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import text.photo.art.cover.maker.R;

/**
 * The exported images (cm<millis>.png under "Cover maker/Saved" on external storage) as a grid,
 * newest first. SavedEditActivity lists the saved edits the same way.
 */
public class SavedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showList();
    }

    /** The folder listed: each file in it is an item. */
    public File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved");
    }

    /** The image shown for an item. */
    public File preview(File item) {
        return item;
    }

    /** A tap on an item: an exported image opens nothing. */
    public void open(File item) {
    }

    /** Shows the items anew, or a word when there are none. */
    public void showList() {
        File[] files = folder().listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so both a
        // missing folder and an empty one show the message.
        if (files == null || files.length == 0) {
            TextView empty = new TextView(this);
            empty.setGravity(Gravity.CENTER);
            empty.setText(R.string.nothing_saved);
            setContentView(empty);
            return;
        }
        // The names end in the save time in milliseconds, so name order is time order.
        Arrays.sort(files, Collections.reverseOrder());
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        // Each cell is a third of the screen width, e.g. 360 pixels on a 1080-pixel-wide screen.
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        // The images are full size; a quarter of each side is plenty for a cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 4000x3000 image decodes to 1000x750, a sixteenth of the pixels.
        options.inSampleSize = 4;
        for (File file : files) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // decodeFile returns null for a file it cannot decode, and the cell is then left
            // empty.
            image.setImageBitmap(BitmapFactory.decodeFile(preview(file).getPath(), options));
            image.setOnClickListener(v -> open(file));
            grid.addView(image, size, size);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(grid);
        setContentView(scroll);
    }
}
