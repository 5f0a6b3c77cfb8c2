/*
 * Mutable holder for one day's exercise entry; all fields are nullable and set together by the
 * single constructor.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class HomeExercise {
    var exerday: Int?= null
    var exername: String?= null
    var exertime: String?=null
    var exervideoname: String?= null
    var exerComplete: Int?=null

    /**
     * Parameter order differs from field order: the video name comes before the time.
     */
    constructor(exerday: Int?,exername: String?, exervideoname: String?, exertime: String?, exerComplete: Int?){
        this.exerday= exerday
        this.exername= exername
        this.exertime= exertime
        this.exervideoname= exervideoname
        this.exerComplete= exerComplete
    }
}
