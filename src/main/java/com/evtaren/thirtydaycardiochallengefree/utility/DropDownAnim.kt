/*
 * Each frame sets the layout height from the interpolated time and requests layout. With
 * targetHeight 200 at time 0.25, opening gives 50 and closing gives 150; closing ends at 0,
 * opening ends at initialHeight.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Opens (down) a view from no height to targetHeight, or closes it from targetHeight to none. An
 * opened view gets its initialHeight layout height back at the end.
 */
class DropDownAnim(private val view: View, private val initialHeight: Int, private val targetHeight: Int,
                   private val down: Boolean) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val fraction = if (down) interpolatedTime else 1 - interpolatedTime
        view.layoutParams.height =
            if (down && interpolatedTime >= 1f) initialHeight else (targetHeight * fraction).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
