/*
 * Task failure callback that does nothing with the exception it receives.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import com.google.android.gms.tasks.OnFailureListener

object ResetWorkoutFailureListener : OnFailureListener {
    override fun onFailure(it: Exception) {}
}
