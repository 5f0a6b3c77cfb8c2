package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

data class Post1(
    var postId: String="",
    var Category: String="",
    var CommentsCount: String="0",
    var createdAt: String="",
    var Hashtag: String="",
    var UserName: String="",
    var authorId: String="",
    var description: String="",
    var likesCount: String="0",
    var imageTitle: String="",
    var ProfilePic: String="",
    var gender: String,

    ) :Serializable
