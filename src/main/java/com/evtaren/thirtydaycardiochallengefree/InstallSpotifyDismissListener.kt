/*
 * Dismisses the dialog on any button press, ignoring which button index was clicked.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.DialogInterface

internal object InstallSpotifyDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
