/*
 * Listens to a view Animation's start, repeat and end callbacks, and does nothing in any of them.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.view.animation.Animation

class CollapseAnimationListener() : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
