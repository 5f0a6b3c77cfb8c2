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
     * On end or cancel, the activity's currentAnimator is cancelled. It must be non-null when
     * either callback fires.
     */
    override fun onAnimationEnd(animation: Animator) {
        activity?.currentAnimator!!.cancel()
    }

    override fun onAnimationCancel(animation: Animator) {
        activity?.currentAnimator!!.cancel()
    }
}
