/*
 * Closes the clicked dialog whichever button was pressed; a null dialog throws.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.DialogInterface

object CommentReportDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        dialog!!.dismiss()

    }
}
