/*
 * The Activity has no behaviour of its own; callers only use its companion's constant as an extra
 * key.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.app.Activity

/**
 * Holds the extra key that says whether the picture picker may return several images.
 */
class HiddenActivity : Activity() {
    companion object {
        const val ALLOW_MULTIPLE_IMAGES = "ALLOW_MULTIPLE_IMAGES"
    }
}
