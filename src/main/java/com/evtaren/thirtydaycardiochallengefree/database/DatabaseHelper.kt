/*
 * Keeps one writable SQLite connection, opened in init through the nested SQLiteOpenHelper
 * subclass, which fills a fresh database from a raw resource of SQL statements. It maps that
 * database's tables to model objects for workout levels, per-day calorie totals, water and step
 * logs, weight entries, progress photos, tips, notifications, recipes and meal plans. Every method
 * shares the `db` field and the table and column names held in the companion object. Readers run
 * one query, walk the cursor from its first row, close it and return lists or single objects; on
 * an exception most of them print or log it and return null, 0, false or nothing. The recipe
 * filter methods read saved choices from Prefs, chain SELECTs with INTERSECT, then prune the list
 * by preparation time in memory.
 */
package com.evtaren.thirtydaycardiochallengefree.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.model.MealPlan
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.model.CardItem
import com.evtaren.thirtydaycardiochallengefree.model.Exercise
import com.evtaren.thirtydaycardiochallengefree.model.HomeExercise
import com.evtaren.thirtydaycardiochallengefree.model.ImageUpload
import com.evtaren.thirtydaycardiochallengefree.model.Notification
import com.evtaren.thirtydaycardiochallengefree.model.Nutrition
import com.evtaren.thirtydaycardiochallengefree.model.Tip
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.TotalCaloriesDay
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.evtaren.thirtydaycardiochallengefree.model.Weight
import com.evtaren.thirtydaycardiochallengefree.model.WeightDb
import com.evtaren.thirtydaycardiochallengefree.model.Workout
import com.evtaren.thirtydaycardiochallengefree.model.WorkoutDetails
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Wraps a single connection for the object's lifetime: the constructor opens it, closeDB closes
 * it, and no method reopens it. Methods reach it through `db!!`, so after closeDB they hit a
 * closed database. Methods with a try block log the resulting exception and return their failure
 * value; deleteAllUserData, deleteDataFromweightTbl, updateWeight and updateByDateWeight have none
 * and pass it to the caller.
 */
class DatabaseHelper(context: Context) {
    /**
     * Table and column names shared by every query below. They are mutable `var`s on the
     * companion, so changing one at runtime redirects every later query that interpolates it, in
     * every instance. No CREATE statement appears in this class: the tables come from the raw SQL
     * resource run in onCreate, so these names must match that schema.
     */
    companion object {
        /**
         * File name handed to SQLiteOpenHelper. The database lives under this name in the app's
         * database directory, and onCreate runs only while no file of this name exists yet.
         */
        private var DB_NAME = "30Daycardio.db"
        var DB_TABLE_EXERCISE = "ExerciseTbl"
        var DB_TABLE_WARMUP = "WarmUpTbl"
        var DB_TABLE_PLANRECIPE = "NutrationTbl"
        var DB_TABLE_MEAL_PLAN = "MealPlan"
        var DB_TABLE_NOTIFICATION = "NotificationTbl"
        var DB_TABLE_DAILYTIPS = "DailyTipsTbl"
        /**
         * Version handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on
         * existing installs, and because that body is empty, their tables and rows stay as they
         * were.
         */
        var DB_VERSION = 1
        /**
         * The six level tables are read with the same column names: Day, Exercise_Nm,
         * Exercise_Time_Level1, Exercise_Video, Complete, TimeSpent, TotalCalories_Level1..6 and
         * BurnCalories_Level1..6. A level query therefore works on any of them once the table name
         * is chosen.
         */
        var DB_TABLE_BEGINNERLEVEL1 = "BeginnerLevel1"
        var DB_TABLE_BEGINNERLEVEL2 = "BeginnerLevel2"
        var DB_TABLE_INTERMEDIATELEVEL1 = "IntermediateLevel1"
        var DB_TABLE_INTERMEDIATELEVEL2 = "IntermediateLevel2"
        var DB_TABLE_ADVANCELEVEL1 = "AdvanceLevel1"
        var DB_TABLE_ADVANCELEVEL2 = "AdvanceLevel2"
        var DB_TABLE_CAMERA = "CameraTBL"
        var DB_TABLE_WORKOUT_DETAILS = "WorkoutDetails"
        /**
         * Holds the same table name as DB_TABLE_DAILYTIPS. The tip methods using either constant
         * therefore read and flag the same rows and the same Tips_IsToday column.
         */
        var DB_TABLE_TIP = "DailyTipsTbl"
        var DB_TABLE_WEIGHT = "Weight"
        /**
         * Rows are keyed by Workout_Challenge and carry Complete_Day. getCompleteDayChallenge
         * reads the value; updateCompleteDay only ever raises it and never inserts a row.
         */
        var DB_TABLE_COMPLETEDAY = "CompleteDayInfoTbl"
        // Water
        var DB_TABLE_WATERTODAY = "TodaysWaterData_Tbl"
        /**
         * The update branch of insertWater matches on WaterDate. Its insert branch adds a row
         * without checking, so a date can end up with several rows, and the date readers then see
         * only the first.
         */
        var DB_TABLE_WATER = "WaterTbl"
        /**
         * These constants serve both as ContentValues keys on writes and as cursor column names on
         * reads. A rename here changes both sides at once, but it must still match the stored
         * schema.
         */
        var KEY_WATER_QUNTUTY = "WaterQuntity"
        var KEY_WATER_DATE = "WaterDate"
        var KEY_WATER_MONTH = "WaterMonth"
        var KEY_WATER_DAILYGOAL = "DailyWaterGoal"
        var KEY_WATER_EVERYDAY = "EveryDayWater"
        var KEY_WATER_DATE_FORMATE = "WaterDate_Formate"
        var KEY_WATER_DRINKGLASSS = "alreadyDrinkGlass"

        // Walks
        var DB_TABLE_WALKS = "WalksTbl"
        /**
         * DateSteps is the match key for the update branch of insertWalkData and for the three
         * date lookups of walk data. The step counts are stored and read back as strings.
         */
        var KEY_WALKS_STEPS = "TotalSteps"
        var KEY_WALKS_TODAY_STEPS_ = "TodaySteps"
        var KEY_WALKS_DATE_STEPS = "DateSteps"
        var KEY_WALKS_MONTH_STEPS = "MonthSteps"
        var KEY_WALKS_LASTWEEK_STEPS = "LastWeekSteps"
        var KEY_WALKS_DATE_FORMATE_STEPS = "DateSteps_Formate"

        // Today's water
        var KEY_WATER_TODAY_ALREADYDRINK = "AlreadyDrinkGlass_Today"
        /**
         * Today's water rows are identified by the pair of date and glass number.
         * insertWaterToday, checkTodayWaterInserted and deleteTodayWaterGlass all match on both
         * columns together.
         */
        var KEY_WATER_AMOUNT_GLASS_TODAY = "AmountOfGlass_Today"
        var KEY_WATER_DATE_TODAY = "Date_Today"

        // Weight Track
        var KEY_WEIGHT_ID = "Id"
        /**
         * Same text as the weight table name, used here as the column that holds the value.
         * Readers treat the stored number as kilograms and multiply it by 2.20462 when the saved
         * weight type is imperial.
         */
        var KEY_WEIGHT = "Weight"
        /**
         * Written on every insert and update, but the weight readers take the unit from Prefs
         * rather than from this column.
         */
        var KEY_WEIGHT_TYPE = "Weight_Type"
        /**
         * Every lookup compares Date values by exact string equality. A date must therefore be
         * written and queried in the same format; updateOtherMonthData writes epoch milliseconds
         * as decimal text here.
         */
        var KEY_WEIGHT_DATE = "Date"
        /**
         * getWeightList filters on this column. addWeight does not write it, so rows created
         * through addWeight, and thus by updateOtherMonthData, hold no Month value and are not
         * returned by getWeightList.
         */
        var KEY_MONTH = "Month"
        // Camera Track
        var KEY_IMAGEDATA = "imageData"
        /**
         * getImageFromDb sorts on imageName, so the text order of image names decides which two
         * photos it returns.
         */
        var KEY_IMAGENAME = "imageName"
        // Workout
        var KEY_WORKOUT_DAY = "Day_Complete"
        var KEY_WORKOUT_CALORIES = "CaloriesPerDay"
        var KEY_WORKOUT = "WorkoutPerDay"
    }

    /**
     * Used to resolve level names from string resources when a method picks a table, and to create
     * Prefs instances.
     */
    var acontext: Context
    /**
     * Helper that owns the database file. Its writableDatabase creates and seeds the database on
     * first use.
     */
    private var challengeDb: FitnessDataClass

    /**
     * Set once in init and never reassigned. Every method dereferences it with `!!`, so it stays
     * the one connection of this object, whether open or closed.
     */
    var db: SQLiteDatabase? = null

    /**
     * Settings source for weight units, BMI level and recipe filters. Several methods replace it
     * with a new Prefs before reading; the weight readers and getReceipeDetail use whichever
     * instance is current.
     */
    var pref: Prefs? = null

    /**
     * Constructing the helper opens the database at once. On a fresh install, writableDatabase
     * triggers FitnessDataClass.onCreate, which executes the whole seed file on the calling thread
     * before the constructor returns.
     */
    init {
        this.acontext = context
        challengeDb = FitnessDataClass(context)
        if (db != null) {
            if (!db!!.isOpen)
                db = challengeDb.writableDatabase
        } else {
            // getWritableDatabase throws SQLiteException when the file cannot be opened for
            // writing. Nothing here catches it, so construction itself fails in that case.
            db = challengeDb.writableDatabase
        }
        pref = Prefs(acontext)

    }

    /**
     * Closes the shared connection if it is still open. The object keeps the closed reference, so
     * only a new DatabaseHelper gives a usable connection afterwards.
     */
    fun closeDB() {
        if (db!!.isOpen) {
            Log.e("quote", "DB close")
            db!!.close()
        }
    }

    /**
     * Lets callers check whether closeDB has already run before they reuse this helper.
     */
    fun isOpen(): Boolean {
        return db!!.isOpen
    }

     /**
      * Runs the query again on every access, since the getter has no backing field. Each
      * ExerciseTbl row becomes an Exercise built from level, name, image link and description. An
      * empty table gives an empty list; only an exception gives null.
      */
     val exerciseData: ArrayList<Exercise>?
        get() {
            val templist = ArrayList<Exercise>()
            try {
                val query = "Select * From $DB_TABLE_EXERCISE"
                val childCur = db!!.rawQuery(query, null)
                // The do-while reads a row before it calls moveToNext. This count check keeps it
                // from reading an empty cursor, where getString would throw.
                if (childCur.count > 0) {
                    childCur.moveToFirst()
                    do {
                        val item = Exercise(

                                childCur.getString(childCur.getColumnIndex("exer_Level")),
                                childCur.getString(childCur.getColumnIndex("exercise_Nm")),
                                childCur.getString(childCur.getColumnIndex("exer_ImageLink")),
                                childCur.getString(childCur.getColumnIndex("exer_Desc"))
                        )
                        templist.add(item)
                    } while (childCur.moveToNext())
                }
                childCur.close()
                return templist
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
    /**
     * Gathers the step texts of every row with this exercise name into one flat list, rows in
     * cursor order and steps in text order. A name with no rows gives an empty list.
     */
    fun getExerciseDesc(exername: String): ArrayList<String>? {
        val templist = ArrayList<String>()
        try {
            val query = "Select * From $DB_TABLE_EXERCISE Where exercise_Nm = ?"
            // The exercise name is bound as a query argument rather than written into the SQL
            // text, so names containing quotes still match.
            val childCur = db!!.rawQuery(query, arrayOf(exername))
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    // A NULL exer_Desc reaches split and throws. The catch then makes the whole
                    // call return null instead of a partial list.
                    var desc = childCur.getString(childCur.getColumnIndex("exer_Desc"))

                    // The description holds its steps separated by '#'
                    val steps = desc.split("#")
                    // Example: "Stand tall#Jump#Land softly" adds three entries in that order, and
                    // a description without '#' adds itself as a single entry.
                    for (step in steps) {
                        templist.add(step)
                    }
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

     /**
      * Lists the NutrationTbl rows of one plan day as Nutrition objects. Each holds name, cook
      * time, image link, meal type, calories per serving and servings, plus a constant 1 as the
      * last argument. An empty day gives an empty list.
      */
     fun getPlanRecipeList(day: Int): ArrayList<Nutrition>? {
        val templist = ArrayList<Nutrition>()
        try {
            // The day is an Int written straight into the SQL text, so the clause always stays
            // numeric and needs no argument array.
            val query = "Select * From $DB_TABLE_PLANRECIPE Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = Nutrition(
                            childCur.getString(childCur.getColumnIndex("RecipeName")),
                            childCur.getString(childCur.getColumnIndex("CookTime")),
                            childCur.getString(childCur.getColumnIndex("ImageLink")),
                            childCur.getString(childCur.getColumnIndex("MealType")),
                            childCur.getString(childCur.getColumnIndex("CaloriesPerServe")),
                            childCur.getString(childCur.getColumnIndex("Serves")),
                            1
                    )
                    templist.add(item)
                    // Logs each recipe name as it is read, once per row.
                    Log.e("title", childCur.getString(childCur.getColumnIndex("RecipeName")))
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Returns one CardItem per BeginnerLevel1 row of the day, in cursor order, each carrying that
      * row's Complete flag. A day without rows gives an empty list, and an exception gives null.
      * The five methods below repeat this against the other level tables.
      */
     fun getBeginner1Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_BEGINNERLEVEL1 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    // Complete is set to 1 by setCompleteWorkout or an updateXlevelN method, and
                    // back to 0 by restartAllWorkout or updateAllWorkoutLevel.
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Same mapping as getBeginner1Workouts, against BeginnerLevel2. The time still comes from the
      * column named Exercise_Time_Level1, which every level table uses.
      */
     fun getBeginner2Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_BEGINNERLEVEL2 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Same mapping for the IntermediateLevel1 rows of the given day: an empty list when there are
      * none, null after an exception.
      */
     fun getIntermediate1Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_INTERMEDIATELEVEL1 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Same mapping for the IntermediateLevel2 rows of the given day, with the same empty and
      * failure results.
      */
     fun getIntermediate2Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_INTERMEDIATELEVEL2 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Same mapping for the AdvanceLevel1 rows of the given day, with the same empty and failure
      * results.
      */
     fun getAdvance1Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_ADVANCELEVEL1 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

     /**
      * Same mapping for the AdvanceLevel2 rows of the given day. That table is also where the
      * name-based lookups fall back for unknown level names.
      */
     fun getAdvance2Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            val query = "Select * From $DB_TABLE_ADVANCELEVEL2 Where Day = $day"
            val childCur = db!!.rawQuery(query, null)
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    val item = CardItem(childCur.getInt(childCur.getColumnIndex("Day")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Nm")),
                            childCur.getString(childCur.getColumnIndex("Exercise_Time_Level1")),
                            childCur.getInt(childCur.getColumnIndex("Complete"))
                    )
                    templist.add(item)
                } while (childCur.moveToNext())
            }
            childCur.close()
            return templist
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null


    }

    // Method to get list of workout
    fun getWorkoutList(day: Int, leveltype: String): ArrayList<HomeExercise>? {
        // The level name selects one of six tables through the fixed literals "Beginner1" to
        // "Advance1", not the string resources that setCompleteWorkout uses. Callers must pass the
        // literal form here.
        var query = ""
        var list: ArrayList<HomeExercise>? = ArrayList()
        try {
            // Anything that matches none of the first five literals reads AdvanceLevel2, including
            // "Advance2", a misspelling or a resource-based name. Example: "beginner1" in lower
            // case reads AdvanceLevel2, since equals is case-sensitive.
            query = if (leveltype.equals("Beginner1")) {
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
            // day is an Int interpolated into the text, so no argument array is passed.
            val c = db!!.rawQuery(query, null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // Unlike the CardItem getters, HomeExercise also carries the Exercise_Video
                    // column of each row.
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
            // A day without rows returns the empty list built above; only the catch returns null.
            c.close()
            // Returns list of objects
            return list
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    // Method to Complete Workout
    fun setCompleteWorkout(day: Int, leveltype: String?): Boolean {
        // Marks every exercise row of the day complete in one statement, so all rows of a day
        // share one Complete value afterwards.
        var query = ""
        try {
            Log.e("btnSaveExit day", "" + day)
            Log.e("btnSaveExit leveltype", "" + leveltype)
            // Here the level is matched against string resources. A null leveltype matches none of
            // them, because String?.equals on null is true only for a null argument, so it updates
            // AdvanceLevel2, as any unknown name does.
            query = if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel1))) {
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
            Log.e("btnSaveExit query", "" + query)
            // execSQL returns nothing, so true only means that no exception occurred. A day
            // without rows changes nothing and still returns true.
            db!!.execSQL(query)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // Method to count the completed days of the selected level
    fun countCompletionLevel(leveltype: String?): Int {
        // Example: day 1 with five rows that are all complete and day 2 with three complete rows
        // give 2, not 8, because only distinct Day values are counted.
        var query = ""
        var count = 0
        var c: Cursor?
        try {
            // Level names resolve through string resources as in setCompleteWorkout. Null or
            // unknown names count AdvanceLevel2.
            query = if (leveltype.equals(acontext.resources.getString(R.string.beginnerlevel1))) {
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
            c = db!!.rawQuery(query, null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // The aggregate query returns exactly one row, so the loop runs once. 0 comes
                    // back for a level without finished days and also after an exception.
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
    fun getWorkoutDay(workoutname: String?): ArrayList<Workout>? {
        // Returns one Workout per day of the level, for building a day list.
        var DB_TABLE_NAME = ""
        var list: ArrayList<Workout>? = ArrayList()
        try {
            Log.e("getWorkoutDay", "" + workoutname)
            Log.e("getWorkoutDay111", "" + acontext.resources.getString(R.string.beginnerlevel1))
            // `==` compares string content. A null workoutname matches no resource and reads
            // AdvanceLevel2.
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
            // Group By Day yields one row per day. Exercise_Nm is not aggregated, so SQLite takes
            // it from one of that day's rows, and the query does not fix which one.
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
        // Resolves the level through string resources, as getWorkoutDay does. Each row of the day
        // becomes a four-field Workout that also carries the time and the video link.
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
            // Reads all rows of the day without grouping, so an exercise listed twice appears
            // twice in the result.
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
        // Both queries fetch whole rows, but only Complete_Day is used. The return sits after the
        // catch, so an exception returns whatever was read or summed before it instead of a
        // failure value.
        var query = ""
        var completeday = 0
        try {
            var c: Cursor?
            query = if (!isTotal) {
                "Select * From $DB_TABLE_COMPLETEDAY Where Workout_Challenge = ?"
            } else {
                "Select * From $DB_TABLE_COMPLETEDAY"
            }
            Log.e("getCompleteDayChallenge", "" + query)
            // The argument array must match the placeholders: one bound value for the filtered
            // query, and null for the unfiltered one, which has none.
            c = db!!.rawQuery(query, if (!isTotal) arrayOf(challenge) else null)
            Log.e("c.count", "" + c.count)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    if (isTotal) {
                        // Example: rows A = 3 and B = 5 give 8 with isTotal. With isTotal false
                        // and challenge "A", the result is 3.
                        completeday += c.getInt(c.getColumnIndex("Complete_Day"))
                    } else {
                        // If one challenge had several rows, the last one read would win; with one
                        // row per challenge it is that row's value. An unknown challenge leaves 0.
                        completeday = c.getInt(c.getColumnIndex("Complete_Day"))
                    }
                } while (c.moveToNext())
            }
            c.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
        // Returns completed day
        return completeday
    }

    // Method to check previous day workout is completed
    fun checkPrevDayCompletion(leveltype: String, day: Int): Int {
        // A day without rows and a failed query both return 0, so the caller sees them the same
        // way as an unfinished day.
        var query = ""
        var completedIndex = 0
        try {
            // Level names use the fixed literals of getWorkoutList, not the string resources; any
            // other value reads AdvanceLevel2.
            query = if (leveltype == "Beginner1") {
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
            val c = db!!.rawQuery(query, null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // setCompleteWorkout gives all rows of a day the same flag, so the last row's
                    // value stands for the whole day.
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
        // Deletes every row that matches both date and glass number, so duplicates of one glass go
        // together. No match deletes nothing and raises no error.
        var query = ""
        try {
            query = "DELETE FROM " + DB_TABLE_WATERTODAY + " Where Date_Today = ? AND AlreadyDrinkGlass_Today = ?"
            Log.e("DELETE water", query!!)
            // Both values are bound. The glass number is passed as text, and SQLite compares it
            // under the column's own type affinity.
            db!!.execSQL(query, arrayOf<Any>(date, number_glass))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Method to get the stored glass of water for the given date, or null if none
    fun checkTodayWaterInserted(date: String, number_glass: String): TodayWaterDetail? {
        // Also returns null after an exception, so a failure reads as "no row". A non-null result
        // is the case in which the update branch of insertWaterToday has a row to change.
        var query = ""
        var detail: TodayWaterDetail? = null
        try {
            query = "Select * FROM " + DB_TABLE_WATERTODAY + " Where Date_Today = ? AND AlreadyDrinkGlass_Today = ?"
            Log.e("Today water", query!!)
            val c = db!!.rawQuery(query, arrayOf(date, number_glass))
            if (c.count > 0) {
                c.moveToFirst()
                detail = TodayWaterDetail()
                // Only the first matching row is read; any duplicates beyond it are ignored.
                detail.alreadyDrinkGlass_Today = c.getString(c.getColumnIndex(KEY_WATER_TODAY_ALREADYDRINK))
                detail.date_Today = c.getString(c.getColumnIndex(KEY_WATER_DATE_TODAY))
                detail.amountOfGlass_Today = c.getString(c.getColumnIndex(KEY_WATER_AMOUNT_GLASS_TODAY))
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
        // Also null after an exception. When a row exists, the result carries the glass count
        // along with goal, quantity, date, month and daily value.
        var query = ""
        var detail: WaterDetail? = null
        try {
            query = "Select * FROM " + DB_TABLE_WATER + " Where WaterDate = ?"
            Log.e("checkCaloryInserted", query!!)
            val c = db!!.rawQuery(query, arrayOf(day))
            if (c.count > 0) {
                c.moveToFirst()
                detail = WaterDetail()
                detail.dailyWaterGoal = c.getString(c.getColumnIndex(KEY_WATER_DAILYGOAL))
                detail.waterQuntity = c.getString(c.getColumnIndex(KEY_WATER_QUNTUTY))
                detail.waterDate = c.getString(c.getColumnIndex(KEY_WATER_DATE))
                detail.waterMonth = c.getString(c.getColumnIndex(KEY_WATER_MONTH))
                detail.everyDayWater = c.getString(c.getColumnIndex(KEY_WATER_EVERYDAY))
                // alreadyDrinkGlass is read here but not in getAllWaterDataDateWise, which
                // otherwise runs the same query.
                detail.alreadyDrinkGlass = c.getString(c.getColumnIndex(KEY_WATER_DRINKGLASSS))
            }
            c.close()
            return detail
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Runs the same date lookup as checkWaterInserted, but leaves alreadyDrinkGlass unset on the
     * returned object. It returns null when no row exists or the query fails.
     */
    fun getAllWaterDataDateWise(day: String): WaterDetail? {
        var waterDetail: WaterDetail? = null
        try {
            val query = "Select * FROM " + DB_TABLE_WATER + " Where WaterDate = ?"
            Log.e("checkCaloryInserted", query)
            val cursor = db!!.rawQuery(query, arrayOf(day))
            if (cursor.count > 0) {
                cursor.moveToFirst()

                // The object is created only when a row exists, so null marks both a missing date
                // and an exception.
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
     * Returns every water row, newest first by WaterDate. ORDER BY compares the stored values the
     * way SQLite does; for text dates that is character order, which matches date order only for
     * fixed-width, year-first formats.
     */
    val allWaterDataDes : ArrayList<WaterDetail>?
        get() {
            val arrWaterDetail = ArrayList<WaterDetail>()
            try {
                // Logs the query text on every access.
                val query = "Select * FROM " + DB_TABLE_WATER + " ORDER by WaterDate DESC"
                Log.e("queryqueryquery", query)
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
     * Same mapping as allWaterDataDes but without ORDER BY, so the rows come back in whatever
     * order SQLite returns them.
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
            // Each WorkoutDetails row becomes (day, calories per day, workouts per day), all as
            // strings. An empty table gives an empty list, and an exception gives null.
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
     * Returns the first WorkoutDetails row for the day, or null when there is none or the query
     * fails. A null result is the case in which insertOrUpdateWorkOut's insert branch is wanted.
     */
    fun checkCaloryInserted(day: String): WorkoutDetails? {
        var caloriDetail: WorkoutDetails? = null
        try {
            val query = "Select * FROM " + DB_TABLE_WORKOUT_DETAILS + " Where Day_Complete = ?"
            Log.e("checkCaloryInserted", query)
            val cursor = db!!.rawQuery(query, arrayOf(day))
            if (cursor.count > 0) {
                cursor.moveToFirst()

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

    /**
     * With update true, it rewrites the calorie and workout values of every row keyed by that day
     * and leaves the key itself alone. With update false, it inserts a new row without checking
     * for one, so two inserts for a day leave two rows, and checkCaloryInserted then returns the
     * first.
     */
    fun insertOrUpdateWorkOut(day: String, caloryPerDay: String, workoutPerDay: String, update: Boolean) {
        try {

            if (update) {
                val values = ContentValues()
                values.put(KEY_WORKOUT_CALORIES, caloryPerDay)
                values.put(KEY_WORKOUT, workoutPerDay)
                Log.e("insertOrUpdateWorkOut update", values.toString())
                val whereClause = KEY_WORKOUT_DAY + "=?"
                // update returns the number of rows changed, which is only logged. 0 means no row
                // had that day, and nothing is inserted in that case.
                Log.e("insertOrUpdateWorkOut", db!!.update(DB_TABLE_WORKOUT_DETAILS, values, whereClause, arrayOf(day)).toString())
            } else {
                val values = ContentValues()
                values.put(KEY_WORKOUT_DAY, day)
                values.put(KEY_WORKOUT_CALORIES, caloryPerDay)
                values.put(KEY_WORKOUT, workoutPerDay)
                // The returned row id, or -1 on failure, is not checked, so a rejected insert goes
                // unnoticed apart from the log line.
                db!!.insert(DB_TABLE_WORKOUT_DETAILS, null, values)
                Log.e("insertOrUpdateWorkOut inserted", values.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    /**
     * Counts the distinct exercise names of one level day, so an exercise listed twice counts
     * once. Example: rows Jog, Squat, Jog give 2. Level names resolve through string resources;
     * null or unknown names count AdvanceLevel2.
     */
    fun getExersizeCount(leveltype: String?, day: Int): Int {
        var count = 0
        try {

            var query = ""
            if (leveltype == acontext.resources.getString(R.string.beginnerlevel1)) {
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

                do {
                    // The aggregate gives one row, so count takes its value. 0 comes back both for
                    // a day without rows and after an exception.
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

    /**
     * Picks the day's total calories from one of six columns according to the saved BMI level.
     * DISTINCT over the six columns merges rows that carry identical totals; if a day's rows
     * differ, the loop ends on the last distinct row read.
     */
    fun getExersizeCalories(leveltype: String, day: Int): Int {
        var count = 0
        this.pref = Prefs(acontext)
        try {

            var query = ""
            if (leveltype == acontext.resources.getString(R.string.beginnerlevel1)) {
                // day is an Int written into the text. The six columns are fetched together so the
                // choice among them can be made per row in Kotlin.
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

                do {
                    // Without a stored BMI level the calories stay unchanged
                    if (pref!!.BMILevel != null) {
                        // Mapping: "Under_weight" → Level1, "Normal_weight" → Level2,
                        // "Over_weight" → Level3, "Obesity_1" → Level4 and "Obesity_2" → Level5.
                        // Any other non-null text, for example "Obesity_3", falls through to
                        // Level6.
                        if (pref!!.BMILevel == "Under_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level1"))
                        } else if (pref!!.BMILevel == "Normal_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level2"))
                        } else if (pref!!.BMILevel == "Over_weight") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level3"))
                        } else if (pref!!.BMILevel == "Obesity_1") {
                            count = cursor.getInt(cursor.getColumnIndex("TotalCalories_Level4"))
                        } else if (pref!!.BMILevel == "Obesity_2") {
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

    /**
     * Clears Complete on every row of the chosen level but keeps TimeSpent, whereas
     * updateAllWorkoutLevel blanks both on all six tables. Returns true when the statement ran and
     * false after an exception.
     */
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

            // There is no Where clause, so every day of the level restarts at once.
            val query = "Update $table SET Complete = 0"
            Log.e("queryquery", query)

            db!!.execSQL(query)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    // -- TIPS --------------------------------------------------------------------

    fun getTips(): ArrayList<Tip>? {
        // Returns every tip whatever its Tips_IsToday flag, in SQLite's row order. An empty table
        // gives an empty list, and an exception gives null.
        val tips = ArrayList<Tip>()
        try {
            val selectQuery = "Select * FROM " + DB_TABLE_TIP
            val c = db!!.rawQuery(selectQuery, null)
            if (c.count > 0) {
                c.moveToFirst()
                do {
                    tips.add(
                        Tip(
                            tipno = c.getInt(c.getColumnIndex("Tips_No")),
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
     * Picks one random tip not yet shown (Tips_IsToday = 0), so the list holds zero or one item.
     * Once every tip is flagged, it returns an empty list until resetNotificationTip or
     * resetDailyTip clears the flags.
     */
    fun getNotificationTip(): ArrayList<Tip>? {
        val tips = ArrayList<Tip>()
        try {
            val selectQuery =
                "SELECT * FROM $DB_TABLE_TIP Where Tips_IsToday = 0 ORDER BY RANDOM()"
            // ORDER BY RANDOM() shuffles all unused rows, and only the first of them is read.
            val c = db!!.rawQuery(selectQuery, null)
            if (c.count > 0) {
                c.moveToFirst()
                // Named arguments map the three tip columns onto the Tip constructor.
                tips.add(
                    Tip(
                        tipno = c.getInt(c.getColumnIndex("Tips_No")),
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
     * Flags the tip as used so later random picks skip it. Errors are logged and dropped.
     */
    fun updateNotificationTip(tipno: Int) {

        try {

            // tipno is an Int, so writing it into the SQL text keeps the clause numeric.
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
     * Clears Tips_IsToday on every tip so the random picks can draw from all of them again.
     * dailyTip and resetDailyTip use the same table, so this also restarts their cycle.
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

        // With update true, it changes the row matched by date and glass number; with update
        // false, it inserts a new row. Both branches write the same three columns.
        try {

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

                // The where values are the same date and glass number being written, so an update
                // keeps the key columns and in effect rewrites only the amount. Example: date D,
                // glass "3", amount "250" sets glass 3 of D to 250.
                val where = "$KEY_WATER_DATE_TODAY=? AND $KEY_WATER_TODAY_ALREADYDRINK=?"
                // The number of rows changed is only logged. 0 means no row for that pair existed,
                // and nothing is inserted then.
                val isSuccess = db!!.update(
                    DB_TABLE_WATERTODAY, contentValues, where,
                    arrayOf(todayWaterDetail.date_Today, todayWaterDetail.alreadyDrinkGlass_Today)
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
                // No existence check comes before this insert. A second insert for the same date
                // and glass adds a duplicate, which checkTodayWaterInserted hides by reading only
                // the first row.
                db!!.insert(DB_TABLE_WATERTODAY, null, contentValues)
                Log.e("today inserted", contentValues.toString())
            }

            Log.e("query", "")

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }
    }

    /**
     * Writes a WaterTbl row for one date. With update true, it overwrites all seven columns of the
     * rows with that WaterDate; with update false, it appends a new row.
     */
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

                // WaterDate_Formate is written as an empty string in both branches, and no reader
                // in this class fetches it.
                contentValues.put(
                    KEY_WATER_DATE_FORMATE,
                    ""
                )

                contentValues.put(
                    KEY_WATER_DRINKGLASSS,
                    waterDetail.alreadyDrinkGlass
                )

                // The date is both matched and rewritten with the same value, so the row stays
                // findable under that date.
                val where = "$KEY_WATER_DATE=?"
                val isSuccess = db!!.update(
                    DB_TABLE_WATER, contentValues, where,
                    arrayOf(waterDetail.waterDate)
                )

                Log.e("isSuccess", isSuccess.toString())
                Log.e("upadteee", contentValues.toString())
            } else {

                // The insert branch writes the same seven columns as the update branch.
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

                // The returned row id is ignored. Inserting for a date that already has a row
                // leaves two rows, and the date readers return the first.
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
        // With update true, it overwrites type, weight, date and month of every row with that
        // exact date string. With update false, it appends a row without checking whether one
        // exists for that date.
        try {

            if (update) {
                val contentValues = ContentValues()
                contentValues.put(KEY_WEIGHT_TYPE, weightType)
                contentValues.put(KEY_WEIGHT, weight)
                contentValues.put(KEY_WEIGHT_DATE, date)
                contentValues.put(KEY_MONTH, month)
                Log.e("date", date)
                // Matching is exact string equality, so the caller must pass the date in the same
                // format it was stored with.
                val where = "$KEY_WEIGHT_DATE=?"
                val isSuccess = db!!.update(DB_TABLE_WEIGHT, contentValues, where, arrayOf(date))
                Log.e("isSuccess", isSuccess.toString())
            } else {
                // These literal keys equal KEY_WEIGHT, KEY_WEIGHT_DATE and KEY_MONTH, so both
                // branches write the same columns.
                val contentValues = ContentValues()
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
     * Updates the row whose Id equals weight.id and returns the number of rows changed.
     * weight.date and weight.id are dereferenced with `!!` outside any try, so a missing one
     * throws to the caller.
     */
    fun updateWeight(weight: Weight): Int {
        val values = ContentValues()
        values.put(KEY_WEIGHT_TYPE, weight.weightType)
        values.put(KEY_WEIGHT, weight.weight)
        values.put(KEY_WEIGHT_DATE, weight.date)
        values.put(KEY_MONTH, weight.month)
        Log.e("date", weight.date!!)
        // The same update runs three times below, once inside the log call. The values do not
        // change between runs, so the row ends up identical, and the returned count is that of the
        // last run.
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
        // The value returned is 1 when the Id exists and 0 when it does not.
        return db!!.update(
            DB_TABLE_WEIGHT,  //table
            values,
            where,
            arrayOf(weight.id!!)
        );
    }

    // -- IMAGES ------------------------------------------------------------------

    fun addImage(imageupload: ImageUpload) {
        // Inserts one photo row from the name and image data held by the ImageUpload. Errors are
        // logged rather than thrown.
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

    /**
     * Returns at most two photos: those whose imageName sorts highest under SQLite's comparison.
     * Fewer rows give a shorter list, and an exception gives null.
     */
    fun getImageFromDb(): ArrayList<ImageUpload>? {
        val imageList = ArrayList<ImageUpload>()
        try {
            val selectImages =
                "SELECT * FROM $DB_TABLE_CAMERA ORDER BY $KEY_IMAGENAME DESC LIMIT 2"
            Log.e("query", selectImages)

            // LIMIT 2 is applied after the sort, so the two rows come back highest name first.
            val cursor = db!!.rawQuery(selectImages, null)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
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
        // True when at least one weight row has exactly this date string.
        val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Date = ?"
        Log.e("SELECT_QUERY", selectQuery)
        var isWeightExist = false
        // rawQuery runs outside the try, so a failing query throws to the caller. Once the cursor
        // exists, the finally block closes it.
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

    /**
     * Returns the weight row with the highest Id, converted to the saved unit. An empty table
     * gives the blank WeightDb created first.
     */
    fun getLastWeight(start: String): WeightDb {
        var wt = WeightDb()
        val selectQuery =
            "SELECT * FROM $DB_TABLE_WEIGHT ORDER BY Id DESC"
        Log.e("getTodayWeight", selectQuery)
        val c = db!!.rawQuery(selectQuery, null)
        try {
            Log.e("cursor.count", c.count.toString())
            if (c != null && c.count > 0) {
                // A new cursor sits before its first row, so one moveToNext lands on the first
                // row, the one with the highest Id.
                c.moveToNext()
                wt = WeightDb()
                // Example: a stored 70.0 becomes about 154.32 when the saved type is "imperial" in
                // any letter case; any other type returns it as stored.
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

    /**
     * Returns the weight stored for this exact date string, in the saved unit, or 0.0 when no row
     * exists. updateOtherMonthData also stores 0.0 for padded days, so the two cases look the same
     * to callers.
     */
    fun getTodayWeight(start: String): Double {
        var today_weight: Double = 0.0

        // The date is bound, so only an identical string matches.
        val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Date = ?"
        Log.e("getTodayWeight", selectQuery)
        val c = db!!.rawQuery(selectQuery, arrayOf(start))
        try {
            Log.e("cursor.count", c.count.toString())
            // Only the first row for the date is read; duplicates beyond it are ignored.
            if (c != null && c.count > 0) {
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
     * Changes weight and type on every row with this date, keeps date and month, and returns the
     * number of rows changed. A null date throws at `!!` before the update runs.
     */
    fun updateByDateWeight(weight: Weight): Int {
        val values = ContentValues()
        values.put(KEY_WEIGHT, weight.weight)
        values.put(KEY_WEIGHT_TYPE, weight.weightType)
        val where = "$KEY_WEIGHT_DATE=?"
        // The date is matched exactly, so it must use the stored format.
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
     * Returns the weights stored under this month value, converted to pounds when the saved type
     * is imperial. An unmatched month gives an empty list, and an exception gives null.
     */
    fun getWeightList(month: String): ArrayList<Weight>? {
        var weightList: ArrayList<Weight>
        weightList = ArrayList()
        try {
            val selectQuery = "SELECT * FROM $DB_TABLE_WEIGHT Where Month = ?";
            Log.e("getWeightList", selectQuery)

            // The month string is bound, so it must equal the stored Month text exactly.
            val c = db!!.rawQuery(selectQuery, arrayOf(month))

            if (c.count > 0) {
                c.moveToFirst()
                do {
                    // Each Weight takes its type from the current preference, not from the row's
                    // Weight_Type, so every entry shows the one unit it was converted to.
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
     * Returns the earliest Date value under SQLite's ordering, or the initial value of lowestDate
     * when the table has no rows. For epoch-millisecond keys of equal length, such as those
     * updateOtherMonthData writes, that ordering is numeric.
     */
    fun getLowestDate(): String {
        var lowestDate = ""
        val selectQuery = "SELECT * From " + DB_TABLE_WEIGHT + " ORDER BY " + KEY_WEIGHT_DATE + " ASC"
        Log.e("getLowestDate", selectQuery)

        val c = db!!.rawQuery(selectQuery, null)

        try {
            // Only the first row of the sorted result is read. On an empty table moveToFirst is
            // false, and the default stays.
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
     * Mirrors getLowestDate with DESC ordering and returns the latest Date value under the same
     * comparison rules.
     */
    fun gethighestDate(): String {
        var highestDate = ""
        // Sorting the whole table to read one row; the result equals MAX over the same comparison.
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
     * Pads the weight table for one month of the current year. Every day without a row gets a
     * weight of 0.0 in wtype, keyed by that day's epoch milliseconds at 01:01:01.001 local time.
     * Days that already have a row under that exact key are left alone.
     */
    fun updateOtherMonthData(wtype: String, currentMonth: Int) {
        pref = Prefs(acontext)
        val cal2 = Calendar.getInstance()
        cal2.time = Date()
        // Calendar.MONTH is zero-based, so currentMonth 0 is January and 11 is December.
        cal2.set(Calendar.MONTH, currentMonth)
        // The actual length of that month: for example 30 for April, and 28 or 29 for February
        // depending on the year.
        val lastDate2 = cal2.getActualMaximum(Calendar.DATE)
        cal2.set(Calendar.DATE, lastDate2)
        cal2.set(Calendar.HOUR_OF_DAY, 1)
        cal2.set(Calendar.MINUTE, 1)

        // The start calendar begins on day 1 at the same fixed time of day that every later key
        // uses.
        val cal1 = Calendar.getInstance()
        cal1.time = Date()
        cal1.set(Calendar.MONTH, currentMonth)
        cal1.set(Calendar.DATE, 1)
        cal1.set(Calendar.HOUR_OF_DAY, 1)
        cal1.set(Calendar.MINUTE, 1)
        cal1.set(Calendar.SECOND, 1)
        cal1.set(Calendar.MILLISECOND, 1)

        while (cal1.before(cal2) || cal1 == cal2) {
            // Resetting the time on each pass keeps every generated key at the same wall-clock
            // time. A later run then produces the same strings, and isDateInWeightTBL finds them.
            cal1.set(Calendar.HOUR_OF_DAY, 1)
            cal1.set(Calendar.MINUTE, 1)
            cal1.set(Calendar.SECOND, 1)
            cal1.set(Calendar.MILLISECOND, 1)
            Log.v("cal1", SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US).format(cal1.time))
            Log.v("cal2", SimpleDateFormat("MMMM dd, yyyy HH:mm:ss", Locale.US).format(cal2.time))
            val date = cal1.time
            // The key is the millisecond count as decimal text. Lookups must use this same form,
            // not a formatted date.
            if (!isDateInWeightTBL(date.time.toString())) {
                val weight = Weight()
                weight.weightType = wtype
                weight.weight = 0.0
                weight.date = date.time.toString()
                // addWeight writes no Month, so these padded rows stay out of getWeightList.
                addWeight(weight)
            }
            // add(DATE, 1) keeps the local time of day, so the next key again falls at
            // 01:01:01.001.
            cal1.add(Calendar.DATE, 1)
        }
    }
    /**
     * Writes date, weight and type only, and the row gets no Month value. Errors are logged and
     * dropped.
     */
    fun addWeight(weight: Weight) {
        try {
            val values = ContentValues()
            values.put(KEY_WEIGHT_DATE, weight.date)
            values.put(KEY_WEIGHT, weight.weight)
            values.put(KEY_WEIGHT_TYPE, weight.weightType)

            db!!.insert(DB_TABLE_WEIGHT, null, values)
        } catch (e: Exception) {
            Log.d("database_helper", "Error while trying to add post to database")
            Log.e("database_helper", "exception", e)
        }

    }
    /**
     * Exact string match on Date, with the same error handling as isDataWeight: the query runs
     * outside the try.
     */
    fun isDateInWeightTBL(date: String): Boolean {
        val selectQuery = "SELECT * From " + DB_TABLE_WEIGHT + " Where " +
                KEY_WEIGHT_DATE + " = ?"
        // The date is bound, so the epoch-millisecond text written by updateOtherMonthData matches
        // only an identical string.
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
     * Leaves the value untouched when dayno is equal or lower, and does nothing for a challenge
     * without a row, since no insert follows. Errors are logged and dropped.
     */
    fun updateCompleteDay(dayno: Int, challenge: String) {

        // update Days in db if dayno is more than present workout days
        try {
            val query = "Select * From $DB_TABLE_COMPLETEDAY Where Workout_Challenge = ?"
            val c = db!!.rawQuery(query, arrayOf(challenge))
            if (c.count > 0) {
                c.moveToFirst()

                do {
                    // Example: stored 4 with dayno 6 stores 6; stored 4 with dayno 3 keeps 4.
                    if (c.getInt(c.getColumnIndex("Complete_Day")) < dayno) {
                        val query1 = ("Update " + DB_TABLE_COMPLETEDAY + " SET Complete_Day = "
                                + dayno + " Where Workout_Challenge = ?")

                        Log.e("query", query1)
                        // The update covers every row of the challenge, not only the one under the
                        // cursor. dayno is an Int in the text; the challenge is bound.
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
        // Clears the user-entered logs: weight, today's water, water history and walks. Workout
        // progress, calorie details, photos, favourites and tips are kept. There is no try block,
        // so errors reach the caller, and a failure midway leaves the earlier tables already
        // empty.
        db!!.delete(DB_TABLE_WEIGHT, null, null)
        db!!.delete(DB_TABLE_WATERTODAY, null, null)
        db!!.delete(DB_TABLE_WATER, null, null)
        db!!.delete(DB_TABLE_WALKS, null, null)
    }
    // update completion percentage for workouts
    fun UpdateAllWorkoutInfoTbl(): Boolean {
        try {
            // Resets CompDay and CompPercentage on six WorkoutInfoTbl rows chosen by exact
            // upper-case name; this table is not among the companion constants. The statements run
            // one by one without a transaction, so a false result can still leave earlier rows
            // reset.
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
        // SQLite table names are case-insensitive, so "weight" addresses the Weight table. Every
        // row is deleted, and exceptions reach the caller.
        db!!.execSQL("DELETE FROM weight")
    }
    // set all workout plans default to zeroes
    fun updateAllWorkoutLevel(): Boolean {
        try {

            // Clears TimeSpent and Complete on every row of all six level tables, one statement
            // per table and without a transaction. A failure returns false after the earlier
            // tables were already reset.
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
            // Zeros both values on every WorkoutDetails row but keeps the rows and their
            // Day_Complete keys, so the update branch of insertOrUpdateWorkOut still finds them
            // later.
            val query = ("UPDATE WorkoutDetails SET  CaloriesPerDay= '0'" + " , WorkoutPerDay = '0'")
            Log.e("updateAllCaloriesData", query)
            db!!.execSQL(query)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    /**
     * Clears the favourite flag on every MealPlan row. Returns false only after an exception.
     */
    fun updateAllPlanData(): Boolean {
        try {

            // The log line below prints the WorkoutDetails query, not this one.
            val query = "Update " + DB_TABLE_MEAL_PLAN + " SET Favourite = '0'"
            Log.e("updateAllPlanData", "UPDATE WorkoutDetails SET  CaloriesPerDay= '0'" + " , WorkoutPerDay = '0'")
            db!!.execSQL(query)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    fun updateAllReceipeData(): Boolean {
        try {

            // Clears the favourite flag on every NutrationTbl recipe row, the recipe counterpart
            // of updateAllPlanData.
            val query = "Update " + DB_TABLE_PLANRECIPE + " SET Favourite = '0'"
            Log.e("updateAllReceipeData", query)
            db!!.execSQL(query)

            return true
        } catch (e: Exception) {
            return false
        }

    }
    // update single workout data
    fun updateBeginnerlevel1(timeSpent: String, dayComplete: String) {
        // Records the time spent on a BeginnerLevel1 day and marks all of its rows complete. Both
        // values are bound as text. The empty catch drops any error without a log, so callers get
        // no signal of failure.
        try {

            // Where Day = ? touches every row of that day, matching setCompleteWorkout's whole-day
            // marking.
            val query = ("UPDATE BeginnerLevel1 SET  TimeSpent= ? "
                    + ",Complete = '1'"
                    + " Where Day= ?")
            Log.e("queryStr_Beg1", query)
            db!!.execSQL(query, arrayOf(timeSpent, dayComplete))
        } catch (e: Exception) {
        }

    }
    /**
     * Same update for BeginnerLevel2: time spent and completion for all rows of the day, with
     * errors dropped silently.
     */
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
    /**
     * Same update for IntermediateLevel1, with the same bound text values and silent error
     * handling.
     */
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
    /**
     * Same update for IntermediateLevel2, with the same bound text values and silent error
     * handling.
     */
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
    /**
     * Same update for AdvanceLevel1, with the same bound text values and silent error handling.
     */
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
    /**
     * Same update for AdvanceLevel2, with the same bound text values and silent error handling.
     */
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

    // Calorie >>>>>>>>>>>>>>>>>>>>

    fun getTotalCaloriesForPerticularDay(day: Int, workoutname: String?): ArrayList<TotalCaloriesDay>? {
        // Returns one entry per row of the level day, each holding all six BurnCalories values.
        // Choosing the column for the user's BMI is left to the caller, unlike in
        // getExersizeCalories. Null or unknown level names read AdvanceLevel2.
        val totalcalories = ArrayList<TotalCaloriesDay>()

        try {

            var Totalcaloriesentry: TotalCaloriesDay

            var temptablename = ""
            if (workoutname.equals(acontext.resources.getString(R.string.beginnerlevel1))) {
                temptablename = DB_TABLE_BEGINNERLEVEL1
            } else if (workoutname.equals(acontext.resources.getString(R.string.beginnerlevel2))) {
                temptablename = DB_TABLE_BEGINNERLEVEL2
            } else if (workoutname.equals(acontext.resources.getString(R.string.intermediatelevel1))) {
                temptablename = DB_TABLE_INTERMEDIATELEVEL1
            } else if (workoutname.equals(acontext.resources.getString(R.string.intermediatelevel2))) {
                temptablename = DB_TABLE_INTERMEDIATELEVEL2
            } else if (workoutname.equals(acontext.resources.getString(R.string.advancelevel1))) {
                temptablename = DB_TABLE_ADVANCELEVEL1
            } else {
                temptablename = DB_TABLE_ADVANCELEVEL2
            }

            // SQLite accepts the single-quoted table name as an identifier here. day is
            // interpolated as an Int.
            val query = ("SELECT " +
                    "BurnCalories_Level1," +
                    "BurnCalories_Level2," +
                    "BurnCalories_Level3," +
                    "BurnCalories_Level4," +
                    "BurnCalories_Level5," +
                    "BurnCalories_Level6" +
                    " FROM '" +
                    temptablename + "'" +
                    " WHERE " +
                    "Day" + " = " + day + "")
            Log.e("query total calories day", query)

            // An empty day gives an empty list; only the catch returns null.
            val cursor = db!!.rawQuery(query, null)

            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {

                    Totalcaloriesentry = TotalCaloriesDay()

                    Totalcaloriesentry.burnCalories_Level1 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level1"))
                    Totalcaloriesentry.burnCalories_Level2 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level2"))
                    Totalcaloriesentry.burnCalories_Level3 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level3"))
                    Totalcaloriesentry.burnCalories_Level4 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level4"))
                    Totalcaloriesentry.burnCalories_Level5 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level5"))
                    Totalcaloriesentry.burnCalories_Level6 = cursor.getInt(cursor.getColumnIndex("BurnCalories_Level6"))

                    totalcalories.add(Totalcaloriesentry)
                } while (cursor.moveToNext())
            }
            cursor.close()

            return totalcalories
        } catch (e: Exception) {
                e.printStackTrace()
            return null
        }

    }



    // Meal Plan and Receipe >>>>>>>>>>>>>>>>>>>
    fun getNutritionList(): ArrayList<Receipe>? {
        // Loads every recipe and tags each with a sort key by Main_catNM: Breakfast 1, text
        // containing "Morning Snack" 2, Lunch 3, text containing "Evening Snack" 4, Dinner 5. Rows
        // of any other category are skipped. An exception returns null.
        var nutritionlist = ArrayList<Receipe>()


        try {
            val query = "Select * From $DB_TABLE_PLANRECIPE"




            val cursor = db!!.rawQuery(query, null)
            if (cursor.count > 0) {

                cursor.moveToFirst()
                do {

                    // The category is read first because it decides the sort key and whether the
                    // row is kept at all.
                    val main_catNM = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    // equals is exact and case-sensitive, so "breakfast" would be skipped, while
                    // the snack tests accept any text that contains the phrase.
                    if (main_catNM.equals("Breakfast")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            1,
                            main_catNM

                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.contains("Morning Snack")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            2,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.equals("Lunch")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            3,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.contains("Evening Snack")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            4,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    }

                    // Dinner is tested in a separate if, but a "Dinner" row matches none of the
                    // earlier tests, so each row is still added at most once.
                    if (main_catNM.equals("Dinner")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            5,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    }

                } while (cursor.moveToNext())
            }
            cursor.close()

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return nutritionlist
    }


    fun getFavNutritionList(): ArrayList<Receipe>? {
        // Combines favourite recipes, tagged 1 to 5 as in getNutritionList, with favourite
        // meal-plan rows appended after them under sort key 0.
        var nutritionlist = ArrayList<Receipe>()


        try {
            val query = "Select * From $DB_TABLE_PLANRECIPE Where Favourite = 1"




            val cursor = db!!.rawQuery(query, null)
            if (cursor.count > 0) {

                cursor.moveToFirst()
                do {

                    val main_catNM = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    if (main_catNM.equals("Breakfast")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            1,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.contains("Morning Snack")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            2,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.equals("Lunch")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            3,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    } else if (main_catNM.contains("Evening Snack")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            4,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    }

                    if (main_catNM.equals("Dinner")) {
                        val receipe = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            main_catNM,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            5,
                            main_catNM
                        )
                        nutritionlist.add(receipe)
                    }

                } while (cursor.moveToNext())
            }
            cursor.close()

            // The second query reads MealPlan; its rows need no category test and are all added.
            val query2 = "Select * From $DB_TABLE_MEAL_PLAN Where Favourite = 1"

            // Meal-plan rows are read under the meal-plan table's own column names (RecipeName,
            // Preparation, CookTime, Servingsize, ImageLink, DietType), plus MealType.
            val cursor2 = db!!.rawQuery(query2, null)
            if (cursor2.count > 0) {

                cursor2.moveToFirst()
                do {

                    // Sort key 0 and the MealType text as category set meal-plan entries apart
                    // from recipe entries in the combined list.
                    val receipe = Receipe(
                        cursor2.getString(cursor2.getColumnIndex("RecipeName")),
                        cursor2.getString(cursor2.getColumnIndex("Ingredients")),
                        cursor2.getString(cursor2.getColumnIndex("Preparation")),
                        cursor2.getString(cursor2.getColumnIndex("CookTime")),
                        cursor2.getString(cursor2.getColumnIndex("Calories")),
                        cursor2.getFloat(cursor2.getColumnIndex("Fat")),
                        cursor2.getFloat(cursor2.getColumnIndex("Carbs")),
                        cursor2.getFloat(cursor2.getColumnIndex("Protein")),
                        cursor2.getInt(cursor2.getColumnIndex("Servingsize")),
                        cursor2.getString(cursor2.getColumnIndex("MealType")),
                        cursor2.getString(cursor2.getColumnIndex("ImageLink")),
                        cursor2.getInt(cursor2.getColumnIndex("Day")),
                        cursor2.getInt(cursor2.getColumnIndex("Favourite")),
                        cursor2.getString(cursor2.getColumnIndex("DietType")),
                        cursor2.getString(cursor2.getColumnIndex("FitnessGoal")),
                        0,
                        cursor2.getString(cursor2.getColumnIndex("MealType"))
                    )

                    nutritionlist.add(receipe)

                } while (cursor2.moveToNext())
            }
            cursor2.close()

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        return nutritionlist
    }

    // Builds an INTERSECT query from the saved diet preferences and then drops recipes whose
    // preparation time exceeds the chosen maximum.
    fun getNutritionListInSelction(): ArrayList<Receipe>? {

        // Rows are added in cursor order and then pruned by preparation time before being
        // returned.
        var recipeList: ArrayList<Receipe> = ArrayList()

        pref = Prefs(acontext)

        // The query text grows in a fixed order: meal category, diet, time, calories. The first
        // active filter starts with SELECT and later ones join with INTERSECT, which also removes
        // duplicate rows.
        var getData = StringBuilder()
        // values bound to the "?" placeholders of the query
        var queryArgs = ArrayList<String>()

        try {

            // Each value is added right when its "?" is appended, so argument order follows
            // placeholder order. Example: dietType "Lunch", diet1 "Any", prepareTime "max30Min",
            // calories "Below 200 kcal" give "Select * From NutrationTbl Where Main_catNM = ?
            // INTERSECT SELECT * FROM NutrationTbl INTERSECT SELECT * FROM NutrationTbl Where
            // Calories < 200" with args ["Lunch"].
            if (pref!!.dietType != "Any") {

                if (getData.isEmpty()) {

                    getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Main_catNM = ?")
                    queryArgs.add(pref!!.dietType)


                } else {

                    getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Main_catNM = ?")
                    queryArgs.add(pref!!.dietType)
                }
                Log.e("get dataa", getData.toString())
            }
            if (pref!!.diet1 != "Any") {

                if (getData.isEmpty()) {
                    getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Diet_Type = ?")
                    queryArgs.add(pref!!.diet1)

                } else {

                    getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Diet_Type = ?")
                    queryArgs.add(pref!!.diet1)
                }
            }
            // The time filter appends an unfiltered SELECT of the whole table, so it narrows
            // nothing in SQL; the limit is applied after the rows are read.
            if (pref!!.prepareTime != "Any") {

                var prepareTime = pref!!.prepareTime.removePrefix("max").removeSuffix("Min")
                if (getData.isEmpty()) {

                    getData.append("Select * From " + DB_TABLE_PLANRECIPE)

                } else {

                    getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE)
                }
            }
            // There are three buckets. "Below 200 kcal" means Calories < 200, "Above 300 kcal"
            // means Calories > 300, and any other value, for example "200-300 kcal", means 200 to
            // 300 inclusive.
            if (pref!!.calories != "Any") {


                if (pref!!.calories == "Below 200 kcal") {
                    if (getData.isEmpty()) {

                        getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories < " + 200)

                    } else {

                        getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories < 200")
                    }
                } else if (pref!!.calories == "Above 300 kcal") {
                    if (getData.isEmpty()) {

                        getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories > " + 300)

                    } else {

                        getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories > 300")
                    }
                } else {

                    // The bounds are inclusive, so rows at exactly 200 or 300 pass this bucket and
                    // neither of the other two.
                    if (getData.isEmpty()) {
                        getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories >= " + 200 + " AND Calories <= " + 300)

                    } else {
                        getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories >= " + 200 + " AND Calories <= " + 300)
                    }

                }
            }
            Log.e("query", getData.toString())

            // The bound values go in as arguments, so only table names and the fixed numbers
            // appear in the SQL text.
            var cursor = db!!.rawQuery(getData.toString(), queryArgs.toTypedArray())

            // These variables are reassigned for each row in every branch; they only stage values
            // for the Receipe constructor.
            var RecipeTitle: String?
            var Ingredients: String?
            var Methods: String?
            var Pre_Time: String?
            var CALORIES: String?
            var FAT: Float?
            var CARBS: Float?
            var PROTIEN: Float?
            var QUANTITY: Int?
            var MAIN_CATNM: String
            var IMGURL: String?
            var DAY: Int?
            var FAVOURITE: Int?
            var DIET_TYPE: String?
            var FITNESS_GOAL: String?

            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {

                    MAIN_CATNM = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    // Same sort keys as getNutritionList: Breakfast 1, Morning Snack 2, Lunch 3,
                    // Evening Snack 4, Dinner 5. Other categories are dropped.
                    if (MAIN_CATNM == "Breakfast") {
                        RecipeTitle = cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        Ingredients = cursor.getString(cursor.getColumnIndex("Ingredients"))
                        Methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        Pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        CALORIES = cursor.getString(cursor.getColumnIndex("Calories"))
                        FAT = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        CARBS = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        PROTIEN = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        QUANTITY = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        IMGURL = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        DAY = cursor.getInt(cursor.getColumnIndex("Day"))
                        FAVOURITE = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        DIET_TYPE = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        FITNESS_GOAL = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        var category = MAIN_CATNM
                        var itemInfo: Receipe = Receipe(
                            RecipeTitle,
                            Ingredients,
                            Methods,
                            Pre_Time,
                            CALORIES,
                            FAT,
                            CARBS,
                            PROTIEN,
                            QUANTITY,
                            MAIN_CATNM,
                            IMGURL,
                            DAY,
                            FAVOURITE,
                            DIET_TYPE,
                            FITNESS_GOAL,
                            1,
                            category
                        )
                        recipeList.add(itemInfo)
                    } else {
                        if (MAIN_CATNM.contains("Morning Snack")) {

                            RecipeTitle = cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                            Ingredients =
                                cursor.getString(cursor.getColumnIndex("Ingredients"))
                            Methods = cursor.getString(cursor.getColumnIndex("Methods"))
                            Pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                            CALORIES = cursor.getString(cursor.getColumnIndex("Calories"))
                            FAT = cursor.getFloat(cursor.getColumnIndex("Fat"))
                            CARBS = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                            PROTIEN = cursor.getFloat(cursor.getColumnIndex("Protein"))
                            QUANTITY = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                            IMGURL = cursor.getString(cursor.getColumnIndex("imgUrl"))
                            DAY = cursor.getInt(cursor.getColumnIndex("Day"))
                            FAVOURITE = cursor.getInt(cursor.getColumnIndex("Favourite"))
                            DIET_TYPE = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                            FITNESS_GOAL =
                                cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                            var category = MAIN_CATNM
                            var itemInfo: Receipe = Receipe(
                                RecipeTitle,
                                Ingredients,
                                Methods,
                                Pre_Time,
                                CALORIES,
                                FAT,
                                CARBS,
                                PROTIEN,
                                QUANTITY,
                                MAIN_CATNM,
                                IMGURL,
                                DAY,
                                FAVOURITE,
                                DIET_TYPE,
                                FITNESS_GOAL,
                                2,
                                category
                            )
                            recipeList.add(itemInfo)


                        } else if (MAIN_CATNM == "Lunch") {
                            RecipeTitle = cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                            Ingredients =
                                cursor.getString(cursor.getColumnIndex("Ingredients"))
                            Methods = cursor.getString(cursor.getColumnIndex("Methods"))
                            Pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                            CALORIES = cursor.getString(cursor.getColumnIndex("Calories"))
                            FAT = cursor.getFloat(cursor.getColumnIndex("Fat"))
                            CARBS = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                            PROTIEN = cursor.getFloat(cursor.getColumnIndex("Protein"))
                            QUANTITY = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                            IMGURL = cursor.getString(cursor.getColumnIndex("imgUrl"))
                            DAY = cursor.getInt(cursor.getColumnIndex("Day"))
                            FAVOURITE = cursor.getInt(cursor.getColumnIndex("Favourite"))
                            DIET_TYPE = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                            FITNESS_GOAL =
                                cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                            var category = MAIN_CATNM
                            var itemInfo: Receipe = Receipe(
                                RecipeTitle,
                                Ingredients,
                                Methods,
                                Pre_Time,
                                CALORIES,
                                FAT,
                                CARBS,
                                PROTIEN,
                                QUANTITY,
                                MAIN_CATNM,
                                IMGURL,
                                DAY,
                                FAVOURITE,
                                DIET_TYPE,
                                FITNESS_GOAL,
                                3,
                                category
                            )
                            recipeList.add(itemInfo)

                        } else if (MAIN_CATNM.contains("Evening Snack")) {

                            RecipeTitle = cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                            Ingredients =
                                cursor.getString(cursor.getColumnIndex("Ingredients"))
                            Methods = cursor.getString(cursor.getColumnIndex("Methods"))
                            Pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                            CALORIES = cursor.getString(cursor.getColumnIndex("Calories"))
                            FAT = cursor.getFloat(cursor.getColumnIndex("Fat"))
                            CARBS = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                            PROTIEN = cursor.getFloat(cursor.getColumnIndex("Protein"))
                            QUANTITY = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                            IMGURL = cursor.getString(cursor.getColumnIndex("imgUrl"))
                            DAY = cursor.getInt(cursor.getColumnIndex("Day"))
                            FAVOURITE = cursor.getInt(cursor.getColumnIndex("Favourite"))
                            DIET_TYPE = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                            FITNESS_GOAL =
                                cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                            var category = MAIN_CATNM
                            var itemInfo: Receipe = Receipe(
                                RecipeTitle,
                                Ingredients,
                                Methods,
                                Pre_Time,
                                CALORIES,
                                FAT,
                                CARBS,
                                PROTIEN,
                                QUANTITY,
                                MAIN_CATNM,
                                IMGURL,
                                DAY,
                                FAVOURITE,
                                DIET_TYPE,
                                FITNESS_GOAL,
                                4,
                                category
                            )
                            recipeList.add(itemInfo)


                        }
                        // Dinner sits in its own if inside the else. No earlier test matches
                        // "Dinner", so the row is added once.
                        if (MAIN_CATNM == "Dinner") {

                            RecipeTitle = cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                            Ingredients =
                                cursor.getString(cursor.getColumnIndex("Ingredients"))
                            Methods = cursor.getString(cursor.getColumnIndex("Methods"))
                            Pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                            CALORIES = cursor.getString(cursor.getColumnIndex("Calories"))
                            FAT = cursor.getFloat(cursor.getColumnIndex("Fat"))
                            CARBS = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                            PROTIEN = cursor.getFloat(cursor.getColumnIndex("Protein"))
                            QUANTITY = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                            IMGURL = cursor.getString(cursor.getColumnIndex("imgUrl"))
                            DAY = cursor.getInt(cursor.getColumnIndex("Day"))
                            FAVOURITE = cursor.getInt(cursor.getColumnIndex("Favourite"))
                            DIET_TYPE = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                            FITNESS_GOAL =
                                cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                            var category = MAIN_CATNM
                            var itemInfo: Receipe = Receipe(
                                RecipeTitle,
                                Ingredients,
                                Methods,
                                Pre_Time,
                                CALORIES,
                                FAT,
                                CARBS,
                                PROTIEN,
                                QUANTITY,
                                MAIN_CATNM,
                                IMGURL,
                                DAY,
                                FAVOURITE,
                                DIET_TYPE,
                                FITNESS_GOAL,
                                5,
                                category
                            )
                            recipeList.add(itemInfo)

                        }
                    }

                } while (cursor.moveToNext())
            }
            cursor.close()
            // Prunes by preparation time. "max30Min" yields the limit 30, and each pre_Time is
            // read as "<number> <unit>". Example: "1 hr" counts as 60 and is removed under 30,
            // while "25 min" is kept.
            if (pref!!.prepareTime != "Any") {
                try {
                    var prep_TimeMax =
                        pref!!.prepareTime.removePrefix("max").removeSuffix("Min").trim()
                    // parseInt throws on a non-numeric limit. The inner catch logs it, and the
                    // outer block still returns recipeList as it stands.
                    var pre_Time_result = Integer.parseInt(prep_TimeMax.toString())
                    var i = 0
                    while (i < recipeList.size) {

                        var pre_time_Int = 0
                        // "hr" values are converted to minutes
                        if (recipeList.get(i).pre_Time!!.split(" ")[1] == "hr") {

                            // A pre_Time without a space makes index 1 throw. Pruning stops there,
                            // keeping the removals already made and leaving later items unchecked.
                            pre_time_Int = Integer.parseInt(
                                recipeList.get(i).pre_Time!!.split(
                                    " "
                                )[0]
                            ) * 60
                        } else {
                            pre_time_Int = Integer.parseInt(
                                recipeList.get(i).pre_Time!!.split(
                                    " "
                                )[0]
                            )
                        }
                        // The test is strictly greater, so a recipe exactly at the limit, for
                        // example "30 min" under 30, stays.
                        if (pre_time_Int > pre_Time_result) {
                            recipeList.removeAt(i)
                            // removeAt shifts the next item into index i; stepping back here and
                            // forward below visits it. Example: list [60, 20] with limit 30: 60 is
                            // removed at i 0, i goes to -1 and then 0, and 20 is checked.
                            i -= 1
                        }
                        i += 1
                        Log.e("i", i.toString() + "value")
                    }



                } catch (e: Exception) {
                    Log.e("error", e.message + " err")
                }

            }

            Log.e("size", recipeList.size.toString() + "size ")

            return recipeList
        } catch (e: Exception) {

       e.printStackTrace()
            return null
        }
    }

    // Builds the list of favourite recipes and meals from the saved preferences
    // and filters them by preparation time.
    fun getFavNutritionListInSelction(): ArrayList<Receipe>? {
        // Shared result for both queries below: recipe favourites first, then meal-plan
        // favourites, each block pruned by preparation time.
        val arrRecipe: ArrayList<Receipe> = ArrayList()
        pref = Prefs(acontext)
        try {
            val query: StringBuilder = StringBuilder()
            val queryArgs: ArrayList<String> = ArrayList()
            // Every clause carries Favourite = 1, so the chained INTERSECT keeps only favourites
            // even when a filter's own condition is broad.
            if (pref!!.favDietType != "Any") {
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where Main_catNM = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM  $DB_TABLE_PLANRECIPE Where Main_catNM = ? AND Favourite = 1")
                }
                // The value is added after its clause in either branch, keeping argument order
                // aligned with the placeholders.
                queryArgs.add(pref!!.favDietType)
            }
            if (pref!!.favDiet != "Any") {
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where Diet_Type = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Diet_Type = ? AND Favourite = 1")
                }
                queryArgs.add(pref!!.favDiet)
            }
            // As in the other selection methods, the time filter only adds a favourites-only
            // SELECT; the real limit is applied after the rows are read.
            if (pref!!.favPrepareTime != "Any") {
                val selectTime =
                    pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Favourite = 1")
                }
            }
            // Same three calorie buckets as getNutritionListInSelction, each also requiring
            // Favourite = 1.
            if (pref!!.favCalories != "Any") {
                if (pref!!.favCalories == "Below 200 kcal") {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_PLANRECIPE Where Calories < 200 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Calories < 200 AND Favourite = 1")
                    }
                } else if (pref!!.favCalories == "Above 300 kcal") {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_PLANRECIPE Where Calories > 300 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Calories > 300 AND Favourite = 1")
                    }
                } else {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_PLANRECIPE Where Calories >= 200 AND Calories <= 300 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Calories >= 200 AND Calories <= 300 AND Favourite = 1")
                    }
                }
            }
            Log.e("queryrecipes", query.toString());
            // The bound values are the meal category and then the diet, in the order their clauses
            // were appended.
            val cursor: Cursor = db!!.rawQuery(query.toString(), queryArgs.toTypedArray())
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // Categories map to sort keys 1 to 5 as in getNutritionList. Here Dinner
                    // belongs to the else-if chain, with the same result.
                    val Main_catNM: String = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    if (Main_catNM == "Breakfast") {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        val calories = cursor.getString(cursor.getColumnIndex("Calories"))
                        val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                        val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        arrRecipe.add(
                            Receipe(
                                receipeTitle,
                                ingredients,
                                methods,
                                pre_Time,
                                calories,
                                fat,
                                carbs,
                                protein,
                                Quantity.toInt(),
                                Main_catNM,
                                img_url,
                                day.toInt(),
                                Favourite.toInt(),
                                Diet_Type,
                                pgoal,
                                1,Main_catNM
                            )
                        );
                    }else if (Main_catNM.contains("Morning Snack")) {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        val calories = cursor.getString(cursor.getColumnIndex("Calories"))
                        val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                        val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        arrRecipe.add(
                            Receipe(
                                receipeTitle,
                                ingredients,
                                methods,
                                pre_Time,
                                calories,
                                fat,
                                carbs,
                                protein,
                                Quantity.toInt(),
                                Main_catNM,
                                img_url,
                                day.toInt(),
                                Favourite.toInt(),
                                Diet_Type,
                                pgoal,
                                2,Main_catNM
                            )
                        );
                    }else if (Main_catNM == "Lunch") {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        val calories = cursor.getString(cursor.getColumnIndex("Calories"))
                        val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                        val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        arrRecipe.add(
                            Receipe(
                                receipeTitle,
                                ingredients,
                                methods,
                                pre_Time,
                                calories,
                                fat,
                                carbs,
                                protein,
                                Quantity.toInt(),
                                Main_catNM,
                                img_url,
                                day.toInt(),
                                Favourite.toInt(),
                                Diet_Type,
                                pgoal,
                                3,Main_catNM
                            )
                        );
                    }else if (Main_catNM.contains("Evening Snack")) {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        val calories = cursor.getString(cursor.getColumnIndex("Calories"))
                        val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                        val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        arrRecipe.add(
                            Receipe(
                                receipeTitle,
                                ingredients,
                                methods,
                                pre_Time,
                                calories,
                                fat,
                                carbs,
                                protein,
                                Quantity.toInt(),
                                Main_catNM,
                                img_url,
                                day.toInt(),
                                Favourite.toInt(),
                                Diet_Type,
                                pgoal,
                                4,Main_catNM
                            )
                        );
                    } else if (Main_catNM == "Dinner") {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        val calories = cursor.getString(cursor.getColumnIndex("Calories"))
                        val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                        val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                        val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                        val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                        val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                        val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                        val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                        val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                        val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        arrRecipe.add(
                            Receipe(
                                receipeTitle,
                                ingredients,
                                methods,
                                pre_Time,
                                calories,
                                fat,
                                carbs,
                                protein,
                                Quantity.toInt(),
                                Main_catNM,
                                img_url,
                                day.toInt(),
                                Favourite.toInt(),
                                Diet_Type,
                                pgoal,
                                5,Main_catNM
                            )
                        );
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()

            // First pruning pass, over the recipe favourites only, using favPrepareTime. An error
            // inside it is logged, and the list stays as it is at that point.
            if (pref!!.favPrepareTime != "Any") {
                try {
                    val time_prep: String =
                        pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min");
                    val maxTime: Int = time_prep.trim().toInt()
                    // Index is stepped back after a removal so the next item is not skipped
                    var i = 0
                    while (i < arrRecipe.size) {
                        var prepare: Int = 0
                        // "2 hr" counts as 120 minutes; any other unit word is taken as minutes.
                        if (arrRecipe[i].pre_Time!!.split(" ").get(1) == "hr") {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt() * 60;
                        } else {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt();
                        }
                        if (prepare > maxTime) {
                            arrRecipe.removeAt(i);
                            i--
                        }
                        i++
                        Log.e("i", "${i}value")
                    }
                } catch (e: Exception) {
                    Log.e("error", "${e.message} err")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }



        // Builds the same filter chain for MealPlan, whose columns are MealType and DietType. The
        // saved favourite category is compared with MealType.
        try {
            val query: StringBuilder = StringBuilder()
            val queryArgs: ArrayList<String> = ArrayList()
            // The arguments are rebuilt from scratch for this query, in the same
            // category-then-diet order.
            if (pref!!.favDietType != "Any") {
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_MEAL_PLAN Where MealType = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM  $DB_TABLE_MEAL_PLAN Where MealType = ? AND Favourite = 1")
                }
                queryArgs.add(pref!!.favDietType)
            }
            if (pref!!.favDiet != "Any") {
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_MEAL_PLAN Where DietType = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_MEAL_PLAN Where DietType = ? AND Favourite = 1")
                }
                queryArgs.add(pref!!.favDiet)
            }
            if (pref!!.favPrepareTime != "Any") {
                val selectTime =
                    pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_MEAL_PLAN Where Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_MEAL_PLAN Where Favourite = 1")
                }
            }
            if (pref!!.favCalories != "Any") {
                if (pref!!.favCalories == "Below 200 kcal") {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_MEAL_PLAN Where Calories < 200 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_MEAL_PLAN Where Calories < 200 AND Favourite = 1")
                    }
                } else if (pref!!.favCalories == "Above 300 kcal") {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_MEAL_PLAN Where Calories > 300 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_MEAL_PLAN Where Calories > 300 AND Favourite = 1")
                    }
                } else {
                    if (query.isEmpty()) {
                        query.append("Select * From $DB_TABLE_MEAL_PLAN Where Calories >= 200 AND Calories <= 300 AND Favourite = 1")
                    } else {
                        query.append(" INTERSECT SELECT * FROM $DB_TABLE_MEAL_PLAN Where Calories >= 200 AND Calories <= 300 AND Favourite = 1")
                    }
                }
            }
            Log.e("querymeal", query.toString());
            // An error here returns null for the whole call, dropping the recipe results gathered
            // above.
            val cursor: Cursor = db!!.rawQuery(query.toString(), queryArgs.toTypedArray())
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val receipeTitle =
                        cursor.getString(cursor.getColumnIndex("RecipeName"))
                    val ingredients =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    val methods = cursor.getString(cursor.getColumnIndex("Preparation"))
                    val pre_Time = cursor.getString(cursor.getColumnIndex("CookTime"))
                    // Calories is read as an Int here, whereas the recipe-table readers fetch it
                    // as a String.
                    val calories: Int = cursor.getInt(cursor.getColumnIndex("Calories"))
                    val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                    val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                    val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                    val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Servingsize"))
                    val mealType = cursor.getString(cursor.getColumnIndex("MealType"))
                    val img_url = cursor.getString(cursor.getColumnIndex("ImageLink"))
                    val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                    val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                    val Diet_Type = cursor.getString(cursor.getColumnIndex("DietType"))
                    val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                    // MealType fills both category arguments, and the sort key is 0.
                    val Main_catNM: String = cursor.getString(cursor.getColumnIndex("MealType"))
                    arrRecipe.add(
                        Receipe(
                            receipeTitle,
                            ingredients,
                            methods,
                            pre_Time,
                            calories.toInt(),
                            fat,
                            carbs,
                            protein,
                            Quantity.toInt(),
                            mealType,
                            img_url,
                            day.toInt(),
                            Favourite.toInt(),
                            Diet_Type,
                            pgoal,
                            0,Main_catNM
                        )
                    );
                } while (cursor.moveToNext())
            }
            cursor.close()

            // The second pass walks the whole combined list. Recipe entries normally already
            // passed the same limit in the first pass, so mostly meal-plan entries are removed
            // now.
            if (pref!!.favPrepareTime != "Any") {
                try {
                    val time_prep: String =
                        pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min");
                    val maxTime: Int = time_prep.trim().toInt()
                    // Index is stepped back after a removal so the next item is not skipped
                    var i = 0
                    while (i < arrRecipe.size) {
                        var prepare: Int = 0
                        if (arrRecipe[i].pre_Time!!.split(" ").get(1) == "hr") {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt() * 60;
                        } else {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt();
                        }
                        if (prepare > maxTime) {
                            arrRecipe.removeAt(i);
                            i--
                        }
                        i++
                        Log.e("i", "${i}value")
                    }
                } catch (e: Exception) {
                    Log.e("error", "${e.message} err")
                }
            }
            return arrRecipe;
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * An empty keyword returns every recipe; otherwise only titles matching LIKE "%keyword%".
     * SQLite LIKE ignores ASCII letter case by default, so "oat" matches "Oatmeal Bowl", and % or
     * _ inside the keyword act as wildcards.
     */
    fun searchkeywordRecipelist(keyword: String): java.util.ArrayList<Receipe>? {
        var recipes = ArrayList<Receipe>()
        try {
            var query =
                if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE else "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where ReceipeTitle like ?"
            // A null array or a one-element array matches the zero or one placeholder of the
            // chosen query text.
            var queryArgs = if (keyword.equals("")) null else arrayOf("%" + keyword + "%")
            var cursor = db!!.rawQuery(query, queryArgs)
            if (cursor.count>0) {
                cursor.moveToFirst()
                do {
                    // Rows are tagged 1 to 5 by Main_catNM as in getNutritionList, and other
                    // categories are dropped.
                    var Type = cursor.getString(cursor.getColumnIndex("Main_catNM"))

                    if (Type.equals("Breakfast")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                1,
                                Type
                            )
                        )
                    } else if (Type.contains("Morning Snack")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                2,
                                Type
                            )
                        )
                    } else if (Type.equals("Lunch")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                3,
                                Type
                            )
                        )
                    } else if (Type.contains("Evening Snack")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                4,
                                Type
                            )
                        )
                    }
                    // Dinner is tested in a separate if; since no earlier test matches it, each
                    // row is added at most once.
                    if (Type.equals("Dinner")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                5,
                                Type
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return recipes

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Keyword search over favourites in both tables: recipes by ReceipeTitle, meal plans by
     * RecipeName, each restricted to Favourite = 1. Recipe matches come first in the list.
     */
    fun searchkeywordFavRecipelist(keyword: String): java.util.ArrayList<Receipe>? {
        var recipes = ArrayList<Receipe>()
        try {
            var query = if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where Favourite = 1"
            else "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where ReceipeTitle like ? AND Favourite = 1"
            var querymeal = if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_MEAL_PLAN + " Where Favourite = 1" else "Select * From " + DatabaseHelper.DB_TABLE_MEAL_PLAN + " Where RecipeName like ? AND Favourite = 1"
            // Both queries have the same number of placeholders for a given keyword, so the same
            // argument array serves both.
            var queryArgs = if (keyword.equals("")) null else arrayOf("%" + keyword + "%")

            // Recipe rows are tagged 1 to 5 by category as in getNutritionList.
            var cursor = db!!.rawQuery(query, queryArgs)
            if (cursor.count>0) {
                cursor.moveToFirst()
                do {
                    var Type = cursor.getString(cursor.getColumnIndex("Main_catNM"))

                    if (Type.equals("Breakfast")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                1,
                                Type
                            )
                        )
                    } else if (Type.contains("Morning Snack")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                2,
                                Type
                            )
                        )
                    } else if (Type.equals("Lunch")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                3,
                                Type
                            )
                        )
                    } else if (Type.contains("Evening Snack")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                4,
                                Type
                            )
                        )
                    }
                    if (Type.equals("Dinner")) {
                        recipes.add(
                            Receipe(
                                cursor.getString(
                                    cursor.getColumnIndex("ReceipeTitle")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Ingredients")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Methods")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Pre_Time")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Calories")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Fat")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Carbs")
                                ),
                                cursor.getFloat(
                                    cursor.getColumnIndex("Protein")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Quantity(makes)")
                                ),
                                Type,
                                cursor.getString(
                                    cursor.getColumnIndex("imgUrl")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Day")
                                ),
                                cursor.getInt(
                                    cursor.getColumnIndex("Favourite")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("Diet_Type")
                                ),
                                cursor.getString(
                                    cursor.getColumnIndex("FitnessGoal")
                                ),
                                5,
                                Type
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()

            Log.e("querymeal",querymeal)
            // The meal-plan query runs after the recipe cursor is closed, with the same arguments.
            var cursor1 = db!!.rawQuery(querymeal, queryArgs)
            if (cursor1.count>0) {
                cursor1.moveToFirst()
                do {
                    // Every meal-plan match is added with category "Breakfast" and sort key 0,
                    // whatever its MealType column holds.
                    recipes.add(
                        Receipe(
                            cursor1.getString(
                                cursor1.getColumnIndex("RecipeName")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Ingredients")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Preparation")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("CookTime")
                            ),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Calories")
                            ),
                            cursor1.getFloat(cursor1.getColumnIndex("Fat")),
                            cursor1.getFloat(cursor1.getColumnIndex("Carbs")),
                            cursor1.getFloat(cursor1.getColumnIndex("Protein")),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Servingsize")
                            ),
                            "Breakfast",
                            cursor1.getString(
                                cursor1.getColumnIndex("ImageLink")
                            ),
                            cursor1.getInt(cursor1.getColumnIndex("Day")),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Favourite")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("DietType")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("FitnessGoal")
                            ), 0, "Breakfast"
                        )
                    )
                } while (cursor1.moveToNext())
            }
            cursor1.close()

            return recipes

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * When type is "Recipes", it sets the flag on every recipe row with this title, across all
     * days. Any other type, null included, targets the meal-plan row identified by name, day, diet
     * type and fitness goal.
     */
    fun setFavouriteStatusInPlanOrRecipes(favourite   : String, type:String?, title:CharSequence, dayNumber:Int, diettype : String?, fitnessgoal : String?) {
        pref = Prefs(acontext)
        try {
            var querys : String
            var queryArgs : Array<Any?>
            // type.equals on a null String? is false, so a null type takes the meal-plan branch.
            if (type.equals("Recipes")) {
                 querys = "Update " +DatabaseHelper.DB_TABLE_PLANRECIPE+" SET Favourite = ? Where ReceipeTitle= ?"
                 queryArgs = arrayOf<Any?>(favourite, title.toString())
            } else {
                // favourite and dayNumber are written into the SQL text, and the rest is bound. A
                // null diettype or fitnessgoal binds NULL, and "= NULL" matches no row in SQL, so
                // nothing changes then.
                querys = "Update " +DatabaseHelper.DB_TABLE_MEAL_PLAN+" SET Favourite = "+favourite+" Where RecipeName = ? AND Day = "+dayNumber+" AND DietType = ? AND FitnessGoal = ?"
                queryArgs = arrayOf<Any?>(title.toString(), diettype, fitnessgoal)
            }
            Log.e("query",querys)
            // execSQL does not report how many rows changed, so an unmatched title passes
            // silently.
            db!!.execSQL(querys, queryArgs)
        } catch (e: Exception) {
            Log.e("message", e.printStackTrace().toString())
        }
    }

    /**
     * Same meal-plan update as the non-recipe branch above, with the favourite value bound as
     * well; only dayNumber is written into the text.
     */
    fun setFavouriteStatusInPlanFromFirebase(favourite   : String, title:CharSequence, dayNumber:Int, diettype : String, fitnessgoal : String) {
        pref = Prefs(acontext)
        try {
            var querys : String
                querys = "Update " +DatabaseHelper.DB_TABLE_MEAL_PLAN+" SET Favourite = ? Where RecipeName = ? AND Day = "+dayNumber+" AND DietType = ? AND FitnessGoal = ?"
            Log.e("queryqueryPLAN",querys)
            // All four values are non-null String parameters here, so each clause compares against
            // a real value.
            db!!.execSQL(querys, arrayOf<Any>(favourite, title.toString(), diettype, fitnessgoal))
        } catch (e: Exception) {
            Log.e("message", e.printStackTrace().toString())
        }
    }

    /**
     * Builds a display list from NutrationTbl rows with this RecipeName: the marker "INGREDIENTS",
     * the '#'-split ingredients, the marker "METHOD", then the '#'-split steps. Example: "2 eggs#1
     * cup milk" and "Whisk#Bake" give [INGREDIENTS, 2 eggs, 1 cup milk, METHOD, Whisk, Bake]. Each
     * further matching row appends another such block.
     */
    fun getNutritionDetail(title: String): ArrayList<String>? {
        val arraylist = ArrayList<String>()
        try {
            var cursor: Cursor
            val select = "Select * From $DB_TABLE_PLANRECIPE Where RecipeName = ?"
            cursor = db!!.rawQuery(select, arrayOf(title))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arraylist.add("INGREDIENTS")
                    val ingredients: String =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    // A NULL Ingredients value makes split throw, and the catch returns null for
                    // the whole call.
                    for (i in ingredients.split("#")) {
                        arraylist.add(i)
                    }
                    val methods: String = cursor.getString(cursor.getColumnIndex("Methods"))
                    val methodArr = methods.split("#")
                    arraylist.add("METHOD")
                    for (i in methodArr) {
                        arraylist.add(i)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return arraylist
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same layout as getNutritionDetail, matching ReceipeTitle and the plan day. A title used on
     * several days yields only the block for the given day.
     */
    fun getRecipeDetail(title: String, day: Int): ArrayList<String>? {
        val arraylist = ArrayList<String>()

        try {
            var cursor: Cursor
            Log.e("DAY", "DAY@@  $day")
            // day is an Int written into the text; the title is bound.
            val select = "Select * From $DB_TABLE_PLANRECIPE Where ReceipeTitle = ? AND Day = $day"
            cursor = db!!.rawQuery(select, arrayOf(title))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arraylist.add("INGREDIENTS")
                    val ingredients: String = cursor.getString(cursor.getColumnIndex("Ingredients"))
                    for (i in ingredients.split("#")) {
                        arraylist.add(i)
                    }
                    val methods: String = cursor.getString(cursor.getColumnIndex("Methods"))
                    val methodArr = methods.split("#")
                    arraylist.add("METHOD")
                    for (i in methodArr) {
                        arraylist.add(i)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return arraylist
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same layout for one meal-plan row chosen by name, day, diet type and fitness goal. Null
     * values for the last two bind NULL and match nothing, giving an empty list.
     */
    fun getMealPlanDetail(
        title: String,
        day: Int,
        diettype: String?,
        fitnessgoal: String?
    ): ArrayList<String>? {
        val arraylist = ArrayList<String>()
        try {
            var cursor: Cursor
            val select = "Select * From " + DB_TABLE_MEAL_PLAN + " Where RecipeName" +
                    " = ? AND Day = $day" + " AND DietType = " + "? AND FitnessGoal = ?"
            cursor = db!!.rawQuery(select, arrayOf(title, diettype, fitnessgoal))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arraylist.add("INGREDIENTS")
                    val ingredients: String =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    for (i in ingredients.split("#")) {
                        arraylist.add(i)
                    }
                    // The METHOD marker and its steps are skipped when Preparation equals "nil" in
                    // any letter case, so the list then ends after the ingredients.
                    if (!cursor.getString(cursor.getColumnIndex("Preparation")).equals(
                            "nil",
                            true
                        )
                    ) {
                        val methods: String =
                            cursor.getString(cursor.getColumnIndex("Preparation"))
                        val methodArr = methods.split("#")
                        arraylist.add("METHOD")
                        for (i in methodArr) {
                            arraylist.add(i)
                        }
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return arraylist
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same layout for a recipe chosen by title and diet type.
     */
    fun getReceipeDetail(title: String, fitnessGoal: String): ArrayList<String>? {
        val arraylist = ArrayList<String>()
        try {
            var cursor: Cursor
            val select = "Select * From " + DB_TABLE_PLANRECIPE + " Where ReceipeTitle = " +
                    "? AND Diet_Type = ?"
            // Diet_Type is taken from the saved dietType of the pref instance current at call
            // time, not from an argument.
            cursor = db!!.rawQuery(select, arrayOf(title, pref!!.dietType.toString()))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arraylist.add("INGREDIENTS")
                    val ingredients: String =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    for (i in ingredients.split("#")) {
                        arraylist.add(i)
                    }
                    val methods: String = cursor.getString(cursor.getColumnIndex("Methods"))
                    val methodArr = methods.split("#")
                    arraylist.add("METHOD")
                    for (i in methodArr) {
                        arraylist.add(i)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
            return arraylist
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the plan day's MealPlan rows for the saved meal-plan diet type. A missing preference
     * throws at `!!`, and the call then returns null.
     */
    fun getMealPlanList(day: Int): ArrayList<MealPlan>? {
        pref = Prefs(acontext)
        val arr = ArrayList<MealPlan>()
        try {
            Log.e("pref!!.fitnessGoalMealPlan", pref!!.fitnessGoalMealPlan)
            val select = "Select * From " + DB_TABLE_MEAL_PLAN +
                    " Where Day = " + day +
                    " AND DietType = ?"
            // Lower-cases with Locale.US so the result does not vary with the device language.
            // Stored DietType values must therefore be lower-case to match.
            val dietType = pref!!.dietTypeMealPlan!!.lowercase(Locale.US)
            Log.e("pref!!.query", select)
            // day is interpolated as an Int; the diet type is bound.
            val cursor: Cursor = db!!.rawQuery(select, arrayOf(dietType))
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arr.add(
                        MealPlan(
                            cursor.getString(cursor.getColumnIndex("RecipeName")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Preparation")),
                            cursor.getString(cursor.getColumnIndex("CookTime")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getString(cursor.getColumnIndex("Protein")),
                            cursor.getString(cursor.getColumnIndex("Servingsize")),
                            cursor.getString(cursor.getColumnIndex("MealType")),
                            cursor.getString(cursor.getColumnIndex("ImageLink")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("DietType")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                        )
                    )
                    Log.e(
                        "title",
                        cursor.getString(cursor.getColumnIndex("RecipeName"))
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
            return arr
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Builds a recipe query from the saved preferences and keyword, runs it,
    // and filters the results by preparation time.
    fun searchkeywordRecipelistInSelection(keyword: String): ArrayList<Receipe>? {

        // Rows are added in cursor order and pruned by preparation time at the end.
        var recipeList: ArrayList<Receipe> = ArrayList()
        var query = StringBuilder()
        pref = Prefs(acontext)
        try{
            if(pref!!.dietType != "Any"){
                if(query.length == 0) {
                    // Values here are lower-cased and written into the SQL text in quotes, instead
                    // of being bound as in getNutritionListInSelction. SQLite's = on text is
                    // case-sensitive by default, so each clause matches only stored text that is
                    // identical in lower case.
                    query.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Main_catNM = '" + pref!!.dietType.lowercase(Locale.US) + "'")
                }else{
                    query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Main_catNM = '" + pref!!.dietType.lowercase(Locale.US) + "'")
                }
            }
            if(pref!!.diet1 != "Any"){
                if(query.length == 0) {
                    query.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Diet_Type = '" + pref!!.diet1.lowercase(Locale.US) + "'")
                }else{
                    query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Diet_Type = '" + pref!!.diet1.lowercase(Locale.US) + "'")
                }
            }
            if(pref!!.prepareTime != "Any"){
                var fixed_Time= pref!!.prepareTime.removePrefix("max").removeSuffix("Min")
                if(query.length == 0) {
                    query.append("Select * From " + DB_TABLE_PLANRECIPE)
                }else{
                    query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE)
                }
            }
            if(pref!!.calories != "Any"){
                if(pref!!.calories == "Below 200 kcal" ){
                    if(query.length == 0) {
                        query.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories < 200")
                    }else{
                        query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories < 200")
                    }
                }else if(pref!!.calories == "Above 300 kcal" ){
                    if(query.length == 0) {
                        query.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories > 300")
                    }else{
                        query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories > 300")
                    }
                }else{
                    if(query.length == 0) {
                        query.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories >= 200 AND Calories <= 300")
                    }else {
                        query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories >= 200 AND Calories <= 300")
                    }
                }
            }

            // The keyword clause always comes last and holds the only placeholder, so
            // selectionArgs is either null or a single "%keyword%" value.
            var selectionArgs: Array<String>? = null
            if(keyword == ""){
                query.append(" INTERSECT Select * From " + DB_TABLE_PLANRECIPE)
            }else{
                query.append(" INTERSECT Select * From " + DB_TABLE_PLANRECIPE + " Where ReceipeTitle like ?")
                selectionArgs = arrayOf("%" + keyword + "%")
            }

            // An empty keyword adds an unfiltered SELECT, which narrows nothing after INTERSECT.
            val cursor: Cursor = db!!.rawQuery(query.toString(), selectionArgs)
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // Sort keys 1 to 5 by category as in getNutritionList. The tests use the
                    // stored text as it is, not lower-cased.
                    val category = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    if(category == "Breakfast") {

                        val rceobj = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            category,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            1,
                            category
                        )
                        recipeList.add(rceobj)
                    }else if(category.contains("Morning Snack")){

                        val rceobj = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            category,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            2,
                            category
                        )
                        recipeList.add(rceobj)
                    }else if(category== "Lunch"){
                        var rceobj = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            category,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            3,
                            category
                        )
                        recipeList.add(rceobj)
                    }else if(category.contains("Evening Snack")){

                        var rceobj = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            category,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            4,
                            category
                        )
                        recipeList.add(rceobj)
                    }
                    if(category == "Dinner"){

                        var rceobj = Receipe(
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                            cursor.getString(cursor.getColumnIndex("Ingredients")),
                            cursor.getString(cursor.getColumnIndex("Methods")),
                            cursor.getString(cursor.getColumnIndex("Pre_Time")),
                            cursor.getString(cursor.getColumnIndex("Calories")),
                            cursor.getFloat(cursor.getColumnIndex("Fat")),
                            cursor.getFloat(cursor.getColumnIndex("Carbs")),
                            cursor.getFloat(cursor.getColumnIndex("Protein")),
                            cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                            category,
                            cursor.getString(cursor.getColumnIndex("imgUrl")),
                            cursor.getInt(cursor.getColumnIndex("Day")),
                            cursor.getInt(cursor.getColumnIndex("Favourite")),
                            cursor.getString(cursor.getColumnIndex("Diet_Type")),
                            cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                            5,
                            category
                        )
                        recipeList.add(rceobj)
                    }

                } while (cursor.moveToNext())
            }

            cursor.close()
            // Same time pruning as the other selection methods but without an inner try, so a
            // malformed pre_Time or limit jumps to the outer catch, and the whole call returns
            // null.
            if(pref!!.prepareTime != "Any"){
                var time_prep= pref!!.prepareTime.removePrefix("max").removeSuffix("Min")
                var maxTime = time_prep.trim().toInt()
                var i = 0
                while (i < recipeList.size) {
                    // Example: "2 hr" becomes 120 and "45 min" becomes 45, each then compared with
                    // the limit.
                    val preTime = if(recipeList[i].pre_Time!!.split(" ")[1] =="hr") recipeList[i].pre_Time!!.split(" ")[0].toInt() * 60 else recipeList[i].pre_Time!!.split(" ")[0].toInt()
                    if (preTime > maxTime) {
                        recipeList.removeAt(i)
                        i--
                    }
                    i++
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
        return recipeList
    }

// Builds the favourite-recipe queries from the saved preference filters and the keyword,
// runs them, and collects the matching recipes into a list.
fun searchkeywordFavRecipelistInSelection(keyword: String): ArrayList<Receipe>? {
    // Holds the numeric part of favPrepareTime, for example "30" from "max30Min".
    var pre_Time_max: String

    var planRecipeQuery: String
    var mealPlanQuery: String

    val favRecipeListAllFilter = ArrayList<Receipe>()
    // The two query strings are built in step, clause by clause, so both get the same filter
    // structure for their own tables.
    planRecipeQuery = ""
    mealPlanQuery = ""
    // The keyword is bound as a query argument instead of being written into the SQL text
    val queryArgs: Array<String>? = if (keyword == "") null else arrayOf("%$keyword%")

    // A fresh Prefs is read so the favourite filters reflect the latest saved choices.
    pref = Prefs(acontext)
    try {
        // Values are lower-cased and quoted into both texts. The recipe query tests Main_catNM,
        // and the meal-plan query tests MealType.
        if (pref!!.favDietType != "Any") {
            if (planRecipeQuery.isEmpty()) {
                // With a case-sensitive =, only stored text identical in lower case matches this
                // clause.
                planRecipeQuery += ("Select * From " + DB_TABLE_PLANRECIPE + " Where Main_catNM = '" + pref!!.favDietType.lowercase(Locale.US) + "' AND Favourite = 1")
                mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where MealType = '" + pref!!.favDietType.lowercase(Locale.US) + "' AND Favourite = 1"
            } else {
                planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Main_catNM = '" + pref!!.favDietType.lowercase(Locale.US) + "' AND Favourite = 1"
                mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where MealType = '" + pref!!.favDietType.lowercase(Locale.US) + "' AND Favourite = 1"

            }
        }
        if (pref!!.favDiet != "Any") {
            if (planRecipeQuery.isEmpty()) {
                planRecipeQuery += "Select * From " + DB_TABLE_PLANRECIPE + " Where Diet_Type = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
                mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where DietType = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
            } else {
                planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Diet_Type = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
                mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where DietType = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
            }
        }
        // Adds a favourites-only SELECT to both queries; the limit itself is applied after the
        // rows are read.
        if (pref!!.favPrepareTime != "Any") {
            pre_Time_max = pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")

            if (planRecipeQuery.isEmpty()) {
                planRecipeQuery += "Select * From " + DB_TABLE_PLANRECIPE + " Where Favourite = 1"
                mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where Favourite = 1"
            } else {
                planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Favourite = 1"
                mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where Favourite = 1"
            }

        }
        if (pref!!.favCalories != "Any") {
            if (pref!!.favCalories == "Below 200 kcal") {
                if (planRecipeQuery.isEmpty()) {
                    planRecipeQuery += "Select * From " + DB_TABLE_PLANRECIPE + " Where Calories < 200 AND Favourite = 1"
                    mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where Calories < 200 AND Favourite = 1"
                } else {
                    planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories < 200 AND Favourite = 1"
                    mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where Calories < 200 AND Favourite = 1"
                }
            } else if (pref!!.favCalories == "Above 300 kcal") {
                if (planRecipeQuery.isEmpty()) {
                    planRecipeQuery += "Select * From " + DB_TABLE_PLANRECIPE + " Where Calories > 300 AND Favourite = 1"
                    mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where Calories > 300 AND Favourite = 1"
                } else {
                    planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories > 300 AND Favourite = 1"
                    mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where Calories > 300 AND Favourite = 1"
                }
            } else {
                if (planRecipeQuery.isEmpty()) {
                    planRecipeQuery += "Select * From " + DB_TABLE_PLANRECIPE + " Where Calories >= 200 AND Calories <= 300 AND Favourite = 1"
                    mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where Calories >= 200 AND Calories <= 300 AND Favourite = 1"
                } else {
                    planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories >= 200 AND Calories <= 300 AND Favourite = 1"
                    mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where Calories >= 200 AND Calories <= 300 AND Favourite = 1"
                }
            }
        }

        // The final clause always keeps Favourite = 1 and carries the only placeholder when a
        // keyword is given. That is why one queryArgs array fits both queries.
        if (keyword == "") {
            planRecipeQuery += " INTERSECT Select * From ".plus(DB_TABLE_PLANRECIPE) + " Where Favourite = 1"
            mealPlanQuery += " INTERSECT Select * From ".plus(DB_TABLE_MEAL_PLAN) + " Where Favourite = 1"
        } else {
            planRecipeQuery += " INTERSECT Select * From ".plus(DB_TABLE_PLANRECIPE) + " Where ReceipeTitle like ? AND Favourite = 1"
            mealPlanQuery += " INTERSECT Select * From ".plus(DB_TABLE_MEAL_PLAN) + " Where RecipeName like ? AND Favourite = 1"

        }

        var receipe: Receipe?
        var cursor = db!!.rawQuery(planRecipeQuery, queryArgs)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                // Sort keys 1 to 5 by Main_catNM as in getNutritionList; rows of other categories
                // are not added.
                val categoryMealType: String = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                if (categoryMealType == "Breakfast") {
                    receipe =
                            Receipe(
                                    cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                    cursor.getString(cursor.getColumnIndex("Ingredients")),
                                    cursor.getString(cursor.getColumnIndex("Methods")),
                                    cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                    cursor.getString(cursor.getColumnIndex("Calories")),
                                    cursor.getFloat(cursor.getColumnIndex("Fat")),
                                    cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                    cursor.getFloat(cursor.getColumnIndex("Protein")),
                                    cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                    categoryMealType,
                                    cursor.getString(cursor.getColumnIndex("imgUrl")),
                                    cursor.getInt(cursor.getColumnIndex("Day")),
                                    cursor.getInt(cursor.getColumnIndex("Favourite")),
                                    cursor.getString(cursor.getColumnIndex("Diet_Type")),
                                    cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                    1,
                                    categoryMealType
                            )
                    favRecipeListAllFilter.add(receipe)
                } else if (categoryMealType.contains("Morning Snack")) {
                    receipe =
                            Receipe(
                                    cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                    cursor.getString(cursor.getColumnIndex("Ingredients")),
                                    cursor.getString(cursor.getColumnIndex("Methods")),
                                    cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                    cursor.getString(cursor.getColumnIndex("Calories")),
                                    cursor.getFloat(cursor.getColumnIndex("Fat")),
                                    cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                    cursor.getFloat(cursor.getColumnIndex("Protein")),
                                    cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                    categoryMealType,
                                    cursor.getString(cursor.getColumnIndex("imgUrl")),
                                    cursor.getInt(cursor.getColumnIndex("Day")),
                                    cursor.getInt(cursor.getColumnIndex("Favourite")),
                                    cursor.getString(cursor.getColumnIndex("Diet_Type")),
                                    cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                    2,
                                    categoryMealType
                            )
                    favRecipeListAllFilter.add(receipe)
                } else if (categoryMealType == "Lunch") {
                    receipe =
                            Receipe(
                                    cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                    cursor.getString(cursor.getColumnIndex("Ingredients")),
                                    cursor.getString(cursor.getColumnIndex("Methods")),
                                    cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                    cursor.getString(cursor.getColumnIndex("Calories")),
                                    cursor.getFloat(cursor.getColumnIndex("Fat")),
                                    cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                    cursor.getFloat(cursor.getColumnIndex("Protein")),
                                    cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                    categoryMealType,
                                    cursor.getString(cursor.getColumnIndex("imgUrl")),
                                    cursor.getInt(cursor.getColumnIndex("Day")),
                                    cursor.getInt(cursor.getColumnIndex("Favourite")),
                                    cursor.getString(cursor.getColumnIndex("Diet_Type")),
                                    cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                    3,
                                    categoryMealType
                            )
                    favRecipeListAllFilter.add(receipe)
                } else if (categoryMealType.contains("Evening Snack")) {
                    receipe =
                            Receipe(
                                    cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                    cursor.getString(cursor.getColumnIndex("Ingredients")),
                                    cursor.getString(cursor.getColumnIndex("Methods")),
                                    cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                    cursor.getString(cursor.getColumnIndex("Calories")),
                                    cursor.getFloat(cursor.getColumnIndex("Fat")),
                                    cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                    cursor.getFloat(cursor.getColumnIndex("Protein")),
                                    cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                    categoryMealType,
                                    cursor.getString(cursor.getColumnIndex("imgUrl")),
                                    cursor.getInt(cursor.getColumnIndex("Day")),
                                    cursor.getInt(cursor.getColumnIndex("Favourite")),
                                    cursor.getString(cursor.getColumnIndex("Diet_Type")),
                                    cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                    4,
                                    categoryMealType
                            )
                    favRecipeListAllFilter.add(receipe)
                }
                if (categoryMealType == "Dinner") {
                    receipe =
                            Receipe(
                                    cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                    cursor.getString(cursor.getColumnIndex("Ingredients")),
                                    cursor.getString(cursor.getColumnIndex("Methods")),
                                    cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                    cursor.getString(cursor.getColumnIndex("Calories")),
                                    cursor.getFloat(cursor.getColumnIndex("Fat")),
                                    cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                    cursor.getFloat(cursor.getColumnIndex("Protein")),
                                    cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                    categoryMealType,
                                    cursor.getString(cursor.getColumnIndex("imgUrl")),
                                    cursor.getInt(cursor.getColumnIndex("Day")),
                                    cursor.getInt(cursor.getColumnIndex("Favourite")),
                                    cursor.getString(cursor.getColumnIndex("Diet_Type")),
                                    cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                    5,
                                    categoryMealType
                            )
                    favRecipeListAllFilter.add(receipe)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }


    // Runs in its own try, so a failing meal-plan query is only logged, and the recipe results
    // gathered above are still pruned and returned.
    try {

        //Meal plan recipe

        var receipe: Receipe?
        var cursor = db!!.rawQuery(mealPlanQuery, queryArgs)
        // Meal-plan matches get category "Breakfast" and sort key 0 whatever their MealType holds;
        // their CookTime serves as pre_Time.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                receipe =
                        Receipe(
                                cursor.getString(cursor.getColumnIndex("RecipeName")),
                                cursor.getString(cursor.getColumnIndex("Ingredients")),
                                cursor.getString(cursor.getColumnIndex("Preparation")),
                                cursor.getString(cursor.getColumnIndex("CookTime")),
                                cursor.getInt(cursor.getColumnIndex("Calories")),
                                cursor.getFloat(cursor.getColumnIndex("Fat")),
                                cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                cursor.getFloat(cursor.getColumnIndex("Protein")),
                                cursor.getInt(cursor.getColumnIndex("Servingsize")),
                                "Breakfast",
                                cursor.getString(cursor.getColumnIndex("ImageLink")),
                                cursor.getInt(cursor.getColumnIndex("Day")),
                                cursor.getInt(cursor.getColumnIndex("Favourite")),
                                cursor.getString(cursor.getColumnIndex("DietType")),
                                cursor.getString(cursor.getColumnIndex("FitnessGoal")),
                                0,
                                "Breakfast"
                        )
                favRecipeListAllFilter.add(receipe)
            } while (cursor.moveToNext())
        }
        cursor.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    try {
        // Drops recipes whose preparation time (in minutes, "hr" values converted) exceeds the chosen maximum
        if (pref!!.favPrepareTime != "Any") {
            // Example: "max45Min" gives "45"; trim below allows spaces around the number.
            pre_Time_max = pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")
            // The limit is in minutes. A non-numeric value throws, and the catch below makes the
            // method return null.
            val prepareMinuteFromHour = pre_Time_max.trim().toInt();
            var i = 0
            while (i < favRecipeListAllFilter.size) {
                var prepareTimeMinute: Int = 0;
                // The split expects "<number> <unit>": "2 hr" counts as 120 minutes, and anything
                // else is read as minutes.
                if (favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![1] == "hr") {
                    prepareTimeMinute = favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![0].toInt() * 60;
                } else {
                    prepareTimeMinute = favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![0].toInt();
                }
                if (prepareTimeMinute > prepareMinuteFromHour) {
                    favRecipeListAllFilter.removeAt(i);
                    i--
                }
                i++
            }
        }
        return favRecipeListAllFilter
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

    /**
     * A nested class without `inner`, so it has no access to the outer helper's fields. It takes
     * its name and version from the companion constants and builds schema and data entirely from
     * the raw SQL resource.
     */
    class FitnessDataClass(internal var context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

        /**
         * Runs only when no database file exists. SQLiteOpenHelper wraps it in a transaction;
         * because insertFromFile catches its own errors, a failing statement still lets onCreate
         * finish. The statements executed before it are committed and the version is recorded, so
         * the import is not retried on the next open.
         */
        override fun onCreate(db: SQLiteDatabase) {
            // The returned count only feeds the log line below.
            val created_row_count = insertFromFile(context, R.raw.day30_cardio, db)
            Log.e("squ statements", "created row=$created_row_count")
        }

        /**
         * Returns how many statements ran, not how many rows they inserted. After any error it
         * returns 0, even when earlier statements succeeded.
         */
        fun insertFromFile(context: Context, resourceId: Int, db: SQLiteDatabase): Int {
            var totalCreated = 0
            try {
                //Reading input file:
                val inputStream = context.resources.openRawResource(resourceId)
                // Wraps the raw stream for line reading with the platform's default charset.
                val in_s: BufferedReader? = BufferedReader(InputStreamReader(inputStream))

                var insertStmt: String? = null

                // Each line of the file is one SQL statement
                while (in_s!!.ready()) {
                    // readLine strips the line terminator, so a statement split across several
                    // lines would reach execSQL in separate pieces.
                    insertStmt = in_s!!.readLine()
                    Log.e("insertStmt", insertStmt)
                    db.execSQL(insertStmt)
                    // Counts executed statements, including ones that create tables, so the total
                    // is not a row count.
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
         * Raising DB_VERSION leaves existing databases as they are: no schema change and no
         * reseeding.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

    }


    /**
     * Picks one random notification not yet shown (Notification_Status = 0), so the list holds
     * zero or one item. It is empty once every notification is flagged, until resetNotification
     * runs.
     */
    val notification: ArrayList<Notification>?
        get() {
            var cursor: Cursor? = null
            val notifications = ArrayList<Notification>()
            try {
                // ORDER BY RANDOM() shuffles the unused rows, and only the first is read.
                val getResultQuery = "SELECT * FROM $DB_TABLE_NOTIFICATION Where Notification_Status = 0 ORDER BY RANDOM()"

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    notifications.add(
                        Notification(
                            cursor!!.getInt(cursor!!.getColumnIndex("Notification_Num")),
                            cursor!!.getString(cursor!!.getColumnIndex("Notification_Msg"))
                        )
                    )
                }
                cursor!!.close()
                return notifications
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Flags the notification as shown so later random picks skip it. Errors are logged and
     * dropped.
     */
    fun updateNotification(notino: Int) {

        try {

            // notino is an Int, so writing it into the text keeps the clause numeric.
            val getResultQuery = "Update " + DB_TABLE_NOTIFICATION + " SET " +
                    "Notification_Status = 1 Where Notification_Num = " + notino

            db!!.execSQL(getResultQuery)
            Log.e("update successfully", "true")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("not update", "false")
        }

    }

    /**
     * Clears every Notification_Status flag, putting all messages back into the random pool.
     */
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
            // Same pool and flag as getNotificationTip, since DB_TABLE_DAILYTIPS and DB_TABLE_TIP
            // name the same table. A tip flagged through either path is skipped by both.
            var cursor: Cursor? = null
            val tips = ArrayList<Tip>()
            try {
                // The list holds zero or one tip: empty once all are flagged, until a reset.
                val getResultQuery = "SELECT * FROM $DB_TABLE_DAILYTIPS Where Tips_IsToday = 0 ORDER BY RANDOM()"

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    tips.add(
                        Tip(
                            cursor!!.getInt(cursor!!.getColumnIndex("Tips_No")),
                            cursor!!.getString(cursor!!.getColumnIndex("Tips_Title")),
                            cursor!!.getString(cursor!!.getColumnIndex("Tips_Desc"))
                        )
                    )
                }
                cursor!!.close()
                return tips
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Same statement as updateNotificationTip, so it flags the tip as used for both pickers.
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

    /**
     * Same statement as resetNotificationTip; it reopens every tip for both pickers.
     */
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


    /**
     * With update true, it overwrites every walk row whose DateSteps equals the given date. With
     * update false, it appends a row without checking, so a second insert for a date leaves two
     * rows, and the date readers return the first.
     */
    fun insertWalkData(walkDetail: WalkDetail, update: Boolean, context: Context) {

        try {


            if (update) {


                val values = ContentValues()
                values.put(KEY_WALKS_STEPS, walkDetail.totalSteps)
                values.put(KEY_WALKS_TODAY_STEPS_, walkDetail.todaySteps)
                values.put(KEY_WALKS_DATE_STEPS, walkDetail.dateSteps)
                values.put(KEY_WALKS_MONTH_STEPS, walkDetail.monthSteps)
                values.put(KEY_WALKS_LASTWEEK_STEPS, walkDetail.lastWeekSteps)
                // DateSteps_Formate is written in both branches, but no walk reader here sets it
                // on the returned object.
                values.put(KEY_WALKS_DATE_FORMATE_STEPS, walkDetail.dateSteps_Formate)

                // The date is both matched and rewritten with the same value, so the row stays
                // findable under it.
                val whereClause = "$KEY_WALKS_DATE_STEPS=?"
                val isSuccess = db!!.update(DB_TABLE_WALKS, values, whereClause, arrayOf(walkDetail.dateSteps)).toString()

                Log.e("today isSuccess", isSuccess)
                Log.e(" today upadteee", values.toString())

            } else {

                val values = ContentValues()
                values.put(KEY_WALKS_STEPS, walkDetail.totalSteps)
                values.put(KEY_WALKS_TODAY_STEPS_, walkDetail.todaySteps)
                values.put(KEY_WALKS_DATE_STEPS, walkDetail.dateSteps)
                values.put(KEY_WALKS_MONTH_STEPS, walkDetail.monthSteps)
                values.put(KEY_WALKS_LASTWEEK_STEPS, walkDetail.lastWeekSteps)
                values.put(KEY_WALKS_DATE_FORMATE_STEPS, walkDetail.dateSteps_Formate)

                // The returned row id is not checked.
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

    /**
     * Returns the first walk row for this date string, or null when none exists or the query
     * fails. dateSteps_Formate stays unset.
     */
    fun getAllWalkDataDateWise(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var walkDetail: WalkDetail? = null
        try {
            // The date is bound and must equal the stored DateSteps text exactly.
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("walkdaata", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                walkDetail = WalkDetail()
                walkDetail!!.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                walkDetail!!.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                walkDetail!!.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                walkDetail!!.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                walkDetail!!.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

            }

            cursor!!.close()

            return walkDetail
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Same query and mapping as getAllWalkDataDateWise. A non-null result tells the caller a row
     * exists for the date, the case the update branch of insertWalkData expects.
     */
    fun checkWalkInserted(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var walkDetail: WalkDetail? = null
        try {
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("checkCaloryInserted", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                walkDetail = WalkDetail()
                walkDetail!!.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                walkDetail!!.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                walkDetail!!.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                walkDetail!!.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                walkDetail!!.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

            }

            cursor!!.close()

            return walkDetail
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * Returns every walk row ordered by DateSteps descending, under SQLite's comparison of the
     * stored values, which is character order for text.
     */
    val allWalkDataDes: ArrayList<WalkDetail>?
        get() {
            var cursor: Cursor? = null
            val walks = ArrayList<WalkDetail>()
            try {
                // The query text is logged on every access.
                val getResultQuery = "Select * FROM $DB_TABLE_WALKS ORDER by DateSteps DESC"
                Log.e("queryqueryquery", getResultQuery)

                cursor = db!!.rawQuery(getResultQuery, null)
                if (cursor!!.count > 0) {
                    cursor!!.moveToFirst()
                    do {
                        val walkDetail = WalkDetail()

                        walkDetail.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                        walkDetail.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                        walkDetail.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                        walkDetail.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                        walkDetail.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

                        Log.e("1111111111.WaterDate", walkDetail.todaySteps)
                        Log.e("222222222.EveryDayWater", walkDetail.lastWeekSteps)
                        walks.add(walkDetail)

                    } while (cursor!!.moveToNext())
                }

                cursor!!.close()

                return walks
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * A third copy of the walk date lookup, differing from the other two only in its log lines.
     */
    fun getAllWalksDataDateWise(day: String): WalkDetail? {
        var cursor: Cursor? = null
        var walkDetail: WalkDetail? = null
        try {
            val getResultQuery = "Select * FROM " + DB_TABLE_WALKS + " Where DateSteps = ?"

            Log.e("checkCaloryInserted", getResultQuery)

            cursor = db!!.rawQuery(getResultQuery, arrayOf(day))
            if (cursor!!.count > 0) {

                cursor!!.moveToFirst()

                walkDetail = WalkDetail()
                walkDetail.totalSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_STEPS))
                walkDetail.todaySteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_TODAY_STEPS_))
                walkDetail.dateSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_DATE_STEPS))
                walkDetail.monthSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_MONTH_STEPS))
                walkDetail.lastWeekSteps = cursor!!.getString(cursor!!.getColumnIndex(KEY_WALKS_LASTWEEK_STEPS))

                Log.e("waterDetail.WaterDate", walkDetail.dateSteps)
                Log.e("waterDetail.EveryDayWater", walkDetail.totalSteps)
            }

            cursor!!.close()

            return walkDetail
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

}
