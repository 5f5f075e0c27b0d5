/*
 * Holds one text layer's characters and its whole style, and paints them itself. The style setters
 * either store a value in a field or push it into the TextView: typeface, gravity, paint flags,
 * letter and line spacing, and a case transformation. onDraw reads the fields back and draws a
 * stretched background bitmap, then an optional stroke pass, then a fill pass with an optional
 * shadow. Bold and italic are kept as flags and reapplied through setFont, so the last typeface
 * given stays the base. Colours and opacities are combined only at draw time, in withAlpha, so
 * setting an opacity never changes the stored colour.
 */
package e.cover.editor.ui.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import e.cover.editor.model.TextTemplate;

/**
 * The text of one text layer and its whole style. It lies invisible in the layer container and
 * is drawn by its TextStickerView. Scales: opacities and alphas 0..255, shadow blur and stroke
 * size 0..50 (0 = none), letter spacing 0..1.5, extra line spacing -20..100 px.
 */
public class AutoResizeTextView extends TextView {
    /** The template the text was made from (saved as its default; the reset button rebuilds it). */
    public TextTemplate textTemplate;
    public boolean hidden;
    /**
     * The typeface without style; setBold and setItatic reapply it with the new flags.
     */
    private Typeface font;
    /**
     * color is what onDraw paints and colorString is what getColorPaint reports; setColor updates
     * both, setColorString only the string.
     */
    private int color = Color.WHITE;
    private String colorString = "#ffffff";
    /**
     * Kept on 0..255 and multiplied into the text colour's own alpha when drawn.
     */
    private int opacityText = 255;
    private int colorShadow;
    /**
     * 0 or below draws no shadow at all, whatever the shadow's colour and offset.
     */
    private float blurShadow;
    private int opacityShadow = 255;
    /**
     * Used as both the x and the y offset of the shadow.
     */
    private float widthShadow;
    private int colorStroke;
    /**
     * 0 skips the stroke pass entirely.
     */
    private float sizeStroke;
    private int opacityStroke = 255;
    private String align = "l";
    /**
     * normalCase is false while the lower-case transformation is set.
     */
    private boolean bold, italic, underline, normalCase = true;
    private Bitmap backgroundBitmap;
    /**
     * Its alpha is the background's opacity, read and written through getAlphaBackground and
     * setAlphaBackground.
     */
    private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long idDefault;
    /**
     * Only stored; nothing in this class rotates by it.
     */
    private float rotate;

    public AutoResizeTextView(Context context, Typeface typeface) {
        super(context);
        setFont(typeface);
    }

    public void setFont(Typeface typeface) {
        font = typeface;
        // Style bits are or-ed together: bold and italic give BOLD | ITALIC, and neither gives 0,
        // the plain style.
        setTypeface(font, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
    }

    /** The string follows, so a colour from the picker is saved and copied too; 0 is "none". */
    public void setColor(int color) {
        this.color = color;
        // Example: opaque red 0xFFFF0000 becomes "#FFFF0000", since the format always writes eight
        // hex digits including alpha; 0, transparent black, gives "none".
        colorString = color == 0 ? "none" : String.format("#%08X", color);
    }

    public void setColorString(String color) {
        colorString = color;
    }

    /** The text colour: "#rrggbb" as given, "#AARRGGBB" after setColor, or "none". */
    public String getColorPaint() {
        return colorString;
    }

    public int getOpacityText() {
        return opacityText;
    }

    public void setOpacityText(int opacity) {
        opacityText = opacity;
    }

    public int getColorShadow() {
        return colorShadow;
    }

    public void setColorShadow(int color) {
        colorShadow = color;
    }

    public float getBlurShadow() {
        return blurShadow;
    }

    public float getBlurShadowValues() {
        return blurShadow;
    }

    public void setBlurShadow(float blur) {
        blurShadow = blur;
    }

    public int getOpacityShadow() {
        return opacityShadow;
    }

    /** Takes a percentage (0..100) and stores it on 0..255. */
    public void setOpacityShaDow(int percent) {
        // Integer arithmetic truncates: 50 gives 127, 100 gives 255 and 0 gives 0. Values outside
        // 0..100 are not clamped.
        opacityShadow = 255 * percent / 100;
    }

    /** The shadow's offset, right and down, in text px. */
    public float getWidthShadow() {
        return widthShadow;
    }

    public void setWidthShadow(float width) {
        widthShadow = width;
    }

    public void setBordorColor(int color) {
        colorStroke = color;
    }

    public void setColorStroke(int color) {
        colorStroke = color;
    }

    public int getColorStroke() {
        return colorStroke;
    }

    public float getSizeStroke() {
        return sizeStroke;
    }

    public void setSizeStroke(int size) {
        // Clamped to 0..50: 60 stores 50 and -3 stores 0.
        sizeStroke = Math.max(0, Math.min(50, size));
    }

    public void setSizeStrokeNoRange(int size) {
        // No clamp, so any int is stored and used as the stroke width.
        sizeStroke = size;
    }

    public void setOpacityBorder(int opacity) {
        opacityStroke = opacity;
    }

    public int getOpacityBorder() {
        return opacityStroke;
    }

    public int getOpacityStoke() {
        return opacityStroke;
    }

    public float getSpace() {
        return getLetterSpacing();
    }

    public void setSpacing(float spacing) {
        setLetterSpacing(spacing);
    }

    public float getLine() {
        return getLineSpacingExtra();
    }

    public void setLine(float line) {
        // The multiplier stays 1, so the extra px is the only spacing change and getLine reads the
        // same value back.
        setLineSpacing(line, 1f);
    }

    /** "l", "c" or "r". */
    public String getAlignPain() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
        // Anything but "c" or "r" left-aligns, while the string itself is stored as given.
        setGravity(align.equals("c") ? Gravity.CENTER_HORIZONTAL : align.equals("r") ? Gravity.RIGHT : Gravity.LEFT);
    }

    public float getSize() {
        return getTextSize();
    }

    /** The active styles as letters: u (underline), b (bold), i (italic). */
    public String getStyleString() {
        // Fixed order u, b, i: underline plus italic gives "ui".
        return (underline ? "u" : "") + (bold ? "b" : "") + (italic ? "i" : "");
    }

    public void applyUnderline() {
        setUnderline(true);
    }

    public void setUnderline(boolean on) {
        underline = on;
        // Sets or clears only the underline bit and leaves the paint's other flags as they are.
        setPaintFlags(on ? getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG : getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setBold(boolean on) {
        // The flag must be set before setFont, which reads it.
        bold = on;
        setFont(font);
    }

    public void setItatic(boolean on) {
        italic = on;
        setFont(font);
    }

    /** Lower case only changes what is shown; getText() keeps the letters as typed. */
    public void setLowerCase(boolean lower) {
        normalCase = !lower;
        // A new transformation is made each time lower is true; false removes it with null, so the
        // text shows as typed.
        setTransformationMethod(lower ? new TransformationMethod() {
            @Override
            public CharSequence getTransformation(CharSequence source, View view) {
                return source.toString().toLowerCase();
            }

            @Override
            public void onFocusChanged(View view, CharSequence source, boolean focused, int direction, Rect rect) {
            }
        } : null);
    }

    /** False while the text is shown in lower case. */
    public boolean isNormalCase() {
        return normalCase;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getAlphaBackground() {
        return backgroundPaint.getAlpha();
    }

    public void setAlphaBackground(int alpha) {
        backgroundPaint.setAlpha(alpha);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /** May be called off the main thread; the caller redraws (TextStickerView.updateBackground). */
    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
    }

    public TextTemplate getDefaultTextTemplate() {
        return textTemplate;
    }

    public void setDefaultTextTemplate(TextTemplate template) {
        textTemplate = template;
    }

    public void setIdDefault(long id) {
        idDefault = id;
    }

    public long getIdTextTempalte() {
        return idDefault;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    /**
     * Draws the background bitmap stretched over the view, then the layout twice with the view's
     * own paint: the stroke, then the fill with its shadow.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundBitmap != null) {
            // Drawn before the translate, so it fills the whole view including its padding; the
            // null source rect takes the entire bitmap.
            canvas.drawBitmap(backgroundBitmap, null, new RectF(0, 0, getWidth(), getHeight()), backgroundPaint);
        }
        Layout layout = getLayout();
        if (layout == null) return;
        TextPaint paint = getPaint();
        canvas.save();
        // Moves the origin into the padding, to where TextView places its layout.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // No shadow under the stroke; otherwise a shadow left by an earlier draw would be drawn
        // with it.
        paint.clearShadowLayer();
        if (sizeStroke > 0) {
            paint.setStyle(Paint.Style.STROKE);
            // Round joins keep thick outlines from spiking at sharp glyph corners.
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(sizeStroke);
            paint.setColor(withAlpha(colorStroke, opacityStroke));
            layout.draw(canvas);
        }
        // The fill pass always runs, on top of the stroke. The stroke is centred on the glyph
        // edge, so the fill covers its inner half and only the outer half shows as an outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(color, opacityText));
        if (blurShadow > 0) {
            // The same offset right and down: widthShadow 4 puts the shadow 4 px right of and 4 px
            // below the text.
            paint.setShadowLayer(blurShadow, widthShadow, widthShadow, withAlpha(colorShadow, opacityShadow));
        }
        layout.draw(canvas);
        // Cleared again so the paint carries no shadow after this draw.
        paint.clearShadowLayer();
        canvas.restore();
    }

    /** The colour with its own alpha scaled by alpha (0..255). */
    private static int withAlpha(int color, int alpha) {
        // Example: color 0xFF102030 with alpha 127 gives 255 * 127 / 255 = 127, so 0x7F102030; a
        // colour already at alpha 0x80 with alpha 255 keeps 0x80. The product is at most 255, so
        // the shift into the top byte loses no bits.
        return (color & 0xFFFFFF) | (Color.alpha(color) * alpha / 255 << 24);
    }
}
