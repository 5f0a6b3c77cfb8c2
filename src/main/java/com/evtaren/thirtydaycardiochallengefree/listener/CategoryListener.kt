/*
 * Callback interface whose only method has an empty default body, so implementers may skip
 * overriding it.
 */
package com.evtaren.thirtydaycardiochallengefree.listener

interface CategoryListener {
    fun getCategoryResponse(arrCategory: HashMap<String, Int>,workoutType: String) {}

}
