package com.evtaren.thirtydaycardiochallengefree.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.Weight
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatabaseHelper(private val acontext: Context) {
    private var db: SQLiteDatabase? = null
    private var pref: Prefs? = null

    /**
     * Returns "" when the weight table is empty. Otherwise returns the date text of the first row
     * in ascending date order.
     */
    fun getLowestDate(): String {
        var lowestDate = ""
        val selectQuery = "SELECT * From " + DB_TABLE_WEIGHT + " ORDER BY " + KEY_WEIGHT_DATE + " ASC"
        Log.e("getLowestDate", selectQuery)

        val c = db!!.rawQuery(selectQuery, null)

        try {
            if (c.moveToFirst()) {

                    lowestDate = c.getString(c.getColumnIndex(KEY_WEIGHT_DATE))

            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return lowestDate
    }
    /**
     * Returns "" when the weight table is empty. Otherwise returns the date text of the first row
     * in descending date order.
     */
    fun gethighestDate(): String {
        var highestDate = ""
        val selectQuery = "SELECT * From " + DB_TABLE_WEIGHT + " ORDER BY " + KEY_WEIGHT_DATE + " DESC"
        Log.e("gethighestDate", selectQuery)

        val c = db!!.rawQuery(selectQuery, null)

        try {
            if (c.moveToFirst()) {

                highestDate = c.getString(c.getColumnIndex(KEY_WEIGHT_DATE))

            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return highestDate
    }
    /**
     * Prefs is created here but not read in this method.
     */
    fun updateOtherMonthData(wtype: String, currentMonth: Int) {
        pref = Prefs(acontext)
        val cal2 = Calendar.getInstance()
        cal2.time = Date()
        // Calendar.MONTH is zero-based, so currentMonth runs 0..11 (January = 0) and the year
        // stays the current one.
        cal2.set(Calendar.MONTH, currentMonth)
        val lastDate2 = cal2.getActualMaximum(Calendar.DATE)
        cal2.set(Calendar.DATE, lastDate2)
        cal2.set(Calendar.HOUR_OF_DAY, 1)
        cal2.set(Calendar.MINUTE, 1)

        val cal1 = Calendar.getInstance()
        cal1.time = Date()
        cal1.set(Calendar.MONTH, currentMonth)
        cal1.set(Calendar.DATE, 1)
        cal1.set(Calendar.HOUR_OF_DAY, 1)
        cal1.set(Calendar.MINUTE, 1)
        cal1.set(Calendar.SECOND, 1)
        cal1.set(Calendar.MILLISECOND, 1)

        // Walks one day at a time from the 1st up to cal2 on the month's last day, adding a
        // zero-weight row for each day that has none.
        while (cal1.before(cal2) || cal1 == cal2) {
            // Each key is pinned to 01:01:01.001 local time, so calling this again for the same
            // month yields the same millis and existing days are skipped, not inserted twice.
            cal1.set(Calendar.HOUR_OF_DAY, 1)
            cal1.set(Calendar.MINUTE, 1)
            cal1.set(Calendar.SECOND, 1)
            cal1.set(Calendar.MILLISECOND, 1)
            Log.v("cal1", SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US).format(cal1.time))
            Log.v("cal2", SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US).format(cal2.time))
            val date = cal1.time
            // The date key is the epoch-millis value as text. The lookup is an exact string match,
            // so it must be built the same way as the stored value.
            if (!isDateInWeightTBL(date.time.toString() + "")) {
                val weight2 = Weight()
                weight2.weightType = wtype
                weight2.weight = 0.0
                weight2.date = date.time.toString() + ""
                addWeight(weight2)
            }
            cal1.add(Calendar.DATE, 1)
        }
    }
    fun addWeight(weight: Weight) {
        try {
            val values = ContentValues()
            values.put(KEY_WEIGHT_DATE, weight.date)
            values.put(KEY_WEIGHT, weight.weight)
            values.put(KEY_WEIGHT_TYPE, weight.weightType)

            // insert() reports a failed insert by returning -1 rather than throwing, and that
            // result is not checked.
            db!!.insert(DB_TABLE_WEIGHT, null, values)
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to add post to database")
            Log.e("database_helper", "exception", e)
        }

    }
    /**
     * True when at least one row has exactly this date text.
     */
    fun isDateInWeightTBL(date: String): Boolean {
        val selectQuery = "SELECT * From " + DB_TABLE_WEIGHT + " Where " +
                KEY_WEIGHT_DATE + " = ?"
        val c = db!!.rawQuery(selectQuery, arrayOf(date))
        var isPresent = false
        try {
            if (c.moveToFirst()) {
                isPresent = true
            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return isPresent
    }
    /**
     * Only moves Complete_Day forward: a dayno at or below the stored value changes nothing. For
     * example, stored 5 with dayno 3 is kept, and dayno 7 writes 7.
     */
    fun updateCompleteDay(dayno: Int, challenge: String) {

        // update Days in db if dayno is more than present workout days
        try {
            val query = "Select * From $DB_TABLE_COMPLETEDAY Where Workout_Challenge = ?"
            val c = db!!.rawQuery(query, arrayOf(challenge))
            if (c.count > 0) {
                c.moveToFirst()

                do {
                    if (c.getInt(c.getColumnIndex("Complete_Day")) < dayno) {
                        val query1 = ("Update " + DB_TABLE_COMPLETEDAY + " SET Complete_Day = "
                                + dayno + " Where Workout_Challenge = ?")

                        Log.e("query", query1)
                        // The update matches on the challenge alone, so every row of that
                        // challenge gets dayno.
                        db!!.execSQL(query1, arrayOf(challenge))
                    }
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }

    }
    // delete user data
    fun deleteAllUserData() {
        // No exception handling here. db!! throws if the database was not set, and a failure
        // partway leaves the earlier tables already cleared.
        db!!.delete(DB_TABLE_WEIGHT, null, null)
        db!!.delete(DB_TABLE_WATERTODAY, null, null)
        db!!.delete(DB_TABLE_WATER, null, null)
        db!!.delete(DB_TABLE_WALKS, null, null)
    }
    // update completion percentage for workouts
    fun UpdateAllWorkoutInfoTbl(): Boolean {
        // The six updates are not in a transaction. If one throws, the method returns false, and
        // the rows already reset stay reset.
        try {
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'BEGINNER LEVEL 1'")
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'BEGINNER LEVEL 2'")
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'INTERMEDIATE LEVEL 1'")
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'INTERMEDIATE LEVEL 2'")
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'ADVANCED LEVEL 1'")
            db!!.execSQL("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'ADVANCED LEVEL 2'")


            Log.e("btnSaveExit query", ("Update " + "WorkoutInfoTbl" + " Set CompDay = '0', CompPercentage = '0' " + "WHERE Wk_Name = 'BEGINNER LEVEL 1'"))
            return true
        } catch (e: Exception) {
            return false
        }

    }
    // delete weight table data
    fun deleteDataFromweightTbl() {
        db!!.execSQL("DELETE FROM weight")
    }
    // set all workout plans default to zeroes
    fun updateAllWorkoutLevel(): Boolean {
        // Clears TimeSpent and Complete in every row of all six level tables. A false result can
        // still leave some tables reset.
        try {

            db!!.execSQL("UPDATE BeginnerLevel1 SET  TimeSpent= ''" + " , Complete = '0'")
            db!!.execSQL("UPDATE BeginnerLevel2 SET  TimeSpent= ''" + " , Complete = '0'")
            db!!.execSQL("UPDATE IntermediateLevel1 SET  TimeSpent= ''" + " , Complete = '0'")
            db!!.execSQL("UPDATE IntermediateLevel2 SET  TimeSpent= ''" + " , Complete = '0'")
            db!!.execSQL("UPDATE AdvanceLevel1 SET  TimeSpent= ''" + " , Complete = '0'")
            db!!.execSQL("UPDATE AdvanceLevel2 SET  TimeSpent= ''" + " , Complete = '0'")

            return true
        } catch (e: Exception) {
            return false
        }

    }
    fun updateAllCaloriesData(): Boolean {
        try {
            val query1 = ("UPDATE WorkoutDetails SET  CaloriesPerDay= '0'" + " , WorkoutPerDay = '0'")
            Log.e("updateAllCaloriesData", query1)
            db!!.execSQL(query1)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    fun updateAllPlanData(): Boolean {
        try {

            // The log line below prints the WorkoutDetails query, not query1.
            val query1 = "Update " + DB_TABLE_MEAL_PLAN + " SET Favourite = '0'"
            Log.e("updateAllPlanData", "UPDATE WorkoutDetails SET  CaloriesPerDay= '0'" + " , WorkoutPerDay = '0'")
            db!!.execSQL(query1)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    fun updateAllReceipeData(): Boolean {
        try {

            val query1 = "Update " + DB_TABLE_PLANRECIPE + " SET Favourite = '0'"
            Log.e("updateAllReceipeData", query1)
            db!!.execSQL(query1)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    // update single workout data
    fun updateBeginnerlevel1(timeSpent: String, dayComplete: String) {
        // Marks one day complete with its time spent. Day is matched as the text in dayComplete,
        // and any failure is ignored.
        try {

            val query = ("UPDATE BeginnerLevel1 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("queryStr_Beg1", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    fun updateBeginnerlevel2(timeSpent: String, dayComplete: String) {
        try {

            var query = ("UPDATE BeginnerLevel2 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("updateBeginnerlevel2", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    fun updateIntermediatelevel1(timeSpent: String, dayComplete: String) {
        try {

            var query = ("UPDATE IntermediateLevel1 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("updateIntermediatelevel1", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    fun updateIntermediatelevel2(timeSpent: String, dayComplete: String) {
        try {

            val query = ("UPDATE IntermediateLevel2 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("updateIntermediatelevel2", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    fun updateAdvancelevel1(timeSpent: String, dayComplete: String) {
        try {

            var query = ("UPDATE AdvanceLevel1 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("updateAdvancelevel1", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    fun updateAdvancelevel2(timeSpent: String, dayComplete: String) {
        try {

            var query = ("UPDATE AdvanceLevel2 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("updateAdvancelevel2", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }

}
