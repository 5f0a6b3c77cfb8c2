/*
 * Mutable weight record; weight starts at 0.0 and every text field starts empty.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class WeightDb {
    var weight = 0.0
    var date = ""
    var month = ""
    var unit = ""
}
