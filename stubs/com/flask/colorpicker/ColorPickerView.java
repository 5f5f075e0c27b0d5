// Stand-in for the colour picker's ColorPickerView (com.flask.colorpicker.ColorPickerView): a touch on
// the wheel selects the colour under it, marks it and tells the listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.renderer.ColorWheelRenderer;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    public ColorWheelRenderer renderer;
    public int density = 10;
    public int selectedColor = Color.WHITE;
    public List<OnColorSelectedListener> listeners = new ArrayList<>();
    // the marker is drawn once a colour was touched
    public float markerX = -1, markerY;
    public Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
    }

    public void setRenderer(ColorWheelRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // a square as wide as allowed
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = MeasureSpec.getSize(widthSpec);
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED)
            size = Math.min(size, MeasureSpec.getSize(heightSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, getWidth(), getHeight(), density);
        if (markerX >= 0)
            canvas.drawCircle(markerX, markerY, getWidth() / (4f * density), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Integer color = renderer.colorAt(e.getX(), e.getY(), getWidth(), getHeight(), density);
        if (color != null) {
            selectedColor = color;
            markerX = e.getX();
            markerY = e.getY();
            invalidate();
            // Listeners hear each touch event that lands on a dot, moves included, whereas the
            // library tells them only when the finger lifts.
            for (OnColorSelectedListener listener : listeners) listener.onColorSelected(color);
        }
        return true;
    }
}
