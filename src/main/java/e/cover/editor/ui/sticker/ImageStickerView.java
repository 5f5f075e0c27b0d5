package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.core.tools.common.EditUtils;
import e.cover.editor.model.ImageTemplate;
import e.cover.editor.model.TemplateRect;

/**
 * One image layer: a View over the whole layer container that draws its bitmap, at its opacity
 * and hue, under root x matrix. matrix is its own (bitmap px -> background px); root is the canvas
 * matrix (background px -> screen), shared by reference. Between beginExport() and endExport() it
 * draws under matrix only, without frame or handle.
 */
public class ImageStickerView extends View {

    public interface EditModeListener {
        void onSelect(ImageStickerView v);

        void onEditMode(boolean editing);

        /** The delete handle was pressed. */
        void onDelete(ImageStickerView v);
    }

    /** Selected: the frame and the delete handle are drawn. */
    public boolean editing;
    /** The image drawn, as given or replaced; saved with the edit. */
    public Bitmap originalBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Matrix root = new Matrix();
    private ImageTemplate imageTemplate;
    private EditModeListener listener;
    private long idTemplate;
    private String path = "";
    private boolean lock, hide, exporting, dragging;
    private float lastX, lastY;

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context);
        originalBitmap = bitmap;
    }

    public Bitmap getStickerBitmap() {
        return originalBitmap;
    }

    /** Replaces the image, fitted into the bounds the old one had. */
    public void setStickerBitap(Bitmap bitmap) {
        RectF bounds = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.CENTER);
        originalBitmap = bitmap;
        invalidate();
    }

    /** Fits the image uniformly into rect (background px), centred; root becomes this view's root. */
    public void setupRect(TemplateRect rect, Matrix root) {
        this.root = root;
        matrix.setRectToRect(new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                new RectF(rect.left, rect.top, rect.right, rect.bottom), Matrix.ScaleToFit.CENTER);
        invalidate();
    }

    /**
     * Draws under m from now on. When m is another matrix than the root, the old root is folded
     * into the own matrix, so the image stays where it is (a saved edit places it with its saved
     * matrix as root, then hands over the canvas matrix).
     */
    public void setMatrixRoot(Matrix m) {
        if (m != root) {
            matrix.postConcat(root);
            root = m;
        }
        invalidate();
    }

    /** Back to no placement, full opacity and no hue shift (setupRect places it again). */
    public void reset() {
        matrix.reset();
        paint.setAlpha(255);
        setHue(0);
    }

    public int getOpacity() {
        return paint.getAlpha();
    }

    /** 0..255. */
    public void setOpacity(int opacity) {
        paint.setAlpha(opacity);
        invalidate();
    }

    /** Rotates the image's hues by degrees (luminance kept, as the SVG hueRotate filter does). */
    public void setHue(float degrees) {
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    /** Moves the image by (dx, dy) background px, unless it is locked. */
    public void move(float dx, float dy) {
        if (lock) return;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    public String getMatrixString() {
        return EditUtils.matrixToString(matrix);
    }

    public ImageTemplate getImageTemplate() {
        return imageTemplate;
    }

    public void setImageTemplateDefault(ImageTemplate template) {
        imageTemplate = template;
    }

    public long getIdTemplate() {
        return idTemplate;
    }

    public void setIdTemplate(long id) {
        idTemplate = id;
    }

    public String getPathBitmap() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getLock() {
        return lock;
    }

    /** A locked image can be selected but not moved. */
    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isHide() {
        return hide;
    }

    /** A hidden image is neither drawn nor touchable. */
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

    public void setEditModeListener(EditModeListener listener) {
        this.listener = listener;
    }

    /** Bitmap px -> screen px. */
    private Matrix screenMatrix() {
        Matrix m = new Matrix(matrix);
        m.postConcat(root);
        return m;
    }

    /** The delete handle's size in bitmap px: 24 dp on screen. */
    private float handleSize(Matrix screen) {
        return EditUtils.dpToPx(getContext(), 24) / EditUtils.getScale(screen);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hide) return;
        Matrix m = exporting ? matrix : screenMatrix();
        canvas.save();
        canvas.concat(m);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        if (editing && !exporting) {
            float handle = handleSize(m);
            TextStickerView.drawFrame(canvas, originalBitmap.getWidth(), originalBitmap.getHeight(), handle, handle, handle / 24);
        }
        canvas.restore();
    }

    /** As TextStickerView.onTouchEvent: delete handle, select, drag unless locked, else not taken. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hide) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Matrix screen = screenMatrix();
            float handle = handleSize(screen);
            int at = TextStickerView.hit(screen, event, originalBitmap.getWidth(), originalBitmap.getHeight(), handle, handle, editing);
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
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragging) {
            float s = EditUtils.getScale(root);
            move((event.getX() - lastX) / s, (event.getY() - lastY) / s);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
