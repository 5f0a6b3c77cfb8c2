/*
 * Pair of a nullable number and a nullable title, both set by the only constructor.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Notification {
    var noti_no: Int?= null
    var noti_title: String?=null

    constructor(noti_no: Int?, noti_title: String?) {
        this.noti_no = noti_no
        this.noti_title = noti_title
    }

}
