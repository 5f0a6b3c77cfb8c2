/*
 * Callback that passes a list of VideoDownloadList entries plus a type string; its default body
 * does nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.listener

import com.evtaren.thirtydaycardiochallengefree.model.VideoDownloadList

interface VideoListener {
    fun getVideoResponse(arrVideolist: ArrayList<VideoDownloadList>, workouttype: String) {}
}
