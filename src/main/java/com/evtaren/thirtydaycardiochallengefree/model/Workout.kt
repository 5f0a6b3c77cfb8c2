/*
 * Describes either one day's exercise or a challenge's progress, depending on which of the three
 * constructors built it.
 */
package com.evtaren.thirtydaycardiochallengefree.model

class Workout {
    var dayNo = 1
    lateinit var exeriseName: String
    lateinit var exerciseReps: String
    lateinit var exerciseImage: String
    lateinit var workoutChallenge: String
    lateinit var workoutType: String
    var completeDay = 0

    /**
     * Leaves exerciseReps, exerciseImage, workoutChallenge and workoutType unset, so reading any
     * of them throws UninitializedPropertyAccessException.
     */
    constructor(dayNo: Int, exeriseName: String) {
        this.dayNo = dayNo
        this.exeriseName = exeriseName
    }

    constructor(dayNo: Int, exeriseName: String, exerciseReps: String, exerciseImage: String) {
        this.dayNo = dayNo
        this.exeriseName = exeriseName
        this.exerciseReps = exerciseReps
        this.exerciseImage = exerciseImage
    }

    /**
     * Sets no exercise fields, so dayNo stays 1 and exeriseName, exerciseReps and exerciseImage
     * must not be read.
     */
    constructor(workoutChallenge: String, workoutType: String, completeDay: Int) {
        this.workoutChallenge = workoutChallenge
        this.workoutType = workoutType
        this.completeDay = completeDay
    }

}
