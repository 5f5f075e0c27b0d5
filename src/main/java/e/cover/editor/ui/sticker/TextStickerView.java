package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.core.tools.common.EditUtils;
import e.cover.editor.model.TemplateRect;

/**
 * One text layer: a View over the whole layer container that draws its AutoResizeTextView under
 * root x matrix. matrix is its own (text px -> background px); root is the canvas matrix
 * (background px -> screen), shared by reference, so the text follows the canvas's pan and zoom.
 * Between beginExport() and endExport() it draws under matrix only, without frame or handle.
 */
public class TextStickerView extends View {

    public interface CalloutListener {
        void onSelect(TextStickerView v);

        void onEditMode(boolean editing);

        void onReselect(TextStickerView v);

        /** The delete handle was pressed. */
        void onDelete(TextStickerView v);
    }

    private static final Paint FRAME = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        FRAME.setColor(0xFF03A9F4);
    }

    /** Selected: the frame and the delete handle are drawn. */
    public boolean editing;
    /** Size of the delete handle, in text px (the caller divides by the root's scale). */
    public float controlWidth;
    public float controlHeight;
    private AutoResizeTextView textView;
    private final Matrix matrix = new Matrix();
    private Matrix root = new Matrix();
    private CalloutListener listener;
    private String fontName = "";
    private boolean lock, hide, exporting, dragging;
    private float scale = 1;
    private float lastX, lastY;

    /** rootScale is the root's scale at creation; the caller sizes the handle with it. */
    public TextStickerView(Context context, float rootScale) {
        super(context);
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
        container.addView(this, new RelativeLayout.LayoutParams(-1, -1));
        if (textView.getParent() == null) {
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
        matrix.setRectToRect(new RectF(0, 0, textView.getWidth(), textView.getHeight()),
                new RectF(rect.left, rect.top, rect.right, rect.bottom), Matrix.ScaleToFit.CENTER);
        invalidate();
    }

    /** The view's own matrix (text px -> background px), not a copy. */
    public Matrix getCanvasMatrix() {
        return matrix;
    }

    public void setCanvasMatrix(Matrix m) {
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
        measureText();
        matrix.preRotate(degrees, textView.getWidth() / 2f, textView.getHeight() / 2f);
        invalidate();
    }

    /** Scales the whole drawing about the view's origin (0.3 for previews). */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public String getMatrixString() {
        return EditUtils.matrixToString(matrix);
    }

    /** The text as shown (lower-cased while the lower-case style is on). */
    public String getText() {
        String text = textView.getText().toString();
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
        textView.setLowerCase(textView.isNormalCase());
        invalidate();
    }

    /** Redraws after the text view's background bitmap changed. */
    public void updateBackground() {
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

    /** A locked text can be selected but not moved. */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isHide() {
        return hide;
    }

    /** A hidden text is neither drawn nor touchable. */
    public void setHide(boolean hide) {
        this.hide = hide;
        invalidate();
    }

    /** Only sets editing (no redraw, so it may run on the save thread). */
    public void setViewSelected(boolean selected) {
        editing = selected;
    }

    public void beginExport() {
        exporting = true;
    }

    public void endExport() {
        exporting = false;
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

    /** Text px -> screen px. */
    private Matrix screenMatrix() {
        Matrix m = new Matrix(matrix);
        m.postConcat(root);
        m.postScale(scale, scale);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hide) return;
        measureText();
        Matrix m = exporting ? matrix : screenMatrix();
        canvas.save();
        canvas.concat(m);
        textView.draw(canvas);
        if (editing && !exporting) {
            drawFrame(canvas, textView.getWidth(), textView.getHeight(), controlWidth, controlHeight,
                    EditUtils.dpToPx(getContext(), 1) / EditUtils.getScale(m));
        }
        canvas.restore();
    }

    /**
     * A press on the delete handle goes to listener.onDelete. A press on the text selects it (as a
     * layer-row tap does); a drag then moves it unless it is locked. Elsewhere the touch is not
     * taken, so it goes on to the canvas.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hide) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            measureText();
            int at = hit(screenMatrix(), event, textView.getWidth(), textView.getHeight(), controlWidth, controlHeight, editing);
            if (at == 0) return false;
            dragging = at == 1;
            if (at == 2) {
                listener.onDelete(this);
            } else {
                listener.onSelect(this);
                listener.onEditMode(true);
                editing = true;
                invalidate();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging && !lock) {
            float s = EditUtils.getScale(root) * scale;
            matrix.postTranslate((event.getX() - lastX) / s, (event.getY() - lastY) / s);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Draws, in content units, the frame around (0,0,w,h) and the delete handle (a filled circle
     * of handleW x handleH) centred on its top-right corner; dp is one dp on screen.
     */
    static void drawFrame(Canvas canvas, float w, float h, float handleW, float handleH, float dp) {
        FRAME.setStyle(Paint.Style.STROKE);
        FRAME.setStrokeWidth(1.5f * dp);
        canvas.drawRect(0, 0, w, h, FRAME);
        FRAME.setStyle(Paint.Style.FILL);
        canvas.drawOval(new RectF(w - handleW / 2, -handleH / 2, w + handleW / 2, handleH / 2), FRAME);
    }

    /**
     * Where a touch lies, given content px -> screen px: 2 on the delete handle (only while
     * editing), 1 on the content (0,0,w,h), 0 elsewhere.
     */
    static int hit(Matrix screen, MotionEvent event, float w, float h, float handleW, float handleH, boolean editing) {
        Matrix inverse = new Matrix();
        screen.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (editing && Math.abs(p[0] - w) <= handleW / 2 && Math.abs(p[1]) <= handleH / 2) return 2;
        return p[0] >= 0 && p[0] <= w && p[1] >= 0 && p[1] <= h ? 1 : 0;
    }
}
