/*
 * Runs once the new text view is in place, so the font can be set and the view measured. It
 * converts the measured size to background pixels, centres a rect on the source bitmap, stores
 * that rect on the template and passes it to addTextView. It then refreshes the layer list.
 */
package e.cover.editor.ui.listener;

import android.view.View;

import app.core.tools.common.EditUtils;
import com.zaldavex.maker.ui.edit.EditActivity;

import e.cover.editor.model.TemplateRect;
import e.cover.editor.model.TextTemplate;
import e.cover.editor.ui.sticker.AutoResizeTextView;

/**
 * Places a new text, once its invisible view is in the container: centred on the background at
 * its natural size on screen, then selected as the top layer.
 */
public class ShowTextRunnable implements Runnable {
    public final EditActivity activity;
    public final AutoResizeTextView view;
    public final TextTemplate template;

    public ShowTextRunnable(EditActivity activity, AutoResizeTextView view, TextTemplate template) {
        this.activity = activity;
        this.view = view;
        this.template = template;
    }

    @Override
    public void run() {
        EditActivity a = activity;
        // createTextView loads only downloaded fonts; the asset ones come from here
        view.setFont(a.loadTypeface(template.font));
        // UNSPECIFIED lets the text take its natural width and height, with no limit from the
        // container.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // screen px -> background px
        float scale = EditUtils.getScale(a.editCanvas.getCanvasMatrix());
        int w = (int) (view.getMeasuredWidth() / scale), h = (int) (view.getMeasuredHeight() / scale);
        // For example, a 1000×800 background and a 300×100 rect give left 350 and top 350; odd
        // differences are truncated by integer division.
        int left = (a.sourceBitmap.getWidth() - w) / 2, top = (a.sourceBitmap.getHeight() - h) / 2;
        TemplateRect rect = new TemplateRect(left, top, left + w, top + h);
        // the template is also the view's default, so a reset keeps this place
        template.rect = rect;
        a.addTextView(template.id, view, rect, a.editCanvas.getCanvasMatrix(), template.font, a.textTemplates.size() - 1, false);
        a.refreshLayers(true);
    }
}
