/*
 * Keeps one mutable list of Category items, shared across the app through the companion object.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.util.ArrayList

class PostCategoryList {
    companion object {

        var arrPostCategory= ArrayList<Category>()
    }
}
