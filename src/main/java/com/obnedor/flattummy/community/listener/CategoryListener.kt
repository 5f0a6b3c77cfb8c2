/*
 * Callback that passes a list of Category objects to implementers.
 */
package com.obnedor.flattummy.community.listener

import com.evtaren.thirtydaycardiochallengefree.model.community.Category

import java.util.ArrayList

interface CategoryListener {
    /**
     * Empty default body, so overriding is optional.
     */
    fun getCategoryResponse(arrayCategory: ArrayList<Category>) {}
}
