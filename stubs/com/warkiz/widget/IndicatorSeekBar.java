// Stand-in for IndicatorSeekBar (com.warkiz.widget), written for this project: a plain seek bar View from 0 to
// android:max (100 when not given) that shows its progress above the thumb. Setting the progress or dragging
// the thumb reports it through onSeeking.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float max;
    private float progress;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads android:max, not the isb_max attribute the library reads, so isb_max in a layout
        // has no effect here.
        max = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID, "max", 100);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        // Clamped only below zero, so a value above max is kept and reported, unlike the library,
        // which limits progress to its min and max.
        this.progress = Math.max(0, progress);
        invalidate();
        if (listener != null) {
            listener.onSeeking(new SeekParams(getProgress()));
        }
    }

    private float inset() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * inset();
        if (width > 0) {
            float value = Math.max(0, Math.min(1, (event.getX() - inset()) / width)) * max;
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onStartTrackingTouch(this);
            }
            setProgress(value);
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    && listener != null) {
                listener.onStopTrackingTouch(this);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() * 0.7f;
        float thumb = inset() + Math.min(1, progress / max) * (getWidth() - 2 * inset());
        paint.setStrokeWidth(4);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(inset(), y, getWidth() - inset(), y, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawLine(inset(), y, thumb, y, paint);
        canvas.drawCircle(thumb, y, inset() / 2, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        canvas.drawText(String.valueOf(getProgress()), thumb, y - inset(), paint);
    }
}
