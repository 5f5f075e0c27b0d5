package app.sticker.ui;

import com.google.android.material.snackbar.Snackbar;

import app.cover.maker.model.ConfigResponse;

import k.b_2;
import k.d0;

import text.photo.art.cover.maker.R;

/**
 * Receives the sticker-group config: on success it rebuilds the group and sticker lists, on
 * failure it shows an error and closes the tool.
 */
public class StickerGroupCallback implements k.d_2<ConfigResponse>{

    public final StickerFragment fragment;

    public StickerGroupCallback(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2<ConfigResponse> call, d0<ConfigResponse> res) {
        // An unsuccessful response has no body and is treated as a failure.
        if (!res.a()) {
            a(call, (Throwable) null);
            return;
        }
        ConfigResponse response = res.b;
        fragment.groups = response.stickerGroups;
        // Must run first: it fills groupNames and loads group 0, which the two list setups below
        // read.
        fragment.refreshGroups();
        fragment.setupGroupList();
        fragment.groupAdapter.select(0);
        fragment.setupStickerList();
        fragment.dismissLoading();
    }

    @Override
    public void a(b_2<ConfigResponse> call, Throwable t) {
        Snackbar.a(fragment.editView, fragment.C().getString(R.string.lable_error), 2000).h();
        fragment.dismissLoading();
        fragment.finishEditing();
    }
}
