package com.evtaren.thirtydaycardiochallengefree.model

class WalkDetail {
    /**
     * Reading DateSteps or TodaySteps before assigning them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var DateSteps: String
    lateinit var TodaySteps: String
    var TotalSteps: String = ""
    var MonthSteps: String = ""
    var LastWeekSteps: String = ""
    var DateSteps_Formate: String ="0"
}
