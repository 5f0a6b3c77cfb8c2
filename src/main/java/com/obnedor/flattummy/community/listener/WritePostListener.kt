/*
 * Callback that passes a list of WritePost objects to implementers.
 */
package com.obnedor.flattummy.community.listener

import com.evtaren.thirtydaycardiochallengefree.model.community.WritePost

import java.util.ArrayList

interface WritePostListener {
    /**
     * Empty default body, so overriding is optional.
     */
    fun getWritePostResponse(arrayWritePost: ArrayList<WritePost>) {}
}
