package com.evtaren.thirtydaycardiochallengefree.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.Notification
import com.evtaren.thirtydaycardiochallengefree.model.Tip
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import java.io.BufferedReader
import java.io.InputStreamReader

// This file shows part of the DatabaseHelper class: the queries for notifications, daily tips and
// walk records, and the nested SQLiteOpenHelper that creates the database from a raw resource.
// Members of the companion object used here that are declared in other parts of the class:
//     val DB_NAME: String
//     val DB_VERSION: Int
class DatabaseHelper(val context: Context) {

    /**
     * These must be assigned before any query below runs. Reading one unset throws
     * UninitializedPropertyAccessException, which each method's catch swallows, so the call
     * quietly returns null or does nothing.
     */
    companion object {
        private lateinit var KEY_WALKS_STEPS: String
        private lateinit var KEY_WALKS_TODAY_STEPS_: String
        private lateinit var KEY_WALKS_DATE_STEPS: String
        private lateinit var KEY_WALKS_MONTH_STEPS: String
        private lateinit var KEY_WALKS_LASTWEEK_STEPS: String
        private lateinit var KEY_WALKS_DATE_FORMATE_STEPS: String

        private lateinit var DB_TABLE_NOTIFICATION: String
        private lateinit var DB_TABLE_DAILYTIPS: String
        private lateinit var DB_TABLE_WALKS: String
    }


    private var db: SQLiteDatabase? = null


    /**
     * Nested, not inner, so it has no outer DatabaseHelper instance. It takes its own Context and
     * reads only companion values.
     */
    class FitnessDataClass(internal var contex: Context) : SQLiteOpenHelper(contex, DB_NAME, null, DB_VERSION) {

        /**
         * SQLiteOpenHelper calls this once, when the database file does not exist yet. The
         * returned count is only logged.
         */
        override fun onCreate(db: SQLiteDatabase) {
            val created_row_count = insertFromFile(contex, R.raw.day30_cardio, db)
            Log.e("squ statements", "created row=$created_row_count")
        }

        /**
         * Each line of the resource is passed to execSQL as one statement, so a statement must not
         * span lines. The count returned is statements run, not rows. On any exception it returns
         * 0, but statements already executed are not undone here.
         */
        fun insertFromFile(context: Context, resourceId: Int, db: SQLiteDatabase): Int {
            var totalCreated = 0
            try {
                //Reading input file:
                val inputStream = context.resources.openRawResource(resourceId)
                val in_s: BufferedReader? = BufferedReader(InputStreamReader(inputStream))

                var insertStmt: String? = null

                // Each line of the file is one SQL statement
                while (in_s!!.ready()) {
                    insertStmt = in_s!!.readLine()
                    Log.e("insertStmt", insertStmt)
                    db.execSQL(insertStmt)
                    totalCreated++
                }
                Log.e("squ statements", "created row=$totalCreated")
                in_s!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

            //Returning number of inserted rows:
            return totalCreated
        }


        /**
         * Left empty, so raising DB_VERSION changes nothing in an existing database. The raw
         * resource is only read when the database file is first created.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

    }


    /**
     * ORDER BY RANDOM() with only the first row read gives at most one random unshown
     * notification. The list is empty once every row has Notification_Status = 1 until
     * resetNotification runs. It returns null only when an exception is caught.
     */
    val notification: ArrayList<Notification>?
        get() {
            var cursor: Cursor? = null
            val z = ArrayList<Notification>()
            try {
                val getResultQuery = "SELECT * FROM $DB_TABLE_NOTIFICATION Where Notification_Status = 0 ORDER BY RANDOM()"

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    z.add(
                        Notification(
                            cursor!!.getInt(cursor!!.getColumnIndex("Notification_Num")),
                            cursor!!.getString(cursor!!.getColumnIndex("Notification_Msg"))
                        )
                    )
                }
                cursor!!.close()
                return z
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Setting status 1 keeps this notification out of the random pick until resetNotification
     * clears every row back to 0.
     */
    fun updateNotification(notino: Int) {

        try {

            val getResultQuery = "Update " + DB_TABLE_NOTIFICATION + " SET " +
                    "Notification_Status = 1 Where Notification_Num = " + notino

            db!!.execSQL(getResultQuery)
            Log.e("update successfully", "true")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }

    }

    fun resetNotification() {

        try {

            val getResultQuery = "Update " + DB_TABLE_NOTIFICATION + " SET " +
                    "Notification_Status = 0"

            Log.e("query", getResultQuery)

            db!!.execSQL(getResultQuery)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //Daily Tips


    val dailyTip: ArrayList<Tip>?
        get() {
            var cursor: Cursor? = null
            val z = ArrayList<Tip>()
            try {
                val getResultQuery = "SELECT * FROM $DB_TABLE_DAILYTIPS Where Tips_IsToday = 0 ORDER BY RANDOM()"

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    z.add(
                        Tip(
                            cursor!!.getInt(cursor!!.getColumnIndex("Tips_No")),
                            cursor!!.getString(cursor!!.getColumnIndex("Tips_Title")),
                            cursor!!.getString(cursor!!.getColumnIndex("Tips_Desc"))
                        )
                    )
                }
                cursor!!.close()
                return z
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Marking a tip 1 excludes it from dailyTip until resetDailyTip sets every row back to 0.
     */
    fun updateDailyTip(tipno: Int) {

        try {

            val getResultQuery = "Update " + DB_TABLE_DAILYTIPS + " SET " +
                    "Tips_IsToday = 1 Where Tips_No = " + tipno

            db!!.execSQL(getResultQuery)
            Log.e("update successfully", "true")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }

    }

    fun resetDailyTip() {

        try {

            val getResultQuery = "Update " + DB_TABLE_DAILYTIPS + " SET " +
                    "Tips_IsToday = 0"

            Log.e("query", getResultQuery)

            db!!.execSQL(getResultQuery)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun insertWalkData(waterDetail: WalkDetail, update: Boolean, context: Context) {

        try {


            // update only changes rows whose date column already equals dateSteps. If none match,
            // it affects 0 rows and inserts nothing, so callers check with checkWalkInserted
            // first.
            if (update) {


                val values = ContentValues()
                values.put(KEY_WALKS_STEPS, waterDetail.totalSteps)
                values.put(KEY_WALKS_TODAY_STEPS_, waterDetail.todaySteps)
                values.put(KEY_WALKS_DATE_STEPS, waterDetail.dateSteps)
                values.put(KEY_WALKS_MONTH_STEPS, waterDetail.monthSteps)
                values.put(KEY_WALKS_LASTWEEK_STEPS, waterDetail.lastWeekSteps)
                values.put(KEY_WALKS_DATE_FORMATE_STEPS, waterDetail.dateSteps_Formate)

                val whereClause = "$KEY_WALKS_DATE_STEPS=?"
                // The logged value is the number of rows changed, for example "0" when no row has
                // that date.
                val isSuccess = db!!.update(DB_TABLE_WALKS, values, whereClause, arrayOf(waterDetail.dateSteps)).toString()

                Log.e("today isSuccess", isSuccess)
                Log.e(" today upadteee", values.toString())

            } else {

                val values = ContentValues()
                values.put(KEY_WALKS_STEPS, waterDetail.totalSteps)
                values.put(KEY_WALKS_TODAY_STEPS_, waterDetail.todaySteps)
                values.put(KEY_WALKS_DATE_STEPS, waterDetail.dateSteps)
                values.put(KEY_WALKS_MONTH_STEPS, waterDetail.monthSteps)
                values.put(KEY_WALKS_LASTWEEK_STEPS, waterDetail.lastWeekSteps)
                values.put(KEY_WALKS_DATE_FORMATE_STEPS, waterDetail.dateSteps_Formate)

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
                // failed insert still logs "today inserted".
                db!!.insert(DB_TABLE_WALKS, null, values)

                Log.e("today inserted", values.toString())
            }

            val getResultQuery = ""

            Log.e("query", getResultQuery)


        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }

    }

    fun getAllWalkDataDateWise(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var z: WalkDetail? = null
        try {
            // The filter names DateSteps directly, so it must be the same column
            // KEY_WALKS_DATE_STEPS holds. Only the first matching row is read.
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("walkdaata", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                z = WalkDetail()
                z!!.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                z!!.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                z!!.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                z!!.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                z!!.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

            }

            cursor!!.close()

            // null means either no row for that day or a caught exception. Callers cannot tell
            // these apart.
            return z
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Same lookup as getAllWalkDataDateWise. A non-null result means a row for that day exists, so
     * insertWalkData should be called with update = true.
     */
    fun checkWalkInserted(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var z: WalkDetail? = null
        try {
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("checkCaloryInserted", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                z = WalkDetail()
                z!!.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                z!!.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                z!!.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                z!!.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                z!!.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

            }

            cursor!!.close()

            return z
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Returns every walk row ordered by DateSteps descending, an empty list when the table is
     * empty, and null only on a caught exception.
     */
    val allWalkDataDes: ArrayList<WalkDetail>?
        get() {
            var cursor: Cursor? = null
            val z = ArrayList<WalkDetail>()
            try {
                val getResultQuery = "Select * FROM $DB_TABLE_WALKS ORDER by DateSteps DESC"
                Log.e("queryqueryquery", getResultQuery)

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    do {
                        val waterDetail = WalkDetail()

                        waterDetail.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                        waterDetail.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                        waterDetail.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                        waterDetail.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                        waterDetail.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

                        Log.e("1111111111.WaterDate", waterDetail.todaySteps)
                        Log.e("222222222.EveryDayWater", waterDetail.lastWeekSteps)
                        z.add(waterDetail)

                    } while (cursor!!.moveToNext())
                }

                cursor!!.close()

                return z
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    fun getAllWalksDataDateWise(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var z: WalkDetail? = null
        try {
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("checkCaloryInserted", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                z = WalkDetail()
                z.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                z.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                z.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                z.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                z.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

                Log.e("waterDetail.WaterDate", z.dateSteps)
                Log.e("waterDetail.EveryDayWater", z.totalSteps)
            }

            cursor!!.close()

            return z
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


}
