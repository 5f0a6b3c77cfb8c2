// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components), written for this project:
// the text settings and on/off switch shared by a chart's parts.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In dp. */
    public float getTextSize() {
        return textSize;
    }

    /**
     * The size is not clamped here; the library keeps text size between 6 and 24 dp.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
