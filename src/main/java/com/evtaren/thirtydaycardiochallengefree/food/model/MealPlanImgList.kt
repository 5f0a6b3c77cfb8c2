package com.evtaren.thirtydaycardiochallengefree.food.model

class MealPlanImgList {
    /**
     * One process-wide mutable list, shared by every caller and starting empty.
     */
    companion object {
        var arrMealPlanImg: ArrayList<String> = ArrayList()
    }
}
