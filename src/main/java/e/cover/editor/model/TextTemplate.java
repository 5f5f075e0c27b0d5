/*
 * Holds a text layer's whole style. Colour, font, style, spacing, line, align, rotate, lock, hide
 * and opacity are strings, as the JSON gives them; stroke and shadow values are numbers. Both
 * constructors leave lock, hide, opacity, matrix and the stroke and shadow fields at their
 * initialisers, and only the ten-argument one turns nulls into empty strings. Java serialization
 * skips backgroundBitmap, so it is null after reading until it is set again.
 */
package e.cover.editor.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One text layer as a template, a saved edit or a copy describes it. Gson builds it from template
 * JSON with the no-argument constructor, so the initialisers are the defaults. The string fields
 * are never null, because the editor calls isEmpty() and equals() on them.
 */
public class TextTemplate implements Serializable {
    public String id = "";
    public String text = "";
    public float size;
    public String color = "#ffffff";
    public String font = "";
    public TemplateRect rect;
    public String style = "";
    public String spacing = "";
    public String line = "";
    public String align = "";
    public String rotate = "";
    /** Own matrix of a saved or copied text, in the EditUtils.matrixToString format. */
    public String matrix = "";
    /** Starting matrix of a text placed by matrix; null places it by rect. */
    public String matrixRoot;
    /**
     * These are strings, not booleans, and neither constructor changes these defaults.
     */
    public String lock = "false";
    public String hide = "false";
    /** Text opacity as an int string, 0..255. */
    public String opacity = "255";
    /**
     * Stroke and shadow numbers the JSON does not set stay at 0, Java's default.
     */
    public int opacityStroke;
    public int sizeStroke;
    public int colorStroke;
    /** Shadow blur 0..50; 0 is no shadow. */
    public float blurShadow;
    /** Shadow opacity 0..255. */
    public int opacityShadow;
    public float widthShadow;
    public int colorShadow;
    /**
     * Full alpha unless the JSON or setAlphaBackground sets it.
     */
    public int alphaBackground = 255;
    /** Stored apart (backgroundText/<id>.dat), since bitmaps do not serialize. */
    public transient Bitmap backgroundBitmap;

    public TextTemplate() {
    }

    public TextTemplate(String id, String text, float size, String color, String font, TemplateRect rect,
                        String style, String spacing, String line, String align) {
        this.id = id == null ? "" : id;
        this.text = text == null ? "" : text;
        this.size = size;
        // A null colour becomes an empty string here, not the white default above.
        this.color = color == null ? "" : color;
        this.font = font == null ? "" : font;
        this.rect = rect;
        this.style = style == null ? "" : style;
        this.spacing = spacing == null ? "" : spacing;
        this.line = line == null ? "" : line;
        this.align = align == null ? "" : align;
    }

    /**
     * The setters only store the value and check no range.
     */
    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public void setBlurShadow(float blurShadow) {
        this.blurShadow = blurShadow;
    }

    public void setOpacityShadow(int opacityShadow) {
        this.opacityShadow = opacityShadow;
    }

    public void setColorShadow(int colorShadow) {
        this.colorShadow = colorShadow;
    }

    public void setAlphaBackground(int alphaBackground) {
        this.alphaBackground = alphaBackground;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }
}
