/*
 * Nullable number, title and description, all assigned by the single three-argument constructor.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Tip {
    var tipno: Int?= null
    var tip_title: String?=null
    var tip_desc: String?=null

    constructor(tipno: Int?, tip_title: String?, tip_desc: String?) {
        this.tipno = tipno
        this.tip_title = tip_title
        this.tip_desc = tip_desc
    }

}
