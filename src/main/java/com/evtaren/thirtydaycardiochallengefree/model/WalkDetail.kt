/*
 * Step-count strings; the two lateinit fields throw if read before they are assigned, while the
 * others have defaults.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class WalkDetail {
    lateinit var dateSteps: String
    lateinit var todaySteps: String
    var totalSteps: String = ""
    var monthSteps: String = ""
    var lastWeekSteps: String = ""
    var dateSteps_Formate: String ="0"
}
