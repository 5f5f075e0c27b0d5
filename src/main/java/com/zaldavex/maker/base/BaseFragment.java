/*
 * Base of the tool panels. finishEditing closes a panel by detaching its view from the parent
 * ViewGroup, and does nothing when there is no view or it is already detached.
 */
package com.zaldavex.maker.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A tool panel shown in a container of its activity.
 */
public class BaseFragment extends Fragment {

    /**
     * Closes the panel: its view leaves the container, so isAdded() turns false.
     */
    public void finishEditing() {
        View view = getView();
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
