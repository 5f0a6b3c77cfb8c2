/*
 * Six string fields, all empty by default except alreadyDrinkGlass, which starts as "0".
 */
package com.evtaren.thirtydaycardiochallengefree.model

 class WaterDetail {
    var everyDayWater: String = ""

    var dailyWaterGoal: String = ""

    var waterDate: String = ""

    var waterMonth: String = ""

    var waterQuntity: String = ""

    var alreadyDrinkGlass: String = "0"
}
