/*
 * Logs a failed post-report task at debug level, attaching the exception's stack trace.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

object PostReportFailureLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.d("DATA", "get failed with ", e)
    }
}
