/*
 * Mutable recipe record with ten nullable fields; the seven-argument constructor fills all but
 * methods, ingredients and dietType.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Nutrition {
    var receipeTitle: String?=null
    var pre_Time: String?=null
    var imgUrl: String?=null
    var category: String?=null
    var calories: String?=null
    var servings: String?=null
    var catId: Int?=null
    var methods: String?=null
    var ingredients: String?=null
    var dietType: String?=null

    /**
     * Leaves every field null, so callers must set properties afterwards.
     */
    constructor() {

    }

    /**
     * methods, ingredients and dietType stay null until they are assigned separately.
     */
    constructor(receipeTitle: String?,pre_Time: String?,imgUrl: String?,category: String?,calories: String?,servings: String?,catId: Int?){
        this.receipeTitle =receipeTitle
        this.pre_Time =pre_Time
        this.imgUrl =imgUrl
        this.category =category
        this.calories =calories
        this.servings =servings
        this.catId =catId

    }

}
