/*
 * Logs the exception from a failed comment-like task under the tag "fail".
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object CommentLikeFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("fail", e.toString())

    }
}
