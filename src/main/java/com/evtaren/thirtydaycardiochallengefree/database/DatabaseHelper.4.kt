package com.evtaren.thirtydaycardiochallengefree.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.ImageUpload
import com.evtaren.thirtydaycardiochallengefree.model.Tip
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.Weight
import com.evtaren.thirtydaycardiochallengefree.model.WeightDb
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.ArrayList

/**
 * Every method dereferences db with !!, so it must be open before any call. Where that dereference
 * sits inside a try, the method logs and returns null or does nothing; otherwise the
 * NullPointerException reaches the caller.
 */
class DatabaseHelper {

    /**
     * The weight reads dereference pref with !!, so it must be set before they run. weightType is
     * compared to "imperial" ignoring case.
     */
    private var pref: Prefs? = null
    private var db: SQLiteDatabase? = null

    // -- TIPS --------------------------------------------------------------------

    fun getTips(): ArrayList<Tip>? {
        // An empty table yields an empty list. Any exception yields null instead.
        val tips = ArrayList<Tip>()
        try {
            val selectQuery = "Select * FROM " + DB_TABLE_TIP
            val c = db!!.rawQuery(selectQuery, null)
            // The count check keeps the do-while from reading a row out of an empty cursor.
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    tips.add(
                        Tip(
                            tip_no = c.getInt(c.getColumnIndex("Tips_No")),
                            tip_title = c.getString(c.getColumnIndex("Tips_Title")),
                            tip_desc = c.getString(c.getColumnIndex("Tips_Desc")),
                        )
                    )

                } while (c.moveToNext())
            }
            c.close()
            return tips
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Picks at most one random tip not yet flagged by updateNotificationTip. Once every tip is
     * flagged the list is empty until resetNotificationTip clears the flags.
     */
    fun getNotificationTip(): ArrayList<Tip>? {
        val tips = ArrayList<Tip>()
        try {
            val selectQuery =
                "SELECT * FROM $DB_TABLE_TIP Where Tips_IsToday = 0 ORDER BY RANDOM()"
            val c = db!!.rawQuery(selectQuery, null)
            if (c.count > 0) {
                c.moveToFirst()
                tips.add(
                    Tip(
                        tip_no = c.getInt(c.getColumnIndex("Tips_No")),
                        tip_title = c.getString(c.getColumnIndex("Tips_Title")),
                        tip_desc = c.getString(c.getColumnIndex("Tips_Desc")),

                        )
                )

                c.close()
            }
            return tips
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * Sets the flag so getNotificationTip skips this tip from now on.
     */
    fun updateNotificationTip(tipno: Int) {

        try {

            val updateQuery =
                "Update " + DB_TABLE_TIP + " SET Tips_IsToday = 1 Where Tips_No" + " = $tipno"

            db!!.execSQL(updateQuery)
            Log.e("update successfully", "true")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    /**
     * Clears the flag on every tip, so all of them can be chosen again.
     */
    fun resetNotificationTip() {

        try {

            val updateQuery =
                "Update " + DB_TABLE_TIP + " SET Tips_IsToday = 0"

            Log.e("query", updateQuery.toString())
            db!!.execSQL(updateQuery)

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    // -- WATER -------------------------------------------------------------------

    fun insertWaterToday(
        todayWaterDetail: TodayWaterDetail,
        update: Boolean,
        context: Context,
    ) {

        try {

            // The caller decides between update and insert; this method does not check whether a
            // row already exists.
            if (update) {

                val contentValues = ContentValues()
                contentValues.put(
                    "AlreadyDrinkGlass_Today",
                    todayWaterDetail.alreadyDrinkGlass_Today
                )
                contentValues.put(
                    "Date_Today",
                    todayWaterDetail.date_Today
                )
                contentValues.put(
                    "AmountOfGlass_Today",
                    todayWaterDetail.amountOfGlass_Today
                )

                val where = "$KEY_WATER_DATE=?"
                // update returns the number of rows changed. When it is 0, nothing is written and
                // no row is inserted as a fallback.
                val isSuccess = db!!.update(
                    DB_TABLE_WATERTODAY, contentValues, where,
                    arrayOf(todayWaterDetail.alreadyDrinkGlass_Today)
                )

                Log.e("today isSuccess", isSuccess.toString())
                Log.e(" today upadteee", contentValues.toString())
            } else {

                val contentValues = ContentValues()
                contentValues.put(
                    "AlreadyDrinkGlass_Today",
                    todayWaterDetail.alreadyDrinkGlass_Today
                )
                contentValues.put(
                    "Date_Today",
                    todayWaterDetail.date_Today
                )
                contentValues.put(
                    "AmountOfGlass_Today",
                    todayWaterDetail.amountOfGlass_Today
                )
                db!!.insert(DB_TABLE_WATERTODAY, null, contentValues)
                Log.e("today inserted", contentValues.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    fun insertWater(waterDetail: WaterDetail, update: Boolean, context: Context) {

        try {

            if (update) {

                val contentValues = ContentValues()
                contentValues.put(
                    KEY_WATER_QUNTUTY,
                    waterDetail.waterQuntity
                )
                contentValues.put(
                    KEY_WATER_DATE,
                    waterDetail.waterDate
                )
                contentValues.put(
                    KEY_WATER_MONTH,
                    waterDetail.waterMonth
                )
                contentValues.put(
                    KEY_WATER_DAILYGOAL,
                    waterDetail.dailyWaterGoal
                )
                contentValues.put(
                    KEY_WATER_EVERYDAY,
                    waterDetail.everyDayWater
                )

                // The date-format column is always written as an empty string, in both branches.
                contentValues.put(
                    KEY_WATER_DATE_FORMATE,
                    ""
                )

                contentValues.put(
                    KEY_WATER_DRINKGLASSS,
                    waterDetail.alreadyDrinkGlass
                )

                // The row is found by waterDate, and all seven columns, including the date itself,
                // are overwritten.
                val where = "$KEY_WATER_DATE=?"
                val isSuccess = db!!.update(
                    DB_TABLE_WATER, contentValues, where,
                    arrayOf(waterDetail.waterDate)
                )

                Log.e("isSuccess", isSuccess.toString())
                Log.e("upadteee", contentValues.toString())
            } else {

                val contentValues = ContentValues()
                contentValues.put(
                    KEY_WATER_QUNTUTY,
                    waterDetail.waterQuntity
                )
                contentValues.put(
                    KEY_WATER_DATE,
                    waterDetail.waterDate
                )
                contentValues.put(
                    KEY_WATER_MONTH,
                    waterDetail.waterMonth
                )
                contentValues.put(
                    KEY_WATER_DAILYGOAL,
                    waterDetail.dailyWaterGoal
                )
                contentValues.put(
                    KEY_WATER_EVERYDAY,
                    waterDetail.everyDayWater
                )

                contentValues.put(
                    KEY_WATER_DATE_FORMATE,
                    ""
                )

                contentValues.put(
                    KEY_WATER_DRINKGLASSS,
                    waterDetail.alreadyDrinkGlass
                )

                db!!.insert(DB_TABLE_WATER, null, contentValues)
                Log.e("inserted", contentValues.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    // -- WEIGHT ------------------------------------------------------------------

    fun insertWeight(
        weight: Double,
        date: String,
        month: String,
        weightType: String,
        update: Boolean,
        context: Context,
    ) {
        try {

            if (update) {
                val contentValues = ContentValues()
                contentValues.put(KEY_WEIGHT_TYPE, weightType)
                contentValues.put(KEY_WEIGHT, weight)
                contentValues.put(KEY_WEIGHT_DATE, date)
                contentValues.put(KEY_MONTH, month)
                Log.e("date", date)
                // Every row with this date is overwritten with the new weight, type and month. If
                // no row matches, nothing is inserted.
                val where = "$KEY_WEIGHT_DATE=?"
                val isSuccess = db!!.update(DB_TABLE_WEIGHT, contentValues, where, arrayOf(date))
                Log.e("isSuccess", isSuccess.toString())
            } else {
                val contentValues = ContentValues()
                // These literal names must match KEY_WEIGHT, KEY_WEIGHT_DATE and KEY_MONTH used by
                // the update branch and the reads, or the two paths write different columns.
                contentValues.put("Weight", weight)
                contentValues.put("Date", date)
                contentValues.put("Month", month)
                contentValues.put(KEY_WEIGHT_TYPE, weightType)
                db!!.insert(DB_TABLE_WEIGHT, null, contentValues)
                Log.e("inserted", contentValues.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    /**
     * weight.id and weight.date must be non-null. The !! here is outside any try, so a null throws
     * to the caller. Rows are matched by id, not by date.
     */
    fun updateWeight(weight: Weight): Int {
        val values = ContentValues()
        values.put(KEY_WEIGHT_TYPE, weight.weightType)
        values.put(KEY_WEIGHT, weight.weight)
        values.put(KEY_WEIGHT_DATE, weight.date)
        values.put(KEY_MONTH, weight.month)
        Log.e("date", weight.date!!)
        val where = "$KEY_WEIGHT_ID=?"

        Log.e(
            "date", db!!.update(
                DB_TABLE_WEIGHT,  //table
                values,
                where,
                arrayOf(weight.id!!) // selection args
            ).toString()
        );

        // updating row

        db!!.update(
            DB_TABLE_WEIGHT,  //table
            values,
            where,
            arrayOf(weight.id!!)
        );
        return db!!.update(
            DB_TABLE_WEIGHT,  //table
            values,
            where,
            arrayOf(weight.id!!)
        );
    }

    // -- IMAGES ------------------------------------------------------------------

    fun addImage(imageupload: ImageUpload) {
        try {
            val values = ContentValues()

            values.put(KEY_IMAGENAME, imageupload.imageName)
            values.put(KEY_IMAGEDATA, imageupload.imageData)


            Log.e("values", values.toString())
            db!!.insert(DB_TABLE_CAMERA, null, values)
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to add post to database")
            Log.e("database_helper", "exception", e)
        }
    }

    fun getImageFromDb(): ArrayList<ImageUpload>? {
        val imageList = ArrayList<ImageUpload>()
        try {
            // Sorting by image name descending with LIMIT 2 returns at most two rows, those with
            // the highest names.
            val selectImages =
                "SELECT * FROM $DB_TABLE_CAMERA ORDER BY $KEY_IMAGENAME DESC LIMIT 2"
            Log.e("query", selectImages)

            val cursor = db!!.rawQuery(selectImages, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // The constructor takes the data first and the name second.
                    imageList.add(
                        ImageUpload(
                            cursor.getString(cursor.getColumnIndex(KEY_IMAGEDATA)),
                            cursor.getString(cursor.getColumnIndex(KEY_IMAGENAME)),
                        )
                    )

                } while (cursor.moveToNext())
            }

            cursor.close()
            return imageList
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // -- WEIGHT QUERIES (remaining) ----------------------------------------------

    fun isDataWeight(start: String): Boolean {
        // This is an exact string match, so start must use the same date format as the stored Date
        // values.
        val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Date = ?"
        Log.e("SELECT_QUERY", selectQuery)
        var isWeightExist = false
        // rawQuery runs outside the try, so a failed query reaches the caller. Only errors while
        // reading the cursor are caught, and the finally block always closes the cursor.
        val c = db!!.rawQuery(selectQuery, arrayOf(start))
        try {
            if (c != null && c.count > 0 && c.moveToFirst()) {
                isWeightExist = true
            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return isWeightExist
    }

    fun getLastWeight(start: String): WeightDb {
        // With no rows, or on a read error, the caller gets a WeightDb with its default fields.
        var wt = WeightDb()
        // Sorting by Id descending puts the row with the largest Id first, and only that row is
        // read.
        val selectQuery =
            "SELECT * FROM $DB_TABLE_WEIGHT ORDER BY Id DESC"
        Log.e("getTodayWeight", selectQuery)
        val c = db!!.rawQuery(selectQuery, null)
        try {
            Log.e("cursor.count", c.count.toString())
            if (c != null && c.count > 0) {
                // A fresh cursor sits before the first row, so this single moveToNext lands on the
                // first row.
                c.moveToNext()
                wt = WeightDb()
                // Stored weights are treated as kilograms and converted to pounds when the
                // preference is imperial, for example 70.0 kg * 2.20462 = 154.32 lb. Any other
                // weightType value returns the stored number unchanged.
                if (pref!!.weightType.equals("imperial", ignoreCase = true)) {
                    // kilograms to pounds
                    wt.weight = c.getDouble(c.getColumnIndex(KEY_WEIGHT)) * 2.20462
                    wt.date = c.getString(c.getColumnIndex(KEY_WEIGHT_DATE))
                    Log.e("wt.dateIMPEr", wt.date.toString())
                } else {
                    wt.weight = c.getDouble(c.getColumnIndex(KEY_WEIGHT))
                    wt.date = c.getString(c.getColumnIndex(KEY_WEIGHT_DATE))
                    Log.e("wt.dateMATRIX", wt.date.toString())
                }
            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return wt
    }

    fun getTodayWeight(start: String): Double {
        // Returns 0.0 when no row has this date or reading fails. If several rows share the date,
        // only the first one is used.
        var today_weight: Double = 0.0

        val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Date = ?"
        Log.e("getTodayWeight", selectQuery)
        val c = db!!.rawQuery(selectQuery, arrayOf(start))
        try {
            Log.e("cursor.count", c.count.toString())
            if (c != null && c.count > 0) {
                // This moves from before the first row onto the first row.
                c.moveToNext()
                if (pref!!.weightType.equals("imperial", ignoreCase = true)) {
                    today_weight = c.getDouble(c.getColumnIndex(KEY_WEIGHT)) * 2.20462
                    Log.e("today_weight333333", today_weight.toString())
                } else {
                    today_weight = c.getDouble(c.getColumnIndex(KEY_WEIGHT))
                    Log.e("ELSEEEEEEE", today_weight.toString())
                }
            }
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to get posts from database")
            Log.e("database_helper", "exception", e)
        } finally {
            if (c != null && !c.isClosed) {
                c.close()
            }
        }
        return today_weight
    }

    /**
     * Only weight and type change; the date and month stay as they are. The reads treat the stored
     * value as kilograms. The return value is the number of rows changed, and 0 means no row had
     * that date.
     */
    fun updateByDateWeight(weight: Weight): Int {
        val values = ContentValues()
        values.put(KEY_WEIGHT, weight.weight)
        values.put(KEY_WEIGHT_TYPE, weight.weightType)
        val where = "$KEY_WEIGHT_DATE=?"
        val whereArgs = arrayOf(weight.date!!)
        Log.e("date", weight.date!!)
        return db!!.update(
            DB_TABLE_WEIGHT,  //table
            values,
            where,
            whereArgs // selection args
        )
    }

    /**
     * Returns only rows whose Month equals month exactly. An empty match gives an empty list, and
     * an exception gives null.
     */
    fun getWeightList(month: String): ArrayList<Weight>? {
        var weightList: ArrayList<Weight>
        weightList = ArrayList()
        try {
            val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Month = ?";
            Log.e("getWeightList", selectQuery)

            val c = db!!.rawQuery(selectQuery, arrayOf(month))

            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // Each item gets the current preference as its type rather than the stored
                    // type column. In imperial mode its weight is already converted to pounds.
                    if (pref!!.weightType.equals("imperial", ignoreCase = true)) {

                        weightList.add(
                            Weight(
                                c.getDouble(
                                    c.getColumnIndex(
                                        "Weight"
                                    )
                                ) * 2.20462,
                                c.getString(
                                    c.getColumnIndex(
                                        "Date"
                                    )
                                ),
                                c.getString(c.getColumnIndex("Month")),
                                pref!!.weightType
                            )
                        )

                    } else {

                        weightList.add(
                            Weight(
                                c.getDouble(
                                    c.getColumnIndex(
                                        "Weight"
                                    )
                                ),
                                c.getString(
                                    c.getColumnIndex(
                                        "Date"
                                    )
                                ),
                                c.getString(c.getColumnIndex("Month")),
                                pref!!.weightType
                            )
                        )
                    }


                } while (c.moveToNext())
                c.close()
            }
            return weightList
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException. Every table and column name here must be set before
     * any query string is built.
     */
    companion object {
        private lateinit var DB_TABLE_CAMERA: String
        private lateinit var DB_TABLE_TIP: String
        private lateinit var DB_TABLE_WEIGHT: String
        private lateinit var DB_TABLE_WATERTODAY: String
        private lateinit var DB_TABLE_WATER: String
        private lateinit var KEY_WATER_QUNTUTY: String
        private lateinit var KEY_WATER_DATE: String
        private lateinit var KEY_WATER_MONTH: String
        private lateinit var KEY_WATER_DAILYGOAL: String
        private lateinit var KEY_WATER_EVERYDAY: String
        private lateinit var KEY_WATER_DATE_FORMATE: String
        private lateinit var KEY_WATER_DRINKGLASSS: String
        private lateinit var KEY_WEIGHT_ID: String
        private lateinit var KEY_WEIGHT: String
        private lateinit var KEY_WEIGHT_TYPE: String
        private lateinit var KEY_WEIGHT_DATE: String
        private lateinit var KEY_MONTH: String
        private lateinit var KEY_IMAGEDATA: String
        private lateinit var KEY_IMAGENAME: String
    }

}
