// Stand-in for the colour picker's wheel renderer (com.flask.colorpicker.renderer.ColorWheelRenderer):
// a wheel of dots, density rings from the centre, hue by angle and saturation by ring.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelRenderer {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Ring i lies at i ring widths from the centre and holds max(1, 6 i) dots; the outer ring fits
     * the smaller side of width x height.
     */
    public void draw(Canvas canvas, int width, int height, int density) {
        float ring = Math.min(width, height) / 2f / (density - 0.5f);
        for (int i = 0; i < density; i++) {
            int dots = Math.max(1, 6 * i);
            for (int j = 0; j < dots; j++) {
                double angle = Math.toRadians((j + 0.5) * 360 / dots);
                paint.setColor(color(i, j, dots, density));
                canvas.drawCircle(width / 2f + (float) (Math.cos(angle) * i * ring),
                        height / 2f + (float) (Math.sin(angle) * i * ring), ring * 0.45f, paint);
            }
        }
    }

    /**
     * The colour of the dot cell at (x, y), or null outside the wheel.
     */
    public Integer colorAt(float x, float y, int width, int height, int density) {
        float ring = Math.min(width, height) / 2f / (density - 0.5f);
        float dx = x - width / 2f, dy = y - height / 2f;
        int i = Math.round((float) Math.hypot(dx, dy) / ring);
        if (i >= density) return null;
        int dots = Math.max(1, 6 * i);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        return color(i, (int) (angle * dots / 360) % dots, dots, density);
    }

    public int color(int ring, int dot, int dots, int density) {
        return Color.HSVToColor(new float[]{(dot + 0.5f) * 360 / dots, ring / (density - 1f), 1f});
    }
}
