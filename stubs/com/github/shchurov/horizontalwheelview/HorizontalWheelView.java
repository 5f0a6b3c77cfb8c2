// Stand-in for HorizontalWheelView (com.github.shchurov.horizontalwheelview), written for this project:
// a plain View showing a wheel turned sideways; dragging turns it (one degree per 4 dp) and reports the angle.
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {
    public interface Listener {
        void onRotationChanged(double radians);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;
    private double radians;
    private boolean onlyPositiveValues;
    private float lastX;

    public HorizontalWheelView(Context context) {
        super(context);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return Math.toDegrees(radians);
    }

    /** When set, the wheel does not turn below 0. */
    public void setOnlyPositiveValues(boolean onlyPositiveValues) {
        this.onlyPositiveValues = onlyPositiveValues;
        if (onlyPositiveValues && radians < 0) {
            setRadians(0);
        }
    }

    private void setRadians(double value) {
        radians = onlyPositiveValues ? Math.max(0, value) : value;
        invalidate();
        if (listener != null) {
            listener.onRotationChanged(radians);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There is no fling, so the wheel stops when the finger lifts, while the library keeps it
        // turning after a quick swipe.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float degrees = (lastX - event.getX()) / (4 * getResources().getDisplayMetrics().density);
            lastX = event.getX();
            setRadians(radians + Math.toRadians(degrees));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        float radius = getWidth() / 2f;
        paint.setColor(Color.GRAY);
        // Marks every 10 degrees around the wheel, as seen from its edge.
        for (int mark = -90; mark <= 90; mark += 10) {
            double angle = Math.toRadians(mark) - radians % Math.toRadians(10);
            if (Math.abs(angle) < Math.PI / 2) {
                float x = centre + (float) (Math.sin(angle) * radius);
                canvas.drawLine(x, getHeight() * 0.2f, x, getHeight() * 0.8f, paint);
            }
        }
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawRect(centre - 2, 0, centre + 2, getHeight(), paint);
    }
}
