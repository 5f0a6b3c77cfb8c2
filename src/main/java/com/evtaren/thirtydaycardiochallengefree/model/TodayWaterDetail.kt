/*
 * Three string fields for today's water record, each defaulting to an empty string.
 */
package com.evtaren.thirtydaycardiochallengefree.model

 class TodayWaterDetail {

    var date_Today: String = ""

    var amountOfGlass_Today: String = ""

    var alreadyDrinkGlass_Today: String = ""
}
