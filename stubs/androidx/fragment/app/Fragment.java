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
    public Bundle arguments;
    // null until the fragment is attached
    public AppCompatActivity activity;
    public View view;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Context getContext() {
        return activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public LayoutInflater getLayoutInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * True while the fragment's view sits in a container.
     */
    public boolean isAdded() {
        // True only while the view is in a container; in AndroidX a fragment stays added without a
        // view.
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
        // Only onCreateView runs, with a null saved state; onAttach, onCreate and onViewCreated
        // are never called.
        view = onCreateView(activity.getLayoutInflater(), container, null);
        return view;
    }
}
