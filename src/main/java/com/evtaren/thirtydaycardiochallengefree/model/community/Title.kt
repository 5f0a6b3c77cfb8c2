/*
 * Gson model mapping the JSON key "rendered" onto a string property.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Title (

	@SerializedName("rendered") @Expose var rendered: String
)
