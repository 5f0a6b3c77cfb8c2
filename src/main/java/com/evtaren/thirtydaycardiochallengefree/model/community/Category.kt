/*
 * Serializable id and name pair with a mutable selection flag.
 */
package com.evtaren.thirtydaycardiochallengefree.model.community

import java.io.Serializable

class Category(
    var id: String,
    var name: String,
    var isSelected: Boolean
) : Serializable
