package com.evtaren.thirtydaycardiochallengefree.database

// Holds the shared database name, table names, column keys and version number,
// exposed through the companion object.
class DatabaseHelper {

    /**
     * Every member is shared state on the companion object, so all callers read the same values.
     * The private setters mean only code inside this companion object can assign them.
     */
    companion object{
        /**
         * Reading any lateinit name here before it has been assigned throws
         * UninitializedPropertyAccessException, so these values must be set before any database or
         * table access.
         */
        lateinit var DB_NAME: String
            private set
        lateinit var DB_TABLE_EXERCISE: String
            private set
        lateinit var DB_TABLE_EXERCISE1: String
            private set
        lateinit var DB_TABLE_PLANRECIPE: String
            private set
        lateinit var DB_TABLE_MEAL_PLAN: String
            private set
        lateinit var DB_TABLE_NOTIFICATION: String
            private set
        lateinit var DB_TABLE_DAILYTIPS: String
            private set
        lateinit var DB_TABLE_BEGINNERLEVEL1: String
            private set
        lateinit var DB_TABLE_BEGINNERLEVEL2: String
            private set
        lateinit var DB_TABLE_INTERMEDIATELEVEL1: String
            private set
        lateinit var DB_TABLE_INTERMEDIATELEVEL2: String
            private set
        lateinit var DB_TABLE_ADVANCELEVEL1: String
            private set
        lateinit var DB_TABLE_ADVANCELEVEL2: String
            private set
        lateinit var DB_TABLE_CAMERA: String
            private set
        lateinit var DB_TABLE_WORKOUT_DETAILS: String
            private set
        lateinit var DB_TABLE_TIP: String
            private set
        lateinit var DB_TABLE_WEIGHT: String
            private set
        lateinit var DB_TABLE_COMPLETEDAY: String
            private set
        lateinit var DB_TABLE_WATERTODAY: String
            private set
        lateinit var DB_TABLE_WATER: String
            private set
        lateinit var KEY_WATER_QUNTUTY: String
            private set
        lateinit var KEY_WATER_DATE: String
            private set
        lateinit var KEY_WATER_MONTH: String
            private set
        lateinit var KEY_WATER_DAILYGOAL: String
            private set
        lateinit var KEY_WATER_EVERYDAY: String
            private set
        lateinit var KEY_WATER_DATE_FORMATE: String
            private set
        lateinit var KEY_WATER_DRINKGLASSS: String
            private set
        lateinit var DB_TABLE_WALKS: String
            private set
        lateinit var KEY_WALKS_STEPS: String
            private set
        lateinit var KEY_WALKS_TODAY_STEPS_: String
            private set
        lateinit var KEY_WALKS_DATE_STEPS: String
            private set
        lateinit var KEY_WALKS_MONTH_STEPS: String
            private set
        lateinit var KEY_WALKS_LASTWEEK_STEPS: String
            private set
        lateinit var KEY_WALKS_DATE_FORMATE_STEPS: String
            private set
        lateinit var KEY_WATER_TODAY_ALREADYDRINK: String
            private set
        lateinit var KEY_WATER_AMOUNT_GLASS_TODAY: String
            private set
        lateinit var KEY_WATER_DATE_TODAY: String
            private set
        /**
         * Kotlin does not allow lateinit on a primitive Int, so the version needs an initial
         * value. It reads 0 until it is assigned.
         */
        var DB_VERSION = 0
            private set
        /**
         * The weight, image and workout column keys follow the same rule: they can only be
         * assigned from inside this companion object.
         */
        lateinit var KEY_WEIGHT_ID: String
            private set

        lateinit var KEY_WEIGHT: String
            private set
        lateinit var KEY_WEIGHT_TYPE: String
            private set
        lateinit var KEY_WEIGHT_DATE: String
            private set
        lateinit var KEY_MONTH: String
            private set
        lateinit var KEY_IMAGEDATA: String
            private set
        lateinit var KEY_IMAGENAME: String
            private set
        lateinit var KEY_WORKOUT_DAY: String
            private set
        lateinit var KEY_WORKOUT_CALORIES: String
            private set
        lateinit var KEY_WORKOUT: String
            private set

    }
}
