/*
 * Base of the editor's layers. Each layer is a View covering the whole container that draws its
 * content through one chain of matrices: content px to background px (matrix), background px to
 * screen (root), then the preview scale. Subclasses supply the content's size, its drawing, the
 * delete handle's size and the selection and delete callbacks. contentSize runs at the start of
 * every draw and every press, so a subclass can bring its content up to date there. Drawing and
 * touch use the same chain, so the spot that is hit is the spot that is drawn.
 */
package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.core.tools.common.EditUtils;

/**
 * What a text layer and an image layer share: a View over the whole layer container that draws
 * its content under root x matrix. matrix is its own (content px -> background px); root is the
 * canvas matrix (background px -> screen), shared by reference, so the layer follows the canvas's
 * pan and zoom. Between beginExport() and endExport() it draws under matrix only, without frame or
 * handle. A hidden layer is neither drawn nor touchable; a locked one is selected but not moved.
 */
public abstract class StickerView extends View {

    /**
     * One paint for every layer's frame and handle; its style is set before each use, because the
     * frame and the handle need different styles.
     */
    private static final Paint FRAME = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        FRAME.setColor(0xFF03A9F4);
    }

    /** Selected: the frame and the delete handle are drawn. */
    public boolean editing;
    protected final Matrix matrix = new Matrix();
    /**
     * Not final: subclasses and setMatrixRoot repoint it. Because it is held by reference, the
     * canvas's pans and zooms apply without any call here.
     */
    protected Matrix root = new Matrix();
    /** Scales the whole drawing about the view's origin (0.3 for previews). */
    protected float scale = 1;
    protected boolean lock, hide;
    /**
     * dragging is set only by a press that lands on the content, so moves after a handle press do
     * nothing.
     */
    private boolean exporting, dragging;
    /**
     * The previous event's position in view px, used for move deltas.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    /** The content's size in its own px; the content is brought up to date first. */
    protected abstract float[] contentSize();

    protected abstract void drawContent(Canvas canvas);

    /** The delete handle's width and height in content px, for content px -> screen px. */
    protected abstract float[] handleSize(Matrix screen);

    /** Tells the listener the layer was selected. */
    protected abstract void onSelected();

    /** Tells the listener the delete handle was pressed. */
    protected abstract void onDeletePressed();

    /** Moves the layer by (dx, dy) background px, unless it is locked. */
    public void move(float dx, float dy) {
        // A locked layer ignores every move, whether it comes from a drag or from another caller.
        if (lock) return;
        // postTranslate works in background px, after the content's own scale and rotation.
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    public String getMatrixString() {
        return EditUtils.matrixToString(matrix);
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isHide() {
        return hide;
    }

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

    /** Content px -> screen px. */
    private Matrix screenMatrix() {
        // Order matters: content px are first placed on the background, then mapped to the screen,
        // then the whole result is scaled about the view's origin.
        Matrix m = new Matrix(matrix);
        m.postConcat(root);
        m.postScale(scale, scale);
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden layer draws nothing, not even its frame.
        if (hide) return;
        float[] size = contentSize();
        // During export the canvas is already in background px, so root and scale are left out.
        Matrix m = exporting ? matrix : screenMatrix();
        canvas.save();
        canvas.concat(m);
        drawContent(canvas);
        if (editing && !exporting) {
            // the frame around the content, the delete handle centred on its top-right corner
            float[] handle = handleSize(m);
            FRAME.setStyle(Paint.Style.STROKE);
            // 1.5 dp on screen divided by the total scale, so the line keeps its width at any
            // zoom: at scale 3 it is 0.5 dp in content px.
            FRAME.setStrokeWidth(1.5f * EditUtils.dpToPx(getContext(), 1) / EditUtils.getScale(m));
            canvas.drawRect(0, 0, size[0], size[1], FRAME);
            FRAME.setStyle(Paint.Style.FILL);
            // The oval reaches half the handle to each side of (width, 0), the content's top-right
            // corner.
            canvas.drawOval(new RectF(size[0] - handle[0] / 2, -handle[1] / 2, size[0] + handle[0] / 2, handle[1] / 2), FRAME);
        }
        canvas.restore();
    }

    /**
     * A press on the delete handle (while editing) goes to onDeletePressed. A press on the content
     * selects the layer (as a layer-row tap does); a drag then moves it unless it is locked.
     * Elsewhere the touch is not taken, so it goes on to the canvas.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hide) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The inverse maps the touch from view px back to content px, where the content spans
            // 0..width by 0..height.
            Matrix screen = screenMatrix(), inverse = new Matrix();
            screen.invert(inverse);
            float[] p = {event.getX(), event.getY()}, size = contentSize(), handle = handleSize(screen);
            inverse.mapPoints(p);
            dragging = false;
            // The handle is tested first, so the part of it lying over the content deletes rather
            // than selects; it counts only while the layer is editing.
            if (editing && Math.abs(p[0] - size[0]) <= handle[0] / 2 && Math.abs(p[1]) <= handle[1] / 2) {
                onDeletePressed();
            } else if (p[0] >= 0 && p[0] <= size[0] && p[1] >= 0 && p[1] <= size[1]) {
                dragging = true;
                onSelected();
                editing = true;
                invalidate();
            } else {
                // When a view does not take ACTION_DOWN, Android sends it no more events of that
                // gesture, so the touch passes on to the views below.
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            // Screen deltas become background px: with the root at scale 2 and scale 1, a 30 px
            // drag moves the layer 15 background px.
            float s = EditUtils.getScale(root) * scale;
            move((event.getX() - lastX) / s, (event.getY() - lastY) / s);
        }
        // Updated on every event taken, the press included, so the first move is measured from the
        // press.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
