/*
 * Reads the JSON key source_url into a read-only string property through Gson.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Full(@SerializedName("source_url")
           @Expose
           val source_url: String
) {
}
