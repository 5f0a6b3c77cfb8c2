/*
 * Plain mutable holder for four nullable strings, filled by one of two constructors.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Exercise {
    var exername: String?= null
    var exerlevel: String?=null
    var exerimgname: String?= null
    var exerdesc: String?= null

    /**
     * Leaves exerimgname null; the parameter order starts with level, not name.
     */
    constructor(exerlevel: String?, exername: String?, exerdesc: String?){
        this.exername= exername
        this.exerlevel= exerlevel
        this.exerdesc= exerdesc
    }


    /**
     * Takes the same order as the three-argument form, with the image name inserted third.
     */
    constructor(exerlevel: String?, exername: String?,exerimgname: String?, exerdesc: String?){
        this.exername= exername
        this.exerlevel= exerlevel
        this.exerimgname= exerimgname
        this.exerdesc= exerdesc
    }
}
