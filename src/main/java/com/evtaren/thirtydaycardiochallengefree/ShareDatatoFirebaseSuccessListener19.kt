/*
 * Logs SUCCESS at error level under an empty tag whenever a Void Task succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener

object ShareDatatoFirebaseSuccessListener19 : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.e("", "SUCCESS")

    }

}
