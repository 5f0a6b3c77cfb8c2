/*
 * Holds one reply as a Serializable bean whose mutable fields all start as empty strings, zero or
 * false. Three constructors fill different subsets: none, a form with body, topic and action
 * flags, and a form with author, like state, picture and gender. Any field a constructor skips
 * keeps its default.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class PostReply : Serializable {

    var id: String = ""
    var title: String = ""
    var cooked: String = ""
    var topicId: Int = 0
    var createAt: String = ""
    var username: String = ""
    var imgUrl: String = ""
    var likeCount: String = ""
    var autherId: String = ""
    var likeByMe: String = ""
    var isReplied: Boolean = false
    var profilePic: String = ""
    var gender: String = ""
    var canAct: Boolean = false
    var acted: Boolean = false
    var canUndo: Boolean = false
    var isCommentLike:Boolean = false

    constructor() {

    }

    /**
     * Leaves autherId, likeByMe, profilePic, gender and isCommentLike at their defaults; the
     * created_at parameter is stored in createAt.
     */
    constructor(
        id: String,
        title: String,
        cooked: String,
        topicId: Int,
        created_at: String,
        username: String,
        imgUrl: String,
        isReplied: Boolean,
        likeCount: String,
        canAct: Boolean,
        acted: Boolean,
        canUndo: Boolean
    ) {
        this.id = id
        this.title = title
        this.cooked = cooked
        this.topicId = topicId
        this.createAt = created_at
        this.username = username
        this.imgUrl = imgUrl
        this.isReplied = isReplied
        this.likeCount = likeCount
        this.canAct = canAct
        this.acted = acted
        this.canUndo = canUndo
    }
    /**
     * Leaves cooked, topicId, imgUrl, isReplied, the three action flags and isCommentLike at their
     * defaults; the ProfilePic parameter is stored in profilePic.
     */
    constructor(
        created_at: String,
        autherId: String,
        id: String,
        likeByMe: String,
        likeCount: String,
        title: String,
        username: String,
        ProfilePic : String,
        gender : String)
    {
        this.createAt = created_at
        this.autherId = autherId
        this.id = id
        this.likeByMe = likeByMe
        this.likeCount = likeCount
        this.title = title
        this.username = username
        this.profilePic = ProfilePic
        this.gender = gender
    }

}
