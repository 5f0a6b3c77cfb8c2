/*
 * Reads the active network from ConnectivityManager: false when the service or an active network
 * is missing, true only when that network reports connected, which says nothing of whether a
 * server answers.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection, before a Firebase call or a download.
 */
object ConnectionDetector {

    @JvmStatic
    fun isConnectingToInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
