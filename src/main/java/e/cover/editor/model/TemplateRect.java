/*
 * Serializable so it can be saved inside image and text templates. Its edges are absolute, so the
 * width is right minus left, as ShowTextRunnable builds it from left + w.
 */
package e.cover.editor.model;

import java.io.Serializable;

/**
 * A placement rectangle in background-bitmap pixels.
 */
public class TemplateRect implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public TemplateRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
