// Stand-in for AndroidX's Fragment (androidx.fragment.app.Fragment): arguments, the host activity and
// a view that the fragment manager or the pager adapter creates into a container, and the results of
// the activities it starts.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    // arguments
    public Bundle g;
    // null until the fragment is attached
    public AppCompatActivity activity;
    public View view;

    public Fragment() {
    }

    // setArguments
    public void j(Bundle args) {
        g = args;
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    // getContext
    public Context n() {
        return activity;
    }

    // getActivity
    public AppCompatActivity g() {
        return activity;
    }

    // getResources
    public Resources C() {
        return activity.getResources();
    }

    // getLayoutInflater
    public LayoutInflater v() {
        return activity.getLayoutInflater();
    }

    /**
     * True while the fragment's view sits in a container.
     */
    public boolean Z() {
        return view != null && view.getParent() != null;
    }

    public View getView() {
        return view;
    }

    // started through the activity, which hands the result to onActivityResult
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Attaches the fragment to activity and creates its view for container (not added to it).
     */
    public View performCreateView(AppCompatActivity activity, ViewGroup container) {
        this.activity = activity;
        view = a(activity.getLayoutInflater(), container, null);
        return view;
    }
}
