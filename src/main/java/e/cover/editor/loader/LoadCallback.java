package e.cover.editor.loader;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.model.EditorState;

import k.b_2;
import k.d0;
import k.d_2;

/**
 * Receives the template JSON (on the main thread) and hands it to the loader; a failed fetch or
 * an unsuccessful response is reported to the loader's listener at once.
 */
public class LoadCallback implements d_2<EditorState> {
    public final DataLoader loader;
    public final EditActivity activity;

    public LoadCallback(DataLoader loader, EditActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public void a(b_2<EditorState> call, d0<EditorState> response) {
        if (response.a() && response.b != null) {
            loader.load(response.b, activity);
        } else {
            loader.listener.onFailed();
        }
    }

    @Override
    public void a(b_2<EditorState> call, Throwable t) {
        loader.listener.onFailed();
    }
}
