package com.evtaren.thirtydaycardiochallengefree.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WorkoutDetails
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.ArrayList

class DatabaseHelper {

    private lateinit var acontext: Context
    /**
     * Every query dereferences db with !!, so until it is assigned each method fails into its
     * catch and returns its failure value.
     */
    private var db: SQLiteDatabase? = null
    private var pref: Prefs? = null

    /**
     * Returns null both when no row has this WaterDate and when the query fails; only the first
     * matching row is used.
     */
    fun getAllWaterDataDateWise(day: String): WaterDetail? {
        var waterDetail: WaterDetail? = null
        try {
            val query = "Select * FROM " + DB_TABLE_WATER + " Where WaterDate = ?"
            Log.e("checkCaloryInserted", query)
            val cursor = db!!.rawQuery(query, arrayOf(day))
            // The count check guards moveToFirst, since reading columns on an empty cursor would
            // throw.
            if (cursor.count > 0) {
                cursor.moveToFirst()

                waterDetail = WaterDetail()
                waterDetail.dailyWaterGoal = cursor.getString(cursor.getColumnIndex(KEY_WATER_DAILYGOAL))
                waterDetail.waterQuntity = cursor.getString(cursor.getColumnIndex(KEY_WATER_QUNTUTY))
                waterDetail.waterDate = cursor.getString(cursor.getColumnIndex(KEY_WATER_DATE))
                waterDetail.waterMonth = cursor.getString(cursor.getColumnIndex(KEY_WATER_MONTH))
                waterDetail.everyDayWater = cursor.getString(cursor.getColumnIndex(KEY_WATER_EVERYDAY))
                Log.e("waterDetail.WaterDate", waterDetail.waterDate)
                Log.e("waterDetail.EveryDayWater", waterDetail.everyDayWater)
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return waterDetail
    }

    /**
     * An empty table gives an empty list; null means the query threw.
     */
    val allWaterDataDes : ArrayList<WaterDetail>?
        get() {
            val arrWaterDetail = ArrayList<WaterDetail>()
            try {
                // WaterDate is ordered as stored text, so newest-first holds only if the stored
                // date text sorts in that order.
                val query = "Select * FROM " + DB_TABLE_WATER + " ORDER by WaterDate DESC"
                Log.e("queryqueryquery", query)
                val cursor = db!!.rawQuery(query, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()

                    // do-while reads the current row before advancing, which is why the cursor is
                    // positioned on the first row above.
                    do {

                        val waterDetail = WaterDetail()
                        waterDetail.dailyWaterGoal = cursor.getString(cursor.getColumnIndex(KEY_WATER_DAILYGOAL))
                        waterDetail.waterQuntity = cursor.getString(cursor.getColumnIndex(KEY_WATER_QUNTUTY))
                        waterDetail.waterDate = cursor.getString(cursor.getColumnIndex(KEY_WATER_DATE))
                        waterDetail.waterMonth = cursor.getString(cursor.getColumnIndex(KEY_WATER_MONTH))
                        waterDetail.everyDayWater = cursor.getString(cursor.getColumnIndex(KEY_WATER_EVERYDAY))
                        Log.e("waterDetail.WaterDate", waterDetail.waterDate)
                        Log.e("waterDetail.EveryDayWater", waterDetail.everyDayWater)

                        arrWaterDetail.add(waterDetail)
                    } while (cursor.moveToNext())

                }

                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            return arrWaterDetail
        }
        
    /**
     * Rows come back in whatever order SQLite returns them; no ORDER BY is applied here.
     */
    val allWaterData : ArrayList<WaterDetail>?
        get() {
            val arrWaterDetail = ArrayList<WaterDetail>()
            try {
                val query = "Select * FROM " + DB_TABLE_WATER
                val cursor = db!!.rawQuery(query, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()

                    do {

                        val waterDetail = WaterDetail()
                        waterDetail.dailyWaterGoal = cursor.getString(cursor.getColumnIndex(KEY_WATER_DAILYGOAL))
                        waterDetail.waterQuntity = cursor.getString(cursor.getColumnIndex(KEY_WATER_QUNTUTY))
                        waterDetail.waterDate = cursor.getString(cursor.getColumnIndex(KEY_WATER_DATE))
                        waterDetail.waterMonth = cursor.getString(cursor.getColumnIndex(KEY_WATER_MONTH))
                        waterDetail.everyDayWater = cursor.getString(cursor.getColumnIndex(KEY_WATER_EVERYDAY))
                        Log.e("waterDetail.WaterDate", waterDetail.waterDate)
                        Log.e("waterDetail.EveryDayWater", waterDetail.everyDayWater)

                        arrWaterDetail.add(waterDetail)
                    } while (cursor.moveToNext())

                }

                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            return arrWaterDetail
        }
    /**
     * Get WorkOut
     */
    val allWorkoutData : ArrayList<WorkoutDetails>?
        get() {
            val arrCaloriDetail = ArrayList<WorkoutDetails>()
            try {
                val query = "Select * FROM " + DB_TABLE_WORKOUT_DETAILS
                val cursor = db!!.rawQuery(query, null)
                if (cursor.count > 0) {
                    cursor.moveToFirst()

                    do {
                        arrCaloriDetail.add(
                            WorkoutDetails(
                                cursor.getString(cursor.getColumnIndex(KEY_WORKOUT_DAY)),
                                cursor.getString(cursor.getColumnIndex(KEY_WORKOUT_CALORIES)),
                                cursor.getString(cursor.getColumnIndex(KEY_WORKOUT))
                            )
                        )
                    } while (cursor.moveToNext())

                }

                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            return arrCaloriDetail
        }

    /**
     * Returns the first row for the day, or null both when there is none and when the query fails.
     */
    fun checkCaloryInserted(day: String): WorkoutDetails? {
        var caloriDetail: WorkoutDetails? = null
        try {
            val query = "Select * FROM " + DB_TABLE_WORKOUT_DETAILS + " Where Day_Complete = ?"
            Log.e("checkCaloryInserted", query)
            val cursor = db!!.rawQuery(query, arrayOf(day))
            if (cursor.count > 0) {
                cursor.moveToFirst()

                // Only the first matching row is read; any further rows for the same day are
                // ignored.
                caloriDetail = WorkoutDetails(
                    cursor.getString(cursor.getColumnIndex(KEY_WORKOUT_DAY)),
                    cursor.getString(cursor.getColumnIndex(KEY_WORKOUT_CALORIES)),
                    cursor.getString(cursor.getColumnIndex(KEY_WORKOUT))
                )
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return caloriDetail
    }

    fun insertOrUpdateWorkOut(day: String, caloryPerDay: String, workoutPerDay: String, update: Boolean) {
        try {

            // With update set, rows whose day column equals day are changed, and if none exists
            // zero rows change and nothing is inserted. Callers are expected to check with
            // checkCaloryInserted first to choose between update and insert.
            if (update) {
                val values = ContentValues()
                values.put(KEY_WORKOUT_CALORIES, caloryPerDay)
                values.put(KEY_WORKOUT, workoutPerDay)
                Log.e("insertOrUpdateWorkOut update", values.toString())
                val whereClause = KEY_WORKOUT_DAY + "=?"
                Log.e("insertOrUpdateWorkOut", db!!.update(DB_TABLE_WORKOUT_DETAILS, values, whereClause, arrayOf(day)).toString())
            } else {
                val values = ContentValues()
                values.put(KEY_WORKOUT_DAY, day)
                values.put(KEY_WORKOUT_CALORIES, caloryPerDay)
                values.put(KEY_WORKOUT, workoutPerDay)
                // Without update, a new row is always inserted, so calling this twice for the same
                // day can leave two rows for that day.
                db!!.insert(DB_TABLE_WORKOUT_DETAILS, null, values)
                Log.e("insertOrUpdateWorkOut inserted", values.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    fun getExersizeCount(leveltype: String, day: Int): Int {
        var count = 0
        try {

            var query = ""
            if (leveltype == acontext.resources.getString(R.string.beginnerlevel1)) {
                // day is an Int, so it is concatenated as a plain number; only leveltype picks the
                // table and it is never placed into the SQL.
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_BEGINNERLEVEL1 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.beginnerlevel2)) {
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_BEGINNERLEVEL2 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.intermediatelevel1)) {
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_INTERMEDIATELEVEL1 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.intermediatelevel2)) {
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_INTERMEDIATELEVEL2 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.advancelevel1)) {
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_ADVANCELEVEL1 + " Where Day = " + day
            } else
                query = "SELECT Count(distinct Exercise_Nm) As Count FROM " + DB_TABLE_ADVANCELEVEL2 + " Where Day = " + day


            Log.e("queryquery", query)

            val cursor = db!!.rawQuery(query, null)
            Log.e("c", cursor.count.toString())
            if (cursor.count > 0) {
                cursor.moveToFirst()

                // COUNT with no GROUP BY yields exactly one row, so this loop runs once and count
                // is that single value; a day with no rows gives 0.
                do {
                    count = cursor.getInt(cursor.getColumnIndex("Count"))
                } while (cursor.moveToNext())
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

        return count
    }

    fun getExersizeCalories(leveltype: String, day: Int): Int {
        var count = 0
        // acontext must already be set when this is called, because this line runs outside the try
        // and its failure is not caught here.
        this.pref = Prefs(acontext)
        try {

            var query = ""
            if (leveltype == acontext.resources.getString(R.string.beginnerlevel1)) {
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_BEGINNERLEVEL1 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.beginnerlevel2)) {
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_BEGINNERLEVEL2 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.intermediatelevel1)) {
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_INTERMEDIATELEVEL1 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.intermediatelevel2)) {
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_INTERMEDIATELEVEL2 + " Where Day = " + day
            } else if (leveltype == acontext.resources.getString(R.string.advancelevel1)) {
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_ADVANCELEVEL1 + " Where Day = " + day
            } else
                query = "SELECT DISTINCT TotalCalories_Level1,TotalCalories_Level2,TotalCalories_Level3,TotalCalories_Level4,TotalCalories_Level5,TotalCalories_Level6 FROM " + DB_TABLE_ADVANCELEVEL2 + " Where Day = " + day


            Log.e("queryquery", query)

            val cursor = db!!.rawQuery(query, null)
            Log.e("c", cursor.count.toString())
            if (cursor.count > 0) {
                cursor.moveToFirst()

                // DISTINCT drops duplicate rows, but if the day still has several distinct calorie
                // rows, each pass overwrites count and the last row read wins.
                do {
                    // Without a stored BMI level the calories stay unchanged
                    if (pref!!.bmiLevel != null) {
                        // The BMI level strings must match exactly and case-sensitively; they pick
                        // one of the six TotalCalories columns for the day.
                        if (pref!!.bmiLevel == "Under_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level1"))
                        } else if (pref!!.bmiLevel == "Normal_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level2"))
                        } else if (pref!!.bmiLevel == "Over_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level3"))
                        } else if (pref!!.bmiLevel == "Obesity_1") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level4"))
                        } else if (pref!!.bmiLevel == "Obesity_2") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level5"))
                        } else
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level6"))
                    }

                } while (cursor.moveToNext())
            }

            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

        return count
    }

    fun restartAllWorkout(workoutname: String): Boolean {
        try {
            val table = if (workoutname == acontext.resources.getString(R.string.beginnerlevel1))
                DB_TABLE_BEGINNERLEVEL1
            else if (workoutname == acontext.resources.getString(R.string.beginnerlevel2))
                DB_TABLE_BEGINNERLEVEL2
            else if (workoutname == acontext.resources.getString(R.string.intermediatelevel1))
                DB_TABLE_INTERMEDIATELEVEL1
            else if (workoutname == acontext.resources.getString(R.string.intermediatelevel2))
                DB_TABLE_INTERMEDIATELEVEL2
            else if (workoutname == acontext.resources.getString(R.string.advancelevel1))
                DB_TABLE_ADVANCELEVEL1
            else
                DB_TABLE_ADVANCELEVEL2

            // This has no WHERE clause, so every day's Complete flag in the chosen table is
            // cleared to 0.
            val query = "Update $table SET Complete = 0"
            Log.e("queryquery", query)

            db!!.execSQL(query)

            // true only means execSQL did not throw; it does not report how many rows were reset.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * These names are lateinit and must be assigned before any query runs. Reading one unassigned
     * throws inside the try blocks, so the methods return null, 0 or false instead.
     */
    companion object {

        // Workout Details
        private lateinit var DB_TABLE_BEGINNERLEVEL1: String
        private lateinit var DB_TABLE_BEGINNERLEVEL2: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL1: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL2: String
        private lateinit var DB_TABLE_ADVANCELEVEL1: String
        private lateinit var DB_TABLE_ADVANCELEVEL2: String
        private lateinit var DB_TABLE_WORKOUT_DETAILS: String

        //Water Details
        private lateinit var DB_TABLE_WATER: String
        private lateinit var KEY_WATER_QUNTUTY: String
        private lateinit var KEY_WATER_DATE: String
        private lateinit var KEY_WATER_MONTH: String
        private lateinit var KEY_WATER_DAILYGOAL: String
        private lateinit var KEY_WATER_EVERYDAY: String
        private lateinit var KEY_WORKOUT_DAY: String
        private lateinit var KEY_WORKOUT_CALORIES: String
        private lateinit var KEY_WORKOUT: String
    }
}
