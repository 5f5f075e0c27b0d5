/*
 * Builds a GridLayout of 56 dp colour swatches, one for each entry of the string array
 * R.array.color. A gallery button starts a content picker with request code 1. Both paths end in
 * done, which sets RESULT_OK with the given intent and finishes. A gallery result counts only when
 * BitmapUtils.writeTmp reports success; otherwise the activity stays open.
 */
package com.zaldavex.maker.ui.background;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import app.cover.maker.base.BaseActivity;

import e.cover.editor.util.BitmapUtils;

import text.photo.art.cover.maker.R;

/**
 * Picks a new editor background (request 87). RESULT_OK carries "file" = "colorBackground" plus
 * int "color", or "file" = "tmp.jpg" after the gallery photo was written to app files tmp.jpg.
 * Back leaves with RESULT_CANCELED.
 */
public class BackgroundActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_activity);
        GridLayout colors = findViewById(R.id.glColors);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (String hex : getResources().getStringArray(R.array.color)) {
            // Color.parseColor throws IllegalArgumentException on an entry it cannot parse, which
            // would end onCreate.
            int color = Color.parseColor(hex);
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            // color is captured separately for each swatch, so each click returns its own value.
            swatch.setOnClickListener(v -> done(new Intent().putExtra("file", "colorBackground").putExtra("color", color)));
            colors.addView(swatch, size, size);
        }
        findViewById(R.id.btnGallery).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK and a non-null intent is handled; a cancelled pick leaves
        // the grid showing.
        super.onActivityResult(requestCode, resultCode, data);
        // The editor reads the photo back with openFileInput("tmp.jpg").
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && BitmapUtils.writeTmp(this, data.getData()))
            done(new Intent().putExtra("file", "tmp.jpg"));
    }

    private void done(Intent result) {
        // The result intent carries only the extras set by the caller of done.
        setResult(RESULT_OK, result);
        finish();
    }
}
