/*
 * Serializable data class for one post comment; every field defaults to an empty string or zero,
 * so it can be built with no arguments.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

data class PostComment(
          var created_Date :String = "",
          var authorId : String = "",
          var id : String ="",
          var likeByMe :String = "",
          var likesCount: Int = 0,
          var text : String = "",
          var userName : String = ""

) : Serializable
