/*
 * Holds one meal-plan entry as mutable nullable fields, each starting at an empty string or zero.
 * The two constructors fill different subsets: one sets only the title and category, and the other
 * fills the nutrition, serving, day and preference details. Any field a constructor skips keeps
 * its initial value.
 */
package com.evtaren.thirtydaycardiochallengefree.food.model

class MealPlan {

    var receipeTitle: String? = ""
    var ingredients: String? = ""
    var methods: String? = ""
    var pre_Time: String? = ""
    var calories: String? = ""
    var fat: Float? = 0f
    var carbs: Float? = 0f
    var protine: String? =""
    var mealType: String? = ""
    var totalServe: String? = ""
    var yourServings: String? = ""
    var category: String? = ""
    var imgUrl: String? = ""
    var day: Int? = 0
    var dietType: String? = ""
    var fitnessGoal: String? = ""
    var catId: Int? = 0
    var fav: Int? = 0

    /**
     * Leaves every field except the title and category at its initial value.
     */
    constructor(
        receipeTitle: String?,
        category: String?,
    ) {
        this.receipeTitle = receipeTitle
        this.category =category
    }

    constructor(
        receipeTitle: String?,
        ingredients: String?,
        preparation: String?,
        pre_Time: String?,
        calories:String?,
        fat: Float?,
        carbs: Float?,
        protine: String?,
        yourServings: String?,
        mealType: String?,
        imgUrl: String?,
        day: Int?,
        fav:Int?,
        dietType: String?,
        fitnesGoal: String?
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
        // This constructor never assigns category, catId or totalServe, so they stay "" and 0.
        this.fitnessGoal=fitnesGoal
    }
}
