/*
 * Wraps the media_details JSON object, which stays null when that key is absent.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MediaData(
    @SerializedName("media_details")
    @Expose
    var mediaDetails: MediaDetails?=null
)
