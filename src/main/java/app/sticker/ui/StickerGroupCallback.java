/*
 * Retrofit callback for the sticker group list. On success, it stores the groups in the fragment,
 * builds the name list and the first group's stickers, creates both lists with group 0 selected,
 * and closes the loading dialog.
 */
package app.sticker.ui;

import com.google.android.material.snackbar.Snackbar;

import app.cover.maker.model.ConfigResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import text.photo.art.cover.maker.R;

public class StickerGroupCallback implements Callback<ConfigResponse>{

    public final StickerFragment fragment;

    public StickerGroupCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> res) {
        // An unsuccessful response has no body and is treated as a failure.
        if (!res.isSuccessful()) {
            onFailure(call, null);
            return;
        }
        ConfigResponse response = res.body();
        // groups must be assigned before refreshGroups, which reads it to build groupNames and
        // load group 0.
        fragment.groups = response.stickerGroups;
        fragment.refreshGroups();
        fragment.setupGroupList();
        // select needs the adapter that setupGroupList just created.
        fragment.groupAdapter.select(0);
        fragment.setupStickerList();
        fragment.dismissLoading();
    }

    @Override
    public void onFailure(Call<ConfigResponse> call, Throwable t) {
        Snackbar.make(fragment.editView, fragment.getResources().getString(R.string.lable_error), 2000).show();
        fragment.dismissLoading();
        // After the error Snackbar, the sticker fragment is closed, because nothing can be shown.
        fragment.finishEditing();
    }
}
