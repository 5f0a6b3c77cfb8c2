package com.evtaren.thirtydaycardiochallengefree

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout

/**
 * On click, the expanded view zooms back to startBounds and startScale, then is hidden.
 */
class ZoomImageClickListener(val activity:SignUpDetailActivity,
                             val expandedImageView:LinearLayout,
                             val startBounds:RectF,val startScale:Float)
    :View.OnClickListener {
    override fun onClick(v: View?) {
        // A running zoom is cancelled first, so two animators never drive the same view
        // properties.
        if (activity.currentAnimator != null) {
            activity.currentAnimator!!.cancel()
        }
        val set = AnimatorSet()
        // X, Y, SCALE_X and SCALE_Y animate together in one set.
        set.play(
            ObjectAnimator
                .ofFloat(expandedImageView, View.X, startBounds.left)
        ).apply {
            with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top))
            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale))
            with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale))
        }
        set.duration = activity.shortAnimationDuration.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Alpha is reset to 1 so the next expansion starts opaque.
                expandedImageView.alpha = 1f
                expandedImageView.visibility = View.GONE
                activity.currentAnimator = null
            }

            // A cancel from a later click also hides the view. The set is already being cancelled,
            // so it is only let go here; cancelling it again would call back into this method.
            override fun onAnimationCancel(animation: Animator) {
                expandedImageView.alpha = 1f
                expandedImageView.visibility = View.GONE
                activity.currentAnimator = null
            }
        })
        set.start()
        // Stored so the next click can cancel this set.
        activity.currentAnimator = set
    }
}
