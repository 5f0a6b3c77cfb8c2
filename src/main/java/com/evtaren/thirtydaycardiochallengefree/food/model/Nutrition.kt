/*
 * Carries a recipe summary as mutable nullable fields that start at empty strings or zero: title,
 * timing, image, calories, servings, category, diet and goal preferences, category id and
 * favourite flag.
 */
package com.evtaren.thirtydaycardiochallengefree.food.model

class Nutrition {

    var receipeTitle: String? = ""
    var ingredients: String? = ""
    var methods: String? = ""
    var pre_Time: String? = ""
    var calories: String? = ""
    var servings: String? = ""
    var category: String? = ""
    var imgUrl: String? = ""
    var dietType: String? = ""
    var fitnessGoal: String? = ""
    var catId: Int? = 0
    var fav: Int? = 0

    /**
     * Sets only the title and category; the rest keep their initial values.
     */
    constructor(
        receipeTitle: String?,
        category: String?,
    ) {
        this.receipeTitle = receipeTitle
        this.category = category
    }

    constructor(
        receipeTitle: String?,
        pre_Time: String?,
        imgUrl: String?,
        category: String?,
        calories: String?,
        servings: String?,
        dietType: String?,
        fitnesGoal: String?,
        catId: Int?,
        fav:Int?
    ) {
        this.receipeTitle = receipeTitle
        this.pre_Time = pre_Time
        this.imgUrl = imgUrl
        this.category = category
        this.calories = calories
        this.servings = servings
        this.dietType=dietType
        this.fitnessGoal=fitnesGoal
        this.catId=catId
        // Neither constructor assigns ingredients or methods, so both stay "".
        this.fav=fav
    }

}
