/*
 * A TextView that draws a filled circle inside a ring behind its text. The colors and stroke width
 * come from setters and stay 0 until set. In draw, the diameter is the larger of height and width.
 * The ring fills the full radius and the fill is drawn strokeWidth smaller, leaving a band of ring
 * color; the text is drawn last, on top.
 */
package com.evtaren.thirtydaycardiochallengefree.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CircularTextView extends TextView
{

    /**
     * In pixels: setStrokeWidth(2) at density 2.0 gives 4.
     */
    private float strokeWidth;

    int strokeColor,solidColor;

    public CircularTextView(Context context)
    {
        super(context);

    }

    public CircularTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void draw(Canvas canvas)
    {
        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint ringPaint = new Paint();
        ringPaint.setColor(strokeColor);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        int h = this.getHeight();
        int w = this.getWidth();

        // For height 40 and width 60, the diameter is 60, so both circles center at (30, 30) with
        // radius 30.
        int diameter = ((h > w) ? h : w);
        int radius = diameter/2;

        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, ringPaint);
        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);

        super.draw(canvas);
    }

    public void setStrokeWidth(int dp)
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp*scale;
    }

    public void setStrokeColor(String color){
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // an unknown string.
        strokeColor =  Color.parseColor(color);
    }

    public void setSolidColor(String color){
        solidColor =  Color.parseColor(color);
    }
}
