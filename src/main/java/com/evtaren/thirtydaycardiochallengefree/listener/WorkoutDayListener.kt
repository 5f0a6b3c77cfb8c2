/*
 * Callback that carries a name, a level string and a day number; its default body does nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.listener

interface WorkoutDayListener {

    fun getWorkoutVideoResponse(workoutname: String,workoutlevel:String,dayNo:Int) {}

}
