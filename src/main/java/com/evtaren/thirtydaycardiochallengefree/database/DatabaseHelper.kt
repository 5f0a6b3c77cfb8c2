package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.CardItem
import com.evtaren.thirtydaycardiochallengefree.model.Exercise
import com.evtaren.thirtydaycardiochallengefree.model.Nutrition
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

class DatabaseHelper(context: Context) {
    /**
     * These names are vars, so reassigning one at runtime changes every query built from it
     * afterwards. DB_TABLE_TIP and DB_TABLE_DAILYTIPS hold the same table name.
     */
    companion object {
        private var DB_NAME = "30Daycardio.db"
        var DB_TABLE_EXERCISE = "ExerciseTbl"
        var DB_TABLE_EXERCISE1 = "WarmUpTbl"
        var DB_TABLE_PLANRECIPE = "NutrationTbl"
        var DB_TABLE_MEAL_PLAN = "MealPlan"
        var DB_TABLE_NOTIFICATION = "NotificationTbl"
        var DB_TABLE_DAILYTIPS = "DailyTipsTbl"
        var DB_VERSION = 1
        var DB_TABLE_BEGINNERLEVEL1 = "BeginnerLevel1"
        var DB_TABLE_BEGINNERLEVEL2 = "BeginnerLevel2"
        var DB_TABLE_INTERMEDIATELEVEL1 = "IntermediateLevel1"
        var DB_TABLE_INTERMEDIATELEVEL2 = "IntermediateLevel2"
        var DB_TABLE_ADVANCELEVEL1 = "AdvanceLevel1"
        var DB_TABLE_ADVANCELEVEL2 = "AdvanceLevel2"
        var DB_TABLE_CAMERA = "CameraTBL"
        var DB_TABLE_WORKOUT_DETAILS = "WorkoutDetails"
        var DB_TABLE_TIP = "DailyTipsTbl"
        var DB_TABLE_WEIGHT = "Weight"
        var DB_TABLE_COMPLETEDAY = "CompleteDayInfoTbl"
        // Water
        var DB_TABLE_WATERTODAY = "TodaysWaterData_Tbl"
        var DB_TABLE_WATER = "WaterTbl"
        var KEY_WATER_QUNTUTY = "WaterQuntity"
        var KEY_WATER_DATE = "WaterDate"
        var KEY_WATER_MONTH = "WaterMonth"
        var KEY_WATER_DAILYGOAL = "DailyWaterGoal"
        var KEY_WATER_EVERYDAY = "EveryDayWater"
        var KEY_WATER_DATE_FORMATE = "WaterDate_Formate"
        var KEY_WATER_DRINKGLASSS = "alreadyDrinkGlass"

        // Walks
        var DB_TABLE_WALKS = "WalksTbl"
        var KEY_WALKS_STEPS = "TotalSteps"
        var KEY_WALKS_TODAY_STEPS_ = "TodaySteps"
        var KEY_WALKS_DATE_STEPS = "DateSteps"
        var KEY_WALKS_MONTH_STEPS = "MonthSteps"
        var KEY_WALKS_LASTWEEK_STEPS = "LastWeekSteps"
        var KEY_WALKS_DATE_FORMATE_STEPS = "DateSteps_Formate"

        // Today's water
        var KEY_WATER_TODAY_ALREADYDRINK = "AlreadyDrinkGlass_Today"
        var KEY_WATER_AMOUNT_GLASS_TODAY = "AmountOfGlass_Today"
        var KEY_WATER_DATE_TODAY = "Date_Today"

        // Weight Track
        var KEY_WEIGHT_ID = "Id"
        var KEY_WEIGHT = "Weight"
        var KEY_WEIGHT_TYPE = "Weight_Type"
        var KEY_WEIGHT_DATE = "Date"
        var KEY_MONTH = "Month"
        // Camera Track
        var KEY_IMAGEDATA = "imageData"
        var KEY_IMAGENAME = "imageName"
        // Workout
        var KEY_WORKOUT_DAY = "Day_Complete"
        var KEY_WORKOUT_CALORIES = "CaloriesPerDay"
        var KEY_WORKOUT = "WorkoutPerDay"
    }

    var acontext: Context
    private var challengeDb: FitnessDataClass

    var db: SQLiteDatabase? = null

    var pref: Prefs? = null

    /**
     * The helper opens a writable handle once, here, and keeps it until closeDB. Every query below
     * reuses this same handle.
     */
    init {
        this.acontext = context
        challengeDb = FitnessDataClass(context)
        if (db != null) {
            if (!db!!.isOpen)
                db = challengeDb.writableDatabase
        } else {
            db = challengeDb.writableDatabase
        }
        // Prefs is built from the same context held in acontext.
        pref = Prefs(acontext)

    }

    /**
     * After this the handle is still non-null but closed, so later queries throw inside their try
     * blocks and return null rather than reopening.
     */
    fun closeDB() {
        if (db!!.isOpen) {
            Log.e("quote", "DB close")
            db!!.close()
        }
    }

    fun isOpen(): Boolean {
        return db!!.isOpen
    }

     /**
      * Returns an empty list when the table has no rows and null when anything throws, such as a
      * missing column (getColumnIndex gives -1) or a closed database, so callers must treat null
      * and empty differently.
      */
     val exerciseData: ArrayList<Exercise>?
        get() {
            val templist = ArrayList<Exercise>()
            try {
                val query = "Select * From $DB_TABLE_EXERCISE"
                val childCur = db!!.rawQuery(query, null)
                // The count check must stay ahead of the do-while, because its body runs once
                // before moveToNext is tested, and an empty cursor would otherwise be read with no
                // current row.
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
     * Every row whose exercise_Nm matches adds its steps to one list, so a name stored twice
     * yields both descriptions' steps in row order.
     */
    fun getExerciseDesc(exername: String): ArrayList<String>? {
        val templist = ArrayList<String>()
        try {
            val query = "Select * From $DB_TABLE_EXERCISE Where exercise_Nm = ?"
            val childCur = db!!.rawQuery(query, arrayOf(exername))
            if (childCur.count > 0) {
                childCur.moveToFirst()
                do {
                    var desc = childCur.getString(childCur.getColumnIndex("exer_Desc"))

                    // The description holds its steps separated by '#'
                    val item = desc.split("#")
                    // Kotlin's split keeps empty pieces, so "Stand#Jump#" gives three entries,
                    // "Stand", "Jump" and an empty one. A description with no '#' gives a single
                    // entry. A null description throws and the method returns null.
                    for (item1 in item) {
                        templist.add(item1)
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
      * Returns every recipe stored for one day in table order, an empty list for a day with no
      * rows, and null if any column is missing.
      */
     fun getPlanRecipeList(day: Int): ArrayList<Nutrition>? {
        val templist = ArrayList<Nutrition>()
        try {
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
                    // The recipe name is read a second time only for the log.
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
      * Each row becomes one CardItem for the given day, and an unknown day gives an empty list.
      * All six level readers use the same column names, so every level table must have Day,
      * Exercise_Nm, Exercise_Time_Level1 and Complete.
      */
     fun getBeginner1Workouts(day: Int): ArrayList<CardItem>? {
        val templist = ArrayList<CardItem>()
        try {
            // The day is an Int, so only a number is spliced into the SQL text.
            val query = "Select * From $DB_TABLE_BEGINNERLEVEL1 Where Day = $day"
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
      * Same shape as getBeginner1Workouts, reading the BeginnerLevel2 table.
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
      * Same shape as getBeginner1Workouts, reading the IntermediateLevel1 table.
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
      * Same shape as getBeginner1Workouts, reading the IntermediateLevel2 table.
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
      * Same shape as getBeginner1Workouts, reading the AdvanceLevel1 table.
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
      * Same shape as getBeginner1Workouts, reading the AdvanceLevel2 table.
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

}
