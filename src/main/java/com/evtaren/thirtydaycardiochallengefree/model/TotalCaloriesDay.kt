package com.evtaren.thirtydaycardiochallengefree.model

/**
 * One burned-calorie counter per level, each starting at zero.
 */
class TotalCaloriesDay {
    var BurnCalories_Level1: Int = 0
    var BurnCalories_Level2: Int = 0
    var BurnCalories_Level3: Int = 0
    var BurnCalories_Level4: Int = 0
    var BurnCalories_Level5: Int = 0
    var BurnCalories_Level6: Int = 0
}
