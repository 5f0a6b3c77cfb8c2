/*
 * Gson model mapping the JSON key "full" onto a nullable Full that defaults to null.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Sizes   (

	@SerializedName("full") @Expose var full: Full? = null
)
