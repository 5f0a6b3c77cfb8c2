/*
 * Six independent integer counters, one per level from one to six, each starting at zero.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class TotalCaloriesDay {
    var burnCalories_Level1: Int = 0
    var burnCalories_Level2: Int = 0
    var burnCalories_Level3: Int = 0
    var burnCalories_Level4: Int = 0
    var burnCalories_Level5: Int = 0
    var burnCalories_Level6: Int = 0
}
