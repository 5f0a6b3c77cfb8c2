/*
 * Wraps one ProgressDialog built at construction; init gives it the please-wait text and makes it
 * uncancelable, so back presses and outside taps never close it and only dismiss() does.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.app.ProgressDialog
import android.content.Context
import com.evtaren.thirtydaycardiochallengefree.R

/**
 * A spinner dialog shown while a Firebase call runs; callers dismiss it when the call ends.
 */
class ProgressDialogHelper(context: Context) {

    private val progressDialog = ProgressDialog(context)

    init {
        progressDialog.setMessage(context.getString(R.string.please_wait))
        progressDialog.setCancelable(false)
    }

    val isShowing: Boolean
        get() = progressDialog.isShowing

    fun show() {
        progressDialog.show()
    }

    fun dismiss() {
        progressDialog.dismiss()
    }
}
