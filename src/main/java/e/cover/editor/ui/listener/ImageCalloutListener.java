/*
 * Turns an image sticker's callbacks into selection state and panels on the activity. onSelect
 * clears the text selection, records the image and its layer index, and closes the effect panel.
 * It then goes through onEditMode, which highlights the row and shows the image tools. A delete
 * request opens a confirmation only when none is pending.
 */
package e.cover.editor.ui.listener;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.ui.sticker.ImageStickerView;

/**
 * An image layer selected (touched, or its layer row tapped) or its delete handle pressed.
 */
public class ImageCalloutListener implements ImageStickerView.EditModeListener {
    public EditActivity activity;

    public ImageCalloutListener(EditActivity activity) {
        this.activity = activity;
    }

    /** Selects v, as EditActivity.toggleSelection does inline, then shows its panels. */
    @Override
    public void onSelect(ImageStickerView v) {
        activity.selectedTextView = null;
        activity.selectedImageView = v;
        // The index comes from clearOtherSelections, and onEditMode reads it to highlight the
        // layer row, so it must be set before the call below.
        activity.selectedIndex = EditActivity.clearOtherSelections(activity);
        EditActivity.closeEffectPanel(activity);
        onEditMode(true);
    }

    /**
     * Shows the selected image's panels. toggleSelection (a layer-row tap, a new layer) does
     * onSelect's part inline and calls only this, so the panels are shown here.
     */
    @Override
    public void onEditMode(boolean editing) {
        if (!editing || activity.selectedImageView == null) return;
        activity.layerAdapter.setSelected(activity.selectedIndex);
        // shows the image footer, which hides the text footer, unless the image is locked
        activity.updateLockButton();
        // a deletion hid them
        activity.optionLayer.setVisibility(View.VISIBLE);
        activity.moreOptionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDelete(ImageStickerView v) {
        // No confirmation starts while removeConfirmPending is set.
        if (!activity.removeConfirmPending) EditActivity.confirmRemoveView(activity, v);
    }
}
