/*
 * Holds the JSON value under the key rendered, mapped by Gson.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Content(
    @SerializedName("rendered")
    @Expose
    var rendered: String,

    )
