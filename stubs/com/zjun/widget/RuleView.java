// Stand-in for RuleView (com.zjun.widget), written for this project: a plain ruler View; dragging it
// sideways moves the value by one tenth of a unit per 8 dp and reports each new value.
package com.zjun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RuleView extends View {
    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener listener;
    private float value;
    private float lastX;

    public RuleView(Context context) {
        super(context);
    }

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private float step() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int tenths = (int) ((lastX - event.getX()) / step());
            // The value is kept only at or above zero here and has no upper bound, while the
            // RuleView library keeps it between a minimum and a maximum that the app sets.
            if (tenths != 0 && value + tenths / 10f >= 0) {
                lastX -= tenths * step();
                value = Math.round(value * 10 + tenths) / 10f;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        int first = (int) (value * 10) - (int) (centre / step()) - 1;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        for (int tenth = first; tenth <= first + getWidth() / step() + 2; tenth++) {
            if (tenth < 0) {
                continue;
            }
            float x = centre + (tenth - value * 10) * step();
            float length = tenth % 10 == 0 ? getHeight() / 2f : getHeight() / 4f;
            canvas.drawLine(x, 0, x, length, paint);
            if (tenth % 10 == 0) {
                canvas.drawText(String.valueOf(tenth / 10), x, getHeight() - paint.descent(), paint);
            }
        }
        paint.setColor(Color.rgb(0, 150, 136));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawLine(centre, 0, centre, getHeight() * 0.6f, paint);
        paint.setStrokeWidth(0);
    }
}
