package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class Post :Serializable
{
    var postId: String=""
    var Category: String=""
    // Counts are held as strings defaulting to "0"; parse them before doing arithmetic.
    var CommentsCount: String="0"
    var createdAt: String=""
    var Hashtag: String=""
    var UserName: String=""
    var authorId: String=""
    var description: String=""
    var likesCount: String="0"
    var imageTitle: String=""
    var ProfilePic: String=""
    var gender: String=""
}
