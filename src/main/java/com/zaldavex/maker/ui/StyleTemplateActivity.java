/*
 * Hosts one TopicFragment in a FrameLayout built in code. The layout is given the id
 * R.id.container, which the replace transaction uses to find it. The fragment is added under the
 * tag "topicFragment".
 */
package com.zaldavex.maker.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.cover.maker.base.BaseActivity;
import app.topic.ui.TopicFragment;

import text.photo.art.cover.maker.R;

/**
 * The made templates: a TopicFragment over the whole screen. The extras it was started with hold
 * the "link" and "span" the fragment reads as its arguments.
 */
public class StyleTemplateActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        TopicFragment fragment = new TopicFragment();
        // Every extra of the starting intent, not only link and span, reaches the fragment as an
        // argument.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "topicFragment").commit();
    }
}
