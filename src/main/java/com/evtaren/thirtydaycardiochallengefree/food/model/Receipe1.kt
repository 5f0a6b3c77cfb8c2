/*
 * Mirrors the recipe model with numeric calories only, holding the title, ingredients, preparation
 * steps, nutrition figures, servings, meal type, image, day, preferences, category and favourite
 * flag. All of these are mutable nullable fields starting at an empty string or zero. The short
 * constructor sets the title and category, and the full one sets every field except totalServe.
 */
package com.evtaren.thirtydaycardiochallengefree.food.model

class Receipe1 {

    var receipeTitle: String? = ""
    var ingredients: String? = ""
    var methods: String? = ""
    var pre_Time: String? = ""
    var calories: Int? = 0
    var fat: Float? = 0f
    var carbs: Float? = 0f
    var protine: Float? = 0f
    var mealType: String? = ""
    var totalServe: String? = ""
    var yourServings: Int? = 0
    var category: String? = ""
    var imgUrl: String? = ""
    var day: Int? = 0
    var dietType: String? = ""
    var fitnessGoal: String? = ""
    var catId: Int? = 0
    var fav: Int? = 0

    constructor(
        receipeTitle: String?,
        category: String?,
        ) {
        this.receipeTitle = receipeTitle
        this.category =category

    }

    /**
     * catId and category are non-null parameters here, so callers must supply values, though the
     * fields themselves can still be set to null later.
     */
    constructor(
        receipeTitle: String?,
        ingredients: String?,
        preparation: String?,
        pre_Time: String?,
        calories: Int?,
        fat: Float?,
        carbs: Float?,
        protine: Float?,
        yourServings: Int?,
        mealType: String?,
        imgUrl: String?,
        day: Int?,
        fav:Int?,
        dietType: String?,
        fitnesGoal: String?,
        catId: Int,
        category: String
    ) {
        this.receipeTitle = receipeTitle
        this.ingredients = ingredients
        // The preparation argument is stored in methods.
        this.methods = preparation
        this.pre_Time = pre_Time
        this.calories = calories
        this.fat = fat
        this.carbs = carbs
        this.protine = protine
        this.yourServings = yourServings
        this.mealType = mealType
        this.imgUrl = imgUrl
        this.day=day
        this.fav=fav
        this.dietType=dietType
        this.fitnessGoal=fitnesGoal
        this.catId=catId
        this.category=category
    }

}
