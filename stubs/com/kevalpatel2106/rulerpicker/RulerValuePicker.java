// Stand-in for RulerValuePicker (com.kevalpatel2106.rulerpicker), written for this project: a plain ruler View
// holding a whole value between a minimum and a maximum. selectValue() and the end of a drag report the
// settled value; values passed while dragging (one per 8 dp) are reported as intermediate.
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RulerValuePicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RulerValuePickerListener listener;
    private int minValue = 0;
    private int maxValue = 100;
    private int value;
    private float lastX;

    public RulerValuePicker(Context context) {
        super(context);
    }

    public RulerValuePicker(Context context, AttributeSet attrs) {
        // XML attributes for the ruler's colours and sizes are not read here, unlike the library.
        super(context, attrs);
    }

    public RulerValuePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }

    public void setMinMaxValue(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void selectValue(int selectedValue) {
        value = Math.max(minValue, Math.min(maxValue, selectedValue));
        invalidate();
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private float step() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((lastX - event.getX()) / step());
            int moved = Math.max(minValue, Math.min(maxValue, value + steps));
            if (steps != 0 && moved != value) {
                lastX -= steps * step();
                value = moved;
                invalidate();
                if (listener != null) {
                    listener.onIntermediateValueChange(value);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onValueChange(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        int half = (int) (centre / step()) + 1;
        for (int mark = Math.max(minValue, value - half); mark <= Math.min(maxValue, value + half); mark++) {
            float x = centre + (mark - value) * step();
            canvas.drawLine(x, 0, x, mark % 10 == 0 ? getHeight() / 2f : getHeight() / 4f, paint);
            if (mark % 10 == 0) {
                canvas.drawText(String.valueOf(mark), x, getHeight() - paint.descent(), paint);
            }
        }
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawRect(centre - 2, 0, centre + 2, getHeight() * 0.6f, paint);
    }
}
