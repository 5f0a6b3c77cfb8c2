/*
 * Holds one process-wide mutable list of strings, shared through the companion object.
 */
package com.evtaren.thirtydaycardiochallengefree.food.model

class ReceipesImgList {

    companion object{
        var arrReceipesImg = ArrayList<String>()
    }
}
