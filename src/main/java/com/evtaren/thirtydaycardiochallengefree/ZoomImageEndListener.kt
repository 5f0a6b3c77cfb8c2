package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.RectF
import android.widget.LinearLayout

class ZoomImageEndListener(val activity:SignUpDetailActivity,
                           val expandedImageView:LinearLayout,
                           val startBounds:RectF, val finalBounds:RectF,
                           val startScale:Float):AnimatorListenerAdapter() {
    /**
     * On end or cancel, the activity lets go of its currentAnimator. Cancelling it here would call
     * back into onAnimationCancel while the set is still being cancelled.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity.currentAnimator = null
    }

    override fun onAnimationCancel(animation: Animator) {
        activity.currentAnimator = null
    }
}
