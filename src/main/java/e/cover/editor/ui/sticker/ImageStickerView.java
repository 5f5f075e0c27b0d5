/*
 * Draws one picture layer. StickerView calls drawContent under the layer's matrix chain, and the
 * bitmap is drawn through a Paint that carries the layer's opacity and a hue-rotating colour
 * filter. setupRect places a new image inside a template rectangle, setStickerBitap swaps the
 * image while keeping its box, and setMatrixRoot gives the layer a new root without moving it.
 * Selection and presses on the delete handle go to the EditModeListener. That listener must be set
 * before the first touch, because onSelected and onDeletePressed call it directly.
 */
package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.tools.common.EditUtils;
import e.cover.editor.model.ImageTemplate;
import e.cover.editor.model.TemplateRect;

/**
 * One image layer: its content is its bitmap, drawn at its opacity and hue; matrix maps bitmap px
 * to background px.
 */
public class ImageStickerView extends StickerView {

    public interface EditModeListener {
        void onSelect(ImageStickerView v);

        void onEditMode(boolean editing);

        /** The delete handle was pressed. */
        void onDelete(ImageStickerView v);
    }

    /** The image drawn, as given or replaced; saved with the edit. */
    public Bitmap originalBitmap;
    /**
     * Holds both the opacity (its alpha) and the hue (its colour filter); reset restores both.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ImageTemplate imageTemplate;
    private EditModeListener listener;
    private long idTemplate;
    private String path = "";

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context);
        originalBitmap = bitmap;
    }

    public Bitmap getStickerBitmap() {
        return originalBitmap;
    }

    /** Replaces the image, fitted into the bounds the old one had. */
    public void setStickerBitap(Bitmap bitmap) {
        // The old image's box in background px. It is taken before originalBitmap is replaced,
        // because it needs the old size.
        RectF bounds = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrix.mapRect(bounds);
        // setRectToRect rebuilds the matrix from scratch, so the new image fills that axis-aligned
        // box. Example: an old 40x20 image at scale 2 gives an 80x40 box; a 10x30 image then
        // scales by min(8, 1.33) = 1.33 to 13.3x40 and sits 33.3 px in from the left.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.CENTER);
        originalBitmap = bitmap;
        invalidate();
    }

    /** Fits the image uniformly into rect (background px), centred; root becomes this view's root. */
    public void setupRect(TemplateRect rect, Matrix root) {
        this.root = root;
        // Example: a 200x100 bitmap placed into a 100x100 rect scales by 0.5 to 100x50 and is
        // shifted 25 px down.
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
        // Only a different matrix object causes folding; passing the current root again just
        // redraws. After postConcat the own matrix already includes the old root, so the screen
        // chain matrix, old root, new root keeps the image in place when m maps the space the old
        // root mapped to.
        if (m != root) {
            matrix.postConcat(root);
            root = m;
        }
        invalidate();
    }

    /** Back to no placement, full opacity and no hue shift (setupRect places it again). */
    public void reset() {
        // Identity: until the image is placed again it sits at background (0,0), one bitmap px per
        // background px.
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
        // At 0 degrees c = 1 and s = 0, so the first row is .213 + .787 = 1, 0, 0 and the matrix
        // is the identity. Every colour row sums to 1 at any angle, so greys keep their value, and
        // the last row leaves alpha untouched.
        float c = (float) Math.cos(Math.toRadians(degrees)), s = (float) Math.sin(Math.toRadians(degrees));
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                .213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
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

    public void setEditModeListener(EditModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected float[] contentSize() {
        // Placement, frame and hit tests all work in these px, so the frame fits the bitmap
        // exactly.
        return new float[]{originalBitmap.getWidth(), originalBitmap.getHeight()};
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
    }

    /** 24 dp on screen. */
    @Override
    protected float[] handleSize(Matrix screen) {
        // Divided by the screen scale so the handle keeps its size on screen at any zoom: at scale
        // 2 it is 24 dp / 2 content px, which shows as 24 dp.
        float size = EditUtils.dpToPx(getContext(), 24) / EditUtils.getScale(screen);
        return new float[]{size, size};
    }

    @Override
    protected void onSelected() {
        // Selection first, then edit mode, on every press that lands on the content.
        listener.onSelect(this);
        listener.onEditMode(true);
    }

    @Override
    protected void onDeletePressed() {
        listener.onDelete(this);
    }
}
