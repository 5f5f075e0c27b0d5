/*
 * Abstract base of the canvas View: subclasses supply the matrix, the bitmaps, the alpha and a
 * string form of the matrix. This class turns touches into changes to that matrix. Every event
 * first goes to the ScaleGestureDetector, then a one-finger move translates the matrix by the
 * pointer's movement since the last event. After each change, invalidateAll walks the view tree
 * from the root view. lastX and lastY are updated on every event, and panning skips the first move
 * after the pointer count changes.
 */
package e.cover.editor.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import app.core.tools.common.EditUtils;

/**
 * The background canvas. One finger pans it and two fingers pinch-zoom it, both by changing the
 * canvas matrix in place: the sticker views share that Matrix object as their root, so they follow.
 */
public abstract class BaseCanvasView extends View {

    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /** False until a one-finger move has a starting point, so a pinch's end does not jump. */
    private boolean panning;

    public BaseCanvasView(Context context, Bitmap bitmap) {
        super(context);
        // The returned Matrix is not stored here; an override keeps it and hands it out through
        // getCanvasMatrix. The call runs inside this constructor, before the subclass's field
        // initializers, which run afterwards and can overwrite what the override set.
        createMatrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getCanvasMatrix() is fetched anew each time, since setMatrixSetup may replace it.
                // Zooming out stops at getMinScale() (or at once, when the fit already lies below it).
                Matrix matrix = getCanvasMatrix();
                float factor = detector.getScaleFactor();
                if (factor < 1) {
                    // Example: min 0.1, current scale 0.2, pinch factor 0.3. min(1, 0.1/0.2) = 0.5
                    // and max(0.3, 0.5) = 0.5, so the scale lands on 0.1. At scale 0.05 the bound
                    // is 1, so zooming out is refused.
                    factor = Math.max(factor, Math.min(1, getMinScale() / EditUtils.getScale(matrix)));
                }
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidateAll(getRootView());
                return true;
            }
        });
    }

    /**
     * The smallest scale the canvas may be zoomed out to.
     */
    public float getMinScale() {
        return 0.1f;
    }

    /**
     * Called once by the constructor.
     */
    public Matrix createMatrix() {
        return new Matrix();
    }

    public abstract Matrix getCanvasMatrix();

    public abstract int getAlphaPaint();

    public abstract String getMatrixString();

    public abstract Bitmap getBitmap();

    public abstract Bitmap getEffectBitap();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture. The first MOVE may pan at once, because lastX and lastY are set
                // from this DOWN at the end of the method.
                panning = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // getX() reads the first pointer, so after a finger joins or leaves, the stored
                // point may belong to another finger. The next one-finger MOVE then only resets
                // lastX and lastY, without panning.
                panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with two or more fingers are left to the scale detector.
                if (event.getPointerCount() == 1) {
                    if (panning) {
                        getCanvasMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                        invalidateAll(getRootView());
                    }
                    panning = true;
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true, including for DOWN, keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Redraws a view and everything under it: each sticker view draws through the canvas matrix
     * in its own onDraw, so it must be invalidated itself.
     */
    private static void invalidateAll(View view) {
        view.invalidate();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                invalidateAll(group.getChildAt(i));
            }
        }
    }
}
