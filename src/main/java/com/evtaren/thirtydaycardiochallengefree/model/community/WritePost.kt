/*
 * Serializable holder for a user's id, username, display name and avatar template; its only
 * constructor takes all four, storing uname in username.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class WritePost : Serializable{
    var id: String = ""
    var username: String = ""
    var name : String = ""
    var avatar_template : String = ""
    constructor(
        id: String,
        uname: String,
        name: String,
        avatar_template: String
    ) {
        this.id = id
        this.username = uname
        this.name = name
        this.avatar_template = avatar_template
    }

}
