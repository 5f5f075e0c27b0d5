/*
 * Keeps the activity's selection and text panels in step with text stickers. onSelect and
 * onReselect both refresh the selection index, seek bars, alignment and style buttons, lock state
 * and font list, so tapping a text that is already selected refreshes its panels again. Deletion
 * uses the same pending-confirmation check as images.
 */
package e.cover.editor.ui.listener;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.adapter.FontAdapter;
import e.cover.editor.ui.sticker.TextStickerView;

/**
 * A text layer selected (touched, or its layer row tapped) or its delete handle pressed.
 */
public class TextCalloutListener implements TextStickerView.CalloutListener {
    public final EditActivity activity;

    public TextCalloutListener(EditActivity activity) {
        this.activity = activity;
    }

    /** Selects v and shows its style in the text panels (the footer stays hidden while it is locked). */
    @Override
    public void onSelect(TextStickerView v) {
        EditActivity a = activity;
        a.selectedTextView = v;
        a.selectedImageView = null;
        // Must be set before the row highlight just below, which reads it.
        a.selectedIndex = EditActivity.clearOtherSelections(a);
        a.layerAdapter.setSelected(a.selectedIndex);
        a.updateSeekBars();
        a.updateAlignButtons();
        a.updateStyleButtons();
        // shows the text footer, which hides the image footer, unless v is locked
        a.updateLockButton();
        FontAdapter fonts = a.fontAdapter;
        // A font missing from the adapter's items gives -1, which leaves the font list's selection
        // as it was.
        int font = fonts.items.indexOf(v.getFontName());
        if (font >= 0) {
            // Keeping the old index lets both rows redraw, the old one without its highlight.
            fonts.previousIndex = fonts.selectedIndex;
            fonts.selectedIndex = font;
            fonts.notifyItemChanged(fonts.previousIndex);
            fonts.notifyItemChanged(font);
        }
        EditActivity.closeEffectPanel(a);
        // a deletion hid them
        a.optionLayer.setVisibility(View.VISIBLE);
        a.moreOptionButton.setVisibility(View.VISIBLE);
    }

    /** Nothing to do: onSelect, which always comes first, did it all; the view sets its own frame. */
    @Override
    public void onEditMode(boolean editing) {
    }

    @Override
    public void onReselect(TextStickerView v) {
        onSelect(v);
    }

    @Override
    public void onDelete(TextStickerView v) {
        if (!activity.removeConfirmPending) EditActivity.confirmRemoveView(activity, v);
    }
}
