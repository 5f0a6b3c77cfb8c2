/*
 * Gson mapping of a blog post JSON object, where each property is read from and written to the key
 * named in its SerializedName.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property carries Expose, so a Gson instance that excludes fields without Expose still
 * keeps all of them; title, content and _embedded are nullable, so callers must handle null.
 */
data class BlogModel(
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("date")
    var date: String,
    @Expose
    @SerializedName("slug")
    var slug: String,
    @Expose
    @SerializedName("status")
    var status: String,
    @Expose
    @SerializedName("title")
    var title: Title? = null,
    @Expose
    @SerializedName("content")
    var content: Content? = null,
    @Expose
    @SerializedName("_embedded")
    var _embedded: Embeded? = null
) : Serializable
