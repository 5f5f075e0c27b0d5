/*
 * Boots the launcher activity in Robolectric against the local content server and prints what it
 * shows: each pager page with its path and link arguments, the number of dots and the current
 * page, and the labels of the button row.
 */
package com.zaldavex.maker;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldavex.maker.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import text.photo.art.cover.maker.R;

/**
 * The start: the app's launcher screen in Robolectric, with the content host stand-in, printed
 * once its config has loaded. Left out of the default test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity, so the cover.server property already points at the local
        // server when the first request is made.
        TestSupport.startServer();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The pager has no pages to list until pagerAdapter exists.
        TestSupport.await(() -> a.pagerAdapter != null);
        System.out.println("Home screen pages:");
        for (int i = 0; i < a.pagerAdapter.getCount(); i++) {
            Fragment page = a.pagerAdapter.getItem(i);
            // Pages without a "path" argument print no arguments.
            String args = page.getArguments().containsKey("path") ? " " + page.getArguments().getString("path") + " -> " + page.getArguments().getString("link") : "";
            System.out.println("  " + i + ": " + page.getClass().getSimpleName() + args);
        }
        System.out.println("Dots: " + a.dotsIndicator.getChildCount() + ", current page: " + a.viewPager.getCurrentItem());
        StringBuilder words = new StringBuilder("Buttons:");
        ViewGroup row = a.findViewById(R.id.llButtons);
        for (int i = 0; i < row.getChildCount(); i++)
            words.append(" [").append(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText()).append(']');
        System.out.println(words);
    }
}
