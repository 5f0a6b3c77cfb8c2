/*
 * Nullable weight entry holding a type, value, date, month and id; id defaults to an empty string.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Weight {

    var weightType: String? = null
    var weight: Double? = null
    var date: String? = null
    var month: String? =null
    var id: String? = ""

    /**
     * Leaves every field at its declared initial value: id stays empty and the rest stay null.
     */
    constructor(){
        this.weightType= weightType
        this.weight= weight
        this.date= date
        this.id= id
    }

    /**
     * Sets four fields; id keeps its empty-string default.
     */
    constructor( weight: Double?, date: String?, month: String?, weightType: String?
    ) {
        this.weight= weight
        this.date= date
        this.month= month
        this.weightType= weightType
    }
}
