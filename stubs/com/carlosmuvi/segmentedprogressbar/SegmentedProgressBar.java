// Stand-in for SegmentedProgressBar (com.carlosmuvi.segmentedprogressbar), written for this project: a plain View
// drawing a row of segments; completed segments are filled, and playSegment() fills the next one over the
// given time until pause() stops it, reset() empties it, or incrementCompletedSegments() completes it.
package com.carlosmuvi.segmentedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int segmentCount = 1;
    private int containerColor = Color.LTGRAY;
    private int fillColor = Color.BLUE;
    private int completedSegments;
    private float playingFraction;
    private ValueAnimator animator;

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    /**
     * The attributes go only to View, so a segment count or colours written in layout XML are
     * ignored here, unlike the library's view, which reads them from its XML attributes.
     */
    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        invalidate();
    }

    public void setContainerColor(int color) {
        containerColor = color;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = completedSegments;
        invalidate();
    }

    public void incrementCompletedSegments() {
        pause();
        playingFraction = 0;
        completedSegments++;
        invalidate();
    }

    public void playSegment(long duration) {
        pause();
        animator = ValueAnimator.ofFloat(playingFraction, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            playingFraction = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void reset() {
        pause();
        playingFraction = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentCount <= 0) {
            return;
        }
        float gap = 4 * getResources().getDisplayMetrics().density;
        float width = (getWidth() - gap * (segmentCount - 1)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float left = i * (width + gap);
            paint.setColor(containerColor);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
            float filled = i < completedSegments ? 1 : i == Math.max(0, completedSegments) ? playingFraction : 0;
            if (filled > 0) {
                paint.setColor(fillColor);
                canvas.drawRect(left, 0, left + width * filled, getHeight(), paint);
            }
        }
    }
}
