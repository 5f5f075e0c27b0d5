/*
 * Shows sticker groups in a horizontal list and the chosen group's stickers in a four-column grid.
 * While online, onCreateView asks DataLoader for groups through StickerGroupCallback, which fills
 * groups and then builds both lists. While offline, it uses the folder names already saved under
 * the sticker directory instead. Tapping a sticker that is not on disk starts a download;
 * StickerDownloadCallback saves the file and calls applySticker, which decodes the file and gives
 * the bitmap to EditActivity. groupNames must be set before loadStickers runs, and the index of
 * each group name has to match its index in groups.
 */
package app.sticker.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.google.android.material.snackbar.Snackbar;

import app.core.common.util.AppUtils;
import com.common.string.util.PathUtils;
import com.zaldavex.maker.adapter.GroupAdapter;
import com.zaldavex.maker.adapter.StickerAdapter;
import com.zaldavex.maker.base.BaseFragment;
import com.zaldavex.maker.data.DataLoader;
import com.zaldavex.maker.model.Sticker;
import com.zaldavex.maker.model.StickerGroup;
import app.net.api.PhotoService;
import com.zaldavex.maker.util.AppExecutors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import text.photo.art.cover.maker.R;

public class StickerFragment extends BaseFragment {
    /**
     * loadStickers may replace this list with a new one, so anything that keeps a reference, such
     * as the adapter, must be pointed at it again.
     */
    public List<Sticker> stickers;
    public RecyclerView stickerRecycler;
    public RecyclerView groupRecycler;
    public StickerAdapter stickerAdapter;
    public GroupAdapter groupAdapter;
    public AlertDialog loadingDialog;
    public View editView;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView emptyAnimation;
    public TextView emptyText;
    public List<StickerGroup> groups;
    public List<String> groupNames;
    /**
     * Decides whether loadStickers also adds remote stickers from groups. When false, groups is
     * never read there.
     */
    public boolean networkAvailable;
    /**
     * Passed unchanged to applyBitmapToLayer.
     */
    public int requestCode = 124;

    public StickerFragment() {
        stickers = new ArrayList<>();
        networkAvailable = true;
    }

    /**
     * Names are copied in the same order as groups, so position i in the group list refers to
     * groups.get(i). The first group is then loaded.
     */
    public final void refreshGroups() {
        groupNames = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++)
            groupNames.add(groups.get(i).name);
        loadStickers(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The temporary RelativeLayout only supplies layout parameters; the view is not attached
        // to it.
        View view = inflater.inflate(R.layout.sticker_fragment,
                new RelativeLayout(getContext()), false);
        stickerRecycler = view.findViewById(R.id.reDetailsSticker);
        groupRecycler = view.findViewById(R.id.reGroupSticker);
        // The host activity must be an EditActivity, or this cast throws.
        editView = ((EditActivity) getActivity()).getRootView();
        emptyAnimation = view.findViewById(R.id.animation_view);
        emptyAnimation.setAnimation("em.json");
        emptyText = view.findViewById(R.id.txt_save_nodata);
        groups = new ArrayList<>();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder.setView(dialogView);
        loadingAnimation = dialogView.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = dialogBuilder.create();
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        // The dialog stays up until dismissLoading runs, either in the offline branch below or in
        // StickerGroupCallback on success or failure.
        loadingDialog.show();
        loadingAnimation.playAnimation();
        loadingDialog.getWindow().setBackgroundDrawable(null);
        if (getContext() != null) {
            if (AppUtils.isNetworkAvailable(getContext())) {
                networkAvailable = true;
                DataLoader.loadStickerGroups(AppExecutors.stickerLink, new StickerGroupCallback(this));
            } else {
                // offline: only the groups already saved on disk are shown
                networkAvailable = false;
                // Offline, group names are folder names on disk, and groups stays empty.
                groupNames = AppUtils.listFolders("/data/data/text.photo.art.cover.maker/file/sticker");
                if (groupNames.isEmpty()) {
                    emptyAnimation.playAnimation();
                    emptyAnimation.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyAnimation.cancelAnimation();
                    emptyAnimation.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
                // Stickers are loaded before the adapters are built, so the grid starts with the
                // first group's files. The group adapter must exist before select(0).
                loadStickers(0);
                setupGroupList();
                groupAdapter.select(0);
                setupStickerList();
                dismissLoading();
                // The Snackbar is shown for 2000 ms.
                Snackbar.make(editView, getResources().getString(R.string.error_no_network), 2000).show();
            }
        }
        return view;
    }

    public final void setupStickerList() {
        stickerAdapter = new StickerAdapter(stickers);
        stickerAdapter.columnCount = 4;
        // The index i is passed to the download callback so that row can be refreshed when the
        // download ends. A sticker already on disk is applied at once.
        stickerAdapter.clickListener = i -> {
            Sticker item = stickers.get(i);
            if (!item.downloaded) {
                item.loading = true;
                stickerAdapter.notifyItemChanged(i);
                String link = "https://assets.example/repo/master/" + item.path;
                AppUtils.getRetrofit()
                        .create(PhotoService.class).downloadFile(link).enqueue(new StickerDownloadCallback(this, item, i));
            } else applySticker(item);
        };
        // Uses four columns, the same as the adapter's columnCount.
        stickerRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        stickerRecycler.setAdapter(stickerAdapter);
    }

    public final void setupGroupList() {
        groupAdapter = new GroupAdapter(groupNames);
        // Each group button shows its first item's thumbnail scaled to 200×200. Offline, groups is
        // empty, so the lookup throws, the exception is swallowed, and the button gets no image.
        groupAdapter.imageLoader = (position, button) -> {
            try {
                String link = "https://assets.example/repo/master/"
                        + groups.get(position).items.get(0).thumbnail;
                Glide.with(StickerFragment.this)
                        .load(link).apply(new RequestOptions().override(200, 200)).into(button);
            } catch (Exception ignored) {
            }
        };
        groupAdapter.clickListener = pos -> {
            groupAdapter.select(pos);
            loadStickers(pos);
            // The adapter is repointed because loadStickers may have swapped in a new list.
            stickerAdapter.items = stickers;
            stickerAdapter.notifyDataSetChanged();
        };
        groupRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        groupRecycler.setAdapter(groupAdapter);
    }

    /**
     * Reads the file from the same folder and file name that the download saved. If opening or
     * reading fails, the exception is printed and a null bitmap is passed on. The fragment is then
     * closed.
     */
    public final void applySticker(Sticker item) {
        Bitmap decodeStream = null;
        try {
            FileInputStream in = new FileInputStream("/data/data/text.photo.art.cover.maker/file/sticker/" +
                    item.folder + "/" + item.fileName);
            decodeStream = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        EditActivity editActivity = (EditActivity) getActivity();
        if (editActivity != null) editActivity.applyBitmapToLayer(decodeStream, requestCode);
        finishEditing();
    }

    /**
     * Builds the grid list for one group. Files already in the group's folder come first as
     * downloaded stickers with an empty thumbnail and path. When online, the group's remote items
     * follow, but only those whose file is missing; remote items already on disk are marked
     * downloaded instead of being added twice. If groupNames is empty, the list is just cleared.
     */
    public final void loadStickers(int groupIndex) {
        stickers.clear();
        if (groupNames.size() > 0) {
            List<Sticker> stickerList = new ArrayList<>();
            String groupName = groupNames.get(groupIndex);
            File file = new File(PathUtils.concat("/data/data/text.photo.art.cover.maker/file/sticker/", groupName));
            if (file.exists()) {
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    Sticker item = new Sticker("", true, groupName, list[i], "");
                    stickerList.add(item);
                }
            }
            stickers = stickerList;
        }
        // groupIndex refers to groups here and to groupNames above, which relies on refreshGroups
        // keeping the two in the same order.
        if (networkAvailable)
            for (int i = 0; i < groups.get(groupIndex).items.size(); i++) {
                String itemPath = groups.get(groupIndex).items.get(i).path;
                int index = itemPath.length() - 1;
                // collect the file name after the last '/', backwards
                String reversedName = "";
                // Example: for "a/b/star.png" the loop collects "gnp.rats" and stops at the '/'.
                // Reversing it gives "star.png".
                while (index > 0) {
                    char ch = itemPath.charAt(index);
                    if (ch == '/') break;
                    reversedName = reversedName + ch;
                    index = index - 1;
                }
                String filename =
                        new StringBuilder(reversedName).reverse().toString();
                String folder = groups.get(groupIndex).name;
                Sticker sticker = new Sticker(
                        groups.get(groupIndex).items.get(i).thumbnail,
                        false, folder, filename, groups.get(groupIndex).items.get(i).path);
                // Built the same way as in StickerDownloadCallback, so this existence check looks
                // where downloads are saved.
                String filePath = PathUtils.newBuilder("/data/data/text.photo.art.cover.maker/file/sticker/").append(sticker.folder).toString() + "/" + sticker.fileName;
                File file = new File(filePath);
                if (!file.exists())
                    stickers.add(sticker);
                else
                    sticker.downloaded = true;
            }
    }

    @Override
    public void finishEditing() {
        super.finishEditing();
        EditActivity editActivity = (EditActivity) getActivity();
        // Also resets the sticker icon on the edit screen after the base class finishes.
        if (editActivity != null) editActivity.resetStickerIcon();
    }

    public void dismissLoading() {
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
    }
}
