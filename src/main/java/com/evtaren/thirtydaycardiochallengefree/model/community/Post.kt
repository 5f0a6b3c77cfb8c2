/*
 * Serializable, mutable record of one community post, in which every field is a string with a
 * default.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class Post :Serializable
{
    var postId: String=""
    var category: String=""
    // Counts are held as text and start at 0, so callers parse them before any arithmetic.
    var commentsCount: String="0"
    var createdAt: String=""
    var hashtag: String=""
    var userName: String=""
    var authorId: String=""
    var description: String=""
    var likesCount: String="0"
    var imageTitle: String=""
    var profilePic: String=""
    var gender: String=""
}
