/*
 * Connects the template request to DataLoader. A successful status with a null body also counts as
 * failure. The loader's listener must be set before the request is enqueued, because onFailure and
 * the else branch call it directly, and activity is where load later posts its result.
 */
package e.cover.editor.loader;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.model.EditorState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the template JSON (on the main thread) and hands it to the loader; a failed fetch or
 * an unsuccessful response is reported to the loader's listener at once.
 */
public class LoadCallback implements Callback<EditorState> {
    public final DataLoader loader;
    public final EditActivity activity;

    public LoadCallback(DataLoader loader, EditActivity activity) {
        this.loader = loader;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<EditorState> call, Response<EditorState> response) {
        if (response.isSuccessful() && response.body() != null) {
            loader.load(response.body(), activity);
        } else {
            loader.listener.onFailed();
        }
    }

    @Override
    public void onFailure(Call<EditorState> call, Throwable t) {
        loader.listener.onFailed();
    }
}
