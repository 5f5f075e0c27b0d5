/*
 * One text layer. The AutoResizeTextView holds the text and its style, and this view draws it
 * through StickerView's matrix chain. The text view is added invisible to the same container, so
 * it stays laid out but is drawn only from here. Before its size is used, measureText lays it out
 * again at its natural size, so the box that matrix maps always matches the current text. The
 * style setters pass their values to the text view and redraw. The CalloutListener hears selection
 * and delete and must be set before the first touch.
 */
package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import app.core.tools.common.EditUtils;
import e.cover.editor.model.TemplateRect;

/**
 * One text layer: its content is its AutoResizeTextView, matrix maps text px to background px.
 */
public class TextStickerView extends StickerView {

    public interface CalloutListener {
        void onSelect(TextStickerView v);

        void onEditMode(boolean editing);

        void onReselect(TextStickerView v);

        /** The delete handle was pressed. */
        void onDelete(TextStickerView v);
    }

    /** Size of the delete handle, in text px (the caller divides by the root's scale). */
    public float controlWidth;
    public float controlHeight;
    /**
     * Must be set through setAutoResizeTextView before any draw, touch, attachTo or measurement,
     * since all of them read it.
     */
    private AutoResizeTextView textView;
    private CalloutListener listener;
    private String fontName = "";

    /** rootScale is the root's scale at creation; the caller sizes the handle with it. */
    public TextStickerView(Context context, float rootScale) {
        super(context);
        // 24 dp in px, counted in text px and unscaled until the caller calls setControlSize.
        controlWidth = controlHeight = EditUtils.dpToPx(context, 24);
    }

    public AutoResizeTextView getAutoResizeTextView() {
        return textView;
    }

    public void setAutoResizeTextView(AutoResizeTextView textView) {
        this.textView = textView;
        invalidate();
    }

    /** Adds this view (MATCH_PARENT) and, when it has no parent yet, the text view (invisible). */
    public void attachTo(RelativeLayout container) {
        // -1 is MATCH_PARENT for both sides, so this view covers the container and receives
        // touches anywhere on it.
        container.addView(this, new RelativeLayout.LayoutParams(-1, -1));
        // A view can have only one parent, and adding one that already has a parent throws, so a
        // text view already in a container is not added again.
        if (textView.getParent() == null) {
            // Invisible keeps the container from drawing it; drawContent still calls its draw()
            // directly.
            textView.setVisibility(INVISIBLE);
            container.addView(textView);
        }
    }

    /**
     * Lays the text view out at (0,0) at its natural (unwrapped) size. The container lays it out
     * too, at most its own width, so it is measured afresh each time: forceLayout() keeps the
     * measure cache from handing back the container's size.
     */
    private void measureText() {
        textView.forceLayout();
        // UNSPECIFIED lets the text take its full width without wrapping.
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }

    public void refreshLayout() {
        measureText();
        invalidate();
    }

    /** Fits the text uniformly into rect (background px), centred; root becomes this view's root. */
    public void setupRect(TemplateRect rect, Matrix root) {
        this.root = root;
        measureText();
        // Example: text of 200x50 placed into a 100x100 rect scales by 0.5 to 100x25, 37.5 px from
        // the top.
        matrix.setRectToRect(new RectF(0, 0, textView.getWidth(), textView.getHeight()),
                new RectF(rect.left, rect.top, rect.right, rect.bottom), Matrix.ScaleToFit.CENTER);
        invalidate();
    }

    /** The view's own matrix (text px -> background px), not a copy. */
    public Matrix getCanvasMatrix() {
        return matrix;
    }

    public void setCanvasMatrix(Matrix m) {
        // Copies the values, so later changes to m do not reach the layer.
        matrix.set(m);
        invalidate();
    }

    public void setCanvasRoot(Matrix root) {
        this.root = root;
        invalidate();
    }

    /** The matrix the text started with: nothing here needs it, the own matrix already is it. */
    public void setMatrixRoot(Matrix m) {
    }

    /** Rotates the text about its centre. */
    public void setRotate(float degrees) {
        // Measured first so the pivot uses the current text size.
        measureText();
        // preRotate turns the text in text px before its current placement, so the pivot is the
        // text's own centre wherever the text sits. Calls add up: 10 degrees twice gives 20.
        matrix.preRotate(degrees, textView.getWidth() / 2f, textView.getHeight() / 2f);
        invalidate();
    }

    /** Scales the whole drawing about the view's origin (0.3 for previews). */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** The text as shown (lower-cased while the lower-case style is on). */
    public String getText() {
        String text = textView.getText().toString();
        // getText on the text view returns the letters as typed, because the lower-case
        // transformation changes only what is shown.
        return textView.isNormalCase() ? text : text.toLowerCase();
    }

    public void setText(String text) {
        textView.setText(text);
        invalidate();
    }

    /** The text opacity, 0..255: the fill is drawn at it (stroke and background have their own). */
    public int getOpacity() {
        return textView.getOpacityText();
    }

    public void setOpacity(int opacity) {
        textView.setOpacityText(opacity);
        invalidate();
    }

    public void setAlignment(String align) {
        textView.setAlign(align);
        invalidate();
    }

    public void toggleBold() {
        textView.setBold(!textView.isBold());
        invalidate();
    }

    public void toggleItalic() {
        textView.setItatic(!textView.isItalic());
        invalidate();
    }

    public void toggleUnderline() {
        textView.setUnderline(!textView.isUnderline());
        invalidate();
    }

    public void toggleLowerCase() {
        // Passing isNormalCase turns lower case on when it is off and off when it is on.
        textView.setLowerCase(textView.isNormalCase());
        invalidate();
    }

    /** Redraws after the text view's background bitmap changed. */
    public void updateBackground() {
        // The bitmap itself is changed on the text view; this only schedules a redraw.
        invalidate();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public boolean isLock() {
        return lock;
    }

    /** The layer's index and id: the drawing does not depend on them. */
    public void setIndex(int index) {
    }

    public void setId(String id) {
    }

    public void setControlSize(float width, float height) {
        controlWidth = width;
        controlHeight = height;
    }

    public void setCalloutListener(CalloutListener listener) {
        this.listener = listener;
    }

    @Override
    protected float[] contentSize() {
        // Measured on every call, which means in every draw and every press, so changes to the
        // text or style show without any further call.
        measureText();
        return new float[]{textView.getWidth(), textView.getHeight()};
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The canvas already maps text px, so the text view draws at its own (0,0).
        textView.draw(canvas);
    }

    @Override
    protected float[] handleSize(Matrix screen) {
        // Unlike the image layer, this is not divided by the screen scale; it returns whatever
        // setControlSize last set.
        return new float[]{controlWidth, controlHeight};
    }

    @Override
    protected void onSelected() {
        listener.onSelect(this);
        listener.onEditMode(true);
    }

    @Override
    protected void onDeletePressed() {
        listener.onDelete(this);
    }
}
