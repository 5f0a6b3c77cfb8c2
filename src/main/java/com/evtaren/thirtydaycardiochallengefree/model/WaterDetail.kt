package com.evtaren.thirtydaycardiochallengefree.model

 class WaterDetail {
    var EveryDayWater: String = ""

    var DailyWaterGoal: String = ""

    var WaterDate: String = ""

    var WaterMonth: String = ""

    var WaterQuntity: String = ""

    /**
     * The glass count starts at "0" while the other fields start empty.
     */
    var alreadyDrinkGlass: String = "0"
}
