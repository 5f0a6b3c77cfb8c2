package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.HomeExercise
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.Workout
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.ArrayList

/**
 * Runs queries on db against six level tables, a completed-day table and two water tables. Every
 * method catches its own exceptions and returns a fallback value (null, false or 0) instead of
 * throwing.
 */
class DatabaseHelper(private val acontext: Context) {

    private var db: SQLiteDatabase? = null
    private var pref: Prefs? = null

    // Method to get list of workout
    fun getWorkoutList(day: Int, leveltype: String): ArrayList<HomeExercise>? {
        var DB_TABLE_NAME = ""
        var list: ArrayList<HomeExercise>? = ArrayList()
        try {
            // Any leveltype other than the five names listed, including a differently cased one,
            // selects the advanced level 2 table. day is an Int, so interpolating it adds only
            // digits and a sign to the SQL.
            DB_TABLE_NAME = if (leveltype.equals("Beginner1")) {
                "Select * From $DB_TABLE_BEGINNERLEVEL1 Where Day = $day"
            } else if (leveltype.equals("Beginner2")) {
                "Select * From $DB_TABLE_BEGINNERLEVEL2 Where Day = $day"
            } else if (leveltype.equals("Intermediate1")) {
                "Select * From $DB_TABLE_INTERMEDIATELEVEL1 Where Day = $day"
            } else if (leveltype.equals("Intermediate2")) {
                "Select * From $DB_TABLE_INTERMEDIATELEVEL2 Where Day = $day"
            } else if (leveltype.equals("Advance1")) {
                "Select * From $DB_TABLE_ADVANCELEVEL1 Where Day = $day"
            } else {
                "Select * From $DB_TABLE_ADVANCELEVEL2 Where Day = $day"
            }
            // db!! throws when db is null, and the catch turns that into a null result.
            // getColumnIndex gives -1 for a missing column, and reading index -1 throws into the
            // same catch.
            val c = db!!.rawQuery(DB_TABLE_NAME, null)
            // This check keeps the do-while from reading a row that an empty cursor does not have.
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    list!!.add(
                        HomeExercise(
                            c.getInt(c.getColumnIndex("Day")),
                            c.getString(c.getColumnIndex("Exercise_Nm")),
                            c.getString(c.getColumnIndex("Exercise_Video")),
                            c.getString(c.getColumnIndex("Exercise_Time_Level1")),
                            c.getInt(c.getColumnIndex("Complete"))
                        )
                    )
                } while (c.moveToNext())
            }
            c.close()
            // Returns list of objects
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            // Null means the query failed. An empty list means it ran but no row had that day.
            return null
        }
    }

    // Method to Complete Workout
    fun setCompleteWorkout(day: Int, leveltype: String): Boolean {
        var DB_TABLE_NAME = ""
        try {
            Log.e("btnSaveExit day", "" + day)
            Log.e("btnSaveExit leveltype", "" + leveltype)
            // These branches compare against string resources, while getWorkoutList and
            // checkPrevDayCompletion compare against fixed names like "Beginner1". Callers must
            // pass the form each method expects. Any unmatched value falls through to the advanced
            // level 2 table.
            DB_TABLE_NAME = if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel1))) {
                "Update $DB_TABLE_BEGINNERLEVEL1 SET Complete = 1 Where Day = $day"
            } else if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel2))) {
                "Update $DB_TABLE_BEGINNERLEVEL2 SET Complete = 1 Where Day = $day"
            } else if (leveltype.equals(acontext.resources.getString(R.string.intermediatelevel1))) {
                "Update $DB_TABLE_INTERMEDIATELEVEL1 SET Complete = 1 Where Day = $day"
            } else if (leveltype.equals(acontext.resources.getString(R.string.intermediatelevel2))) {
                "Update $DB_TABLE_INTERMEDIATELEVEL2 SET Complete = 1 Where Day = $day"
            } else if (leveltype.equals(acontext.resources.getString(R.string.advancelevel1))) {
                "Update $DB_TABLE_ADVANCELEVEL1 SET Complete = 1 Where Day = $day"
            } else {
                "Update $DB_TABLE_ADVANCELEVEL2 SET Complete = 1 Where Day = $day"
            }
            Log.e("btnSaveExit query", "" + DB_TABLE_NAME)
            // This marks every row of that day, one per exercise. execSQL reports no row count, so
            // true is returned even when no row has that day.
            db!!.execSQL(DB_TABLE_NAME)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // Method to count the completed days of the selected level
    fun countCompletionLevel(leveltype: String): Int {
        var DB_TABLE_NAME = ""
        var count = 0
        var c: Cursor?
        try {
            // Counting distinct days means a day with several exercise rows counts once. For
            // example, day 1 with four completed rows and day 2 with two gives 2. With no
            // completed rows the query still returns one row, holding 0.
            DB_TABLE_NAME = if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel1))) {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_BEGINNERLEVEL1 Where Complete = 1"
            } else if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel2))) {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_BEGINNERLEVEL2 Where Complete = 1"
            } else if (leveltype.equals(acontext.resources.getString(R.string.intermediatelevel1))) {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_INTERMEDIATELEVEL1 Where Complete = 1"
            } else if (leveltype.equals(acontext.resources.getString(R.string.intermediatelevel2))) {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_INTERMEDIATELEVEL2 Where Complete = 1"
            } else if (leveltype.equals(acontext.resources.getString(R.string.advancelevel1))) {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_ADVANCELEVEL1 Where Complete = 1"
            } else {
                "SELECT Count(distinct Day) As Count FROM $DB_TABLE_ADVANCELEVEL2 Where Complete = 1"
            }
            c = db!!.rawQuery(DB_TABLE_NAME, null)
            if (c.count > 0) {
                c.moveToFirst()
                // The count query yields exactly one row, so this loop runs once.
                do {
                    count = c.getInt(c.getColumnIndex("Count"))
                } while (c.moveToNext())
            }
            c.close()
            // Returns count of completed workout
            return count
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    // Method to get List of workout each day
    fun getWorkoutDay(workoutname: String): ArrayList<Workout>? {
        var DB_TABLE_NAME = ""
        var list: ArrayList<Workout>? = ArrayList()
        try {
            Log.e("getWorkoutDay", "" + workoutname)
            Log.e("getWorkoutDay111", "" + acontext.resources.getString(R.string.beginnerlevel1))
            DB_TABLE_NAME = if (workoutname == acontext.resources.getString(R.string.beginnerlevel1)) {
                DB_TABLE_BEGINNERLEVEL1
            } else if (workoutname == acontext.resources.getString(R.string.beginnerlevel2)) {
                DB_TABLE_BEGINNERLEVEL2
            } else if (workoutname == acontext.resources.getString(R.string.intermediatelevel1)) {
                DB_TABLE_INTERMEDIATELEVEL1
            } else if (workoutname == acontext.resources.getString(R.string.intermediatelevel2)) {
                DB_TABLE_INTERMEDIATELEVEL2
            } else if (workoutname == acontext.resources.getString(R.string.advancelevel1)) {
                DB_TABLE_ADVANCELEVEL1
            } else {
                DB_TABLE_ADVANCELEVEL2
            }
            // Group By Day returns one row per day. Within a day, the query does not fix which row
            // supplies Exercise_Nm.
            val c = db!!.rawQuery("Select Day, Exercise_Nm From $DB_TABLE_NAME Group By Day", null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    list!!.add(
                        Workout(
                            c.getInt(c.getColumnIndex("Day")),
                            c.getString(c.getColumnIndex("Exercise_Nm"))
                        )
                    )
                } while (c.moveToNext())
            }
            c.close()
            // Returns list of objects
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Method to get list of exercise for each day
    fun getWorkoutExercise(day: Int, workoutname: String): ArrayList<Workout>? {
        var DB_TABLE_NAME = ""
        pref = Prefs(acontext)
        var list: ArrayList<Workout>? = ArrayList()
        try {
            DB_TABLE_NAME = if (workoutname == acontext.resources.getString(R.string.beginnerlevel1)) {
                DB_TABLE_BEGINNERLEVEL1
            } else if (workoutname == acontext.resources.getString(R.string.beginnerlevel2)) {
                DB_TABLE_BEGINNERLEVEL2
            } else if (workoutname == acontext.resources.getString(R.string.intermediatelevel1)) {
                DB_TABLE_INTERMEDIATELEVEL1
            } else if (workoutname == acontext.resources.getString(R.string.intermediatelevel2)) {
                DB_TABLE_INTERMEDIATELEVEL2
            } else if (workoutname == acontext.resources.getString(R.string.advancelevel1)) {
                DB_TABLE_ADVANCELEVEL1
            } else {
                DB_TABLE_ADVANCELEVEL2
            }
            // Unlike getWorkoutDay, this returns every exercise row of the day, each with its time
            // and video.
            val c = db!!.rawQuery("Select * From $DB_TABLE_NAME Where Day = $day", null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    list!!.add(
                        Workout(
                            c.getInt(c.getColumnIndex("Day")),
                            c.getString(c.getColumnIndex("Exercise_Nm")),
                            c.getString(c.getColumnIndex("Exercise_Time_Level1")),
                            c.getString(c.getColumnIndex("Exercise_Video"))
                        )
                    )
                } while (c.moveToNext())
            }
            c.close()
            // Returns List of exercise for each day
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Method to get the completed days of a challenge, or the sum over all challenges when isTotal is set
    fun getCompleteDayChallenge(challenge: String, isTotal: Boolean): Int {
        var DB_TABLE_NAME = ""
        var completeday = 0
        try {
            var c: Cursor?
            DB_TABLE_NAME = if (!isTotal) {
                "Select * From $DB_TABLE_COMPLETEDAY Where Workout_Challenge = ?"
            } else {
                "Select * From $DB_TABLE_COMPLETEDAY"
            }
            Log.e("getCompleteDayChallenge", "" + DB_TABLE_NAME)
            // The challenge is passed as a bound argument, so quotes in it cannot change the
            // query. The total form has no placeholder, so null is passed.
            c = db!!.rawQuery(DB_TABLE_NAME, if (!isTotal) arrayOf(challenge) else null)
            Log.e("c.count", "" + c.count)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // With isTotal, each row's Complete_Day is added, e.g. rows of 3 and 5 give 8.
                    // Otherwise each row overwrites the one before, so if several rows share a
                    // challenge only the last row read counts.
                    if (isTotal) {
                        completeday += c.getInt(c.getColumnIndex("Complete_Day"))
                    } else {
                        completeday = c.getInt(c.getColumnIndex("Complete_Day"))
                    }
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: Exception) {
            // The running value is still returned below, so a failure partway through a total
            // gives the partial sum read so far, not 0.
            e.printStackTrace()
            Log.e("not update", "false")
        }
        // Returns completed day
        return completeday
    }

    // Method to check previous day workout is completed
    fun checkPrevDayCompletion(leveltype: String, day: Int): Int {
        var DB_TABLE_NAME = ""
        var completedIndex = 0
        try {
            DB_TABLE_NAME = if (leveltype == "Beginner1") {
                "Select Complete FROM " + DB_TABLE_BEGINNERLEVEL1 + " Where Day = " + day
            } else if (leveltype == "Beginner2") {
                "Select Complete FROM " + DB_TABLE_BEGINNERLEVEL2 + " Where Day = " + day
            } else if (leveltype == "Intermediate1") {
                "Select Complete FROM " + DB_TABLE_INTERMEDIATELEVEL1 + " Where Day = " + day
            } else if (leveltype == "Intermediate2") {
                "Select Complete FROM " + DB_TABLE_INTERMEDIATELEVEL2 + " Where Day = " + day
            } else if (leveltype == "Advance1") {
                "Select Complete FROM " + DB_TABLE_ADVANCELEVEL1 + " Where Day = " + day
            } else {
                "Select Complete FROM " + DB_TABLE_ADVANCELEVEL2 + " Where Day = " + day
            }
            val c = db!!.rawQuery(DB_TABLE_NAME, null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // Only the last row read is kept. The method returns 0 when no row has that
                    // day, on any error, and when the day is not completed, so callers cannot tell
                    // these cases apart.
                    completedIndex = c.getInt(c.getColumnIndex("Complete"))
                } while (c.moveToNext())
            }
            c.close()
            // Returns 0(not completed) or 1(completed)
            return completedIndex
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    // Method to delete a glass of water drunk on the given date
    fun deleteTodayWaterGlass(date: String, number_glass: String) {
        var DB_TABLE_NAME = ""
        try {
            DB_TABLE_NAME = "DELETE FROM " + DB_TABLE_WATERTODAY + " Where Date_Today = ? AND AlreadyDrinkGlass_Today = ?"
            Log.e("DELETE water", DB_TABLE_NAME!!)
            // This removes every row that matches both the date and the glass number, not just
            // one.
            db!!.execSQL(DB_TABLE_NAME, arrayOf<Any>(date, number_glass))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Method to get the stored glass of water for the given date, or null if none
    fun checkTodayWaterInserted(date: String, number_glass: String): TodayWaterDetail? {
        var DB_TABLE_NAME = ""
        var detail: TodayWaterDetail? = null
        try {
            DB_TABLE_NAME = "Select * FROM " + DB_TABLE_WATERTODAY + " Where Date_Today = ? AND AlreadyDrinkGlass_Today = ?"
            Log.e("Today water", DB_TABLE_NAME!!)
            val c = db!!.rawQuery(DB_TABLE_NAME, arrayOf(date, number_glass))
            // Only the first matching row is read. Further rows for the same date and glass are
            // ignored.
            if (c.count > 0) {
                c.moveToFirst()
                detail = TodayWaterDetail()
                detail.setAlreadyDrinkGlass_Today(c.getString(c.getColumnIndex(KEY_WATER_TODAY_ALREADYDRINK)))
                detail.setDate_Today(c.getString(c.getColumnIndex(KEY_WATER_DATE_TODAY)))
                detail.setAmountOfGlass_Today(c.getString(c.getColumnIndex(KEY_WATER_AMOUNT_GLASS_TODAY)))
            }
            c.close()
            return detail
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Method to get the stored water record for the given date, or null if none
    fun checkWaterInserted(day: String): WaterDetail? {
        var DB_TABLE_NAME = ""
        var detail: WaterDetail? = null
        try {
            DB_TABLE_NAME = "Select * FROM " + DB_TABLE_WATER + " Where WaterDate = ?"
            Log.e("checkCaloryInserted", DB_TABLE_NAME!!)
            val c = db!!.rawQuery(DB_TABLE_NAME, arrayOf(day))
            // Only the first row for the date is used. Columns are read as strings whatever their
            // stored type.
            if (c.count > 0) {
                c.moveToFirst()
                detail = WaterDetail()
                detail.setDailyWaterGoal(c.getString(c.getColumnIndex(KEY_WATER_DAILYGOAL)))
                detail.setWaterQuntity(c.getString(c.getColumnIndex(KEY_WATER_QUNTUTY)))
                detail.setWaterDate(c.getString(c.getColumnIndex(KEY_WATER_DATE)))
                detail.setWaterMonth(c.getString(c.getColumnIndex(KEY_WATER_MONTH)))
                detail.setEveryDayWater(c.getString(c.getColumnIndex(KEY_WATER_EVERYDAY)))
                detail.setAlreadyDrinkGlass(c.getString(c.getColumnIndex(KEY_WATER_DRINKGLASSS)))
            }
            c.close()
            return detail
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * These fields are shared by every instance. Reading one before it is assigned throws
     * UninitializedPropertyAccessException, which each method's catch turns into its fallback
     * value.
     */
    companion object {

        private lateinit var DB_TABLE_BEGINNERLEVEL1: String
        private lateinit var DB_TABLE_BEGINNERLEVEL2: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL1: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL2: String
        private lateinit var DB_TABLE_ADVANCELEVEL1: String
        private lateinit var DB_TABLE_ADVANCELEVEL2: String
        private lateinit var DB_TABLE_COMPLETEDAY: String
        private lateinit var DB_TABLE_WATERTODAY: String
        private lateinit var DB_TABLE_WATER: String
        private lateinit var KEY_WATER_QUNTUTY: String
        private lateinit var KEY_WATER_DATE: String
        private lateinit var KEY_WATER_MONTH: String
        private lateinit var KEY_WATER_DAILYGOAL: String
        private lateinit var KEY_WATER_EVERYDAY: String
        private lateinit var KEY_WATER_DRINKGLASSS: String
        private lateinit var KEY_WATER_TODAY_ALREADYDRINK: String
        private lateinit var KEY_WATER_AMOUNT_GLASS_TODAY: String
        private lateinit var KEY_WATER_DATE_TODAY: String
    }
}
