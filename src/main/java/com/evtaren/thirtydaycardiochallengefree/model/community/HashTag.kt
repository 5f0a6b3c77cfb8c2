/*
 * Serializable holder for one hashtag string with value equality, defaulting to empty.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

data class HashTag(var hashtag_data:String=""):Serializable
