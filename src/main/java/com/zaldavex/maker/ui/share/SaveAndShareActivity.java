/*
 * Decodes the PNG at the "path" extra into the preview. Share opens a chooser over an ACTION_SEND
 * intent, and Home ends with result 141. A banner is shown in R.id.flBanner through AdManager.
 */
package com.zaldavex.maker.ui.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.cover.maker.base.BaseActivity;
import app.core.tools.common.EditUtils;

import java.io.File;

import text.photo.art.cover.maker.R;

/**
 * Shows the exported PNG at extra "path" and shares it, over a banner. Home returns result 141,
 * which makes the editor finish and pass 141 on to the home screen.
 */
public class SaveAndShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_share_activity);
        String path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.imvPreview)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btnShare).setOnClickListener(v -> {
            // The file goes out as the Uri from EditUtils.getUri. FLAG_GRANT_READ_URI_PERMISSION
            // lets the app chosen in the chooser read it.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, EditUtils.getUri(this, new File(path), false))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        });
        findViewById(R.id.btnHome).setOnClickListener(v -> {
            // Any other way out, such as Back, leaves the result at RESULT_CANCELED, since
            // setResult is called only here.
            setResult(141);
            finish();
        });
        AdManager.showBanner(this, findViewById(R.id.flBanner), 2, AdConfig.getInstance().getBannerId(this));
    }
}
