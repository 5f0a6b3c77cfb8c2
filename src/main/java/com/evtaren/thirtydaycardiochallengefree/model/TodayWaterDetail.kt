package com.evtaren.thirtydaycardiochallengefree.model

 /**
  * Fields start as empty strings rather than null, and counts are held as text.
  */
 class TodayWaterDetail {

    var Date_Today: String = ""

    var AmountOfGlass_Today: String = ""

    var AlreadyDrinkGlass_Today: String = ""
}
