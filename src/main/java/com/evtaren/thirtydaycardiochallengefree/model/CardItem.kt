package com.evtaren.thirtydaycardiochallengefree.model

/**
 * One row of a level table as the get<Level>Workouts queries read it: day, exercise name,
 * exercise time and the Complete flag.
 */
class CardItem(var day: Int, var exerciseName: String?, var exerciseTime: String?, var complete: Int)
