/*
 * Day, calories and count for a workout, each held as nullable text.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class WorkoutDetails
    (var workoutday: String?, var workoutCalories: String?, var workoutCount: String?)
