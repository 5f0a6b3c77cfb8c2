/*
 * Per-day completion, calorie and workout values, all kept as text that starts empty.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class WorkoutCalories {
    var day_Complete = ""
    var caloriesPerDay = ""
    var workoutPerDay = ""
}
