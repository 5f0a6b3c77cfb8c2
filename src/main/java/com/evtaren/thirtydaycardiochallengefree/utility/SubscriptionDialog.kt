/*
 * Warns a subscriber whose payment is on hold and offers to open the Google Play subscription page
 * for the given subscription id. The dialog appears only while prefs.subdontShow is true. Choosing
 * the neutral button sets it to false, so later ActionHold calls show nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.evtaren.thirtydaycardiochallengefree.R

class SubscriptionDialog {

    /**
     * The context must be able to host a dialog, such as an Activity, because AlertDialog needs a
     * window to show in.
     */
    fun ActionHold(context: Context, SubScriptionId: String) {
        val prefs = Prefs(context)
        if (prefs.subdontShow) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Subscriber with payment pending")
            builder.setMessage("There is a problem with your subscription. Click OK to go to the Google Play subscription settings to fix your payment method.")
            builder.setNeutralButton(
                context.getResources().getString(R.string.dontShowagain),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        prefs.subdontShow = false
                    }
                })
            builder.setPositiveButton(
                context.getResources().getString(R.string.ok),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        val openURL = Intent(Intent.ACTION_VIEW)
                        // The link carries the sku and this app's package name so Play can open
                        // that subscription's management page.
                        openURL.data =
                            Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + SubScriptionId + "&package=" + context.getPackageName())
                        // startActivity throws when nothing handles the link; the exception
                        // becomes a short toast instead of a crash.
                        try {
                            context.startActivity(openURL)
                        } catch (e: Exception) {
                            Toast.makeText(
                                context,
                                "Couldn't launch the subscription page",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
            // This button only dismisses the dialog, so it will appear again on the next call.
            builder.setNegativeButton(
                context.getResources().getString(R.string.reset_no),
                object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {

                    }
                })
            val alert = builder.create()
            alert.show()
        }
    }
}
