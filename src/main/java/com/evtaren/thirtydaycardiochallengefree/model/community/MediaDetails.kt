/*
 * Links media details to the Sizes object under the JSON key sizes, possibly null.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MediaDetails(@SerializedName("sizes")
    @Expose
    var sizes: Sizes?=null
)
