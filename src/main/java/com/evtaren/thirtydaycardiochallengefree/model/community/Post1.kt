/*
 * Holds the same post fields as a Serializable data class, so equality and copy compare values.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

data class Post1(
    var postId: String="",
    var category: String="",
    var commentsCount: String="0",
    var createdAt: String="",
    var hashtag: String="",
    var userName: String="",
    var authorId: String="",
    var description: String="",
    var likesCount: String="0",
    var imageTitle: String="",
    var profilePic: String="",
    var gender: String,

    ) :Serializable
