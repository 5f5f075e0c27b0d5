/*
 * Hands DataLoader's result to EditActivity. onLoaded stores the state, the background bitmap and
 * its formatted link on the activity, so they are in place before initEditor runs. onFailed hides
 * the loading indicator, shows the error toast and closes the activity.
 */
package e.cover.editor.ui.listener;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.loader.DataLoader;
import e.cover.editor.model.EditorState;

import text.photo.art.cover.maker.R;

/**
 * Opens the editor on a loaded template, or leaves it when the template could not be loaded.
 * DataLoader reports on the main thread.
 */
public class DataLoadListener implements DataLoader.Listener {
    public final EditActivity activity;

    public DataLoadListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(EditorState state, Bitmap background, String backgroundPath) {
        activity.editInfo = state;
        activity.sourceBitmap = background;
        activity.backgroundPath = backgroundPath;
        activity.initEditor();
    }

    @Override
    public void onFailed() {
        activity.hideLoading();
        Toast.makeText(activity, R.string.lable_error, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
