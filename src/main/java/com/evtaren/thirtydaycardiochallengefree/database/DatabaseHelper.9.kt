package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

 /**
  * Wraps a SQLiteDatabase held in db. Every query below dereferences it with !!, so it must be
  * assigned before any method runs. A null db throws inside the try blocks, so searches return
  * null and updates only log.
  */
 class DatabaseHelper(var acontext: Context) {
    var db: SQLiteDatabase? = null
    private var pref: Prefs? = null

    companion object {
        /**
         * Table names are shared by all instances and must be assigned before the first query.
         * Reading an unassigned lateinit throws UninitializedPropertyAccessException, which the
         * catch blocks turn into a null result or a log entry.
         */
        private lateinit var DB_TABLE_MEAL_PLAN : String
        private lateinit var DB_TABLE_PLANRECIPE : String

    }


    /**
     * Returns plan recipe rows whose ReceipeTitle contains keyword, or every row when keyword is
     * empty. An empty list means nothing matched. Null means the query or a column read threw, and
     * any rows read so far are discarded.
     */
    fun searchkeywordRecipelist(keyword: String): java.util.ArrayList<Receipe>? {
        var recipes = ArrayList<Receipe>()
        try {
            // An empty keyword drops the WHERE clause, so queryArgs must be null in that case.
            // rawQuery rejects bind arguments that have no matching placeholder.
            var query =
                if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE else "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where ReceipeTitle like ?"
            // The keyword is wrapped in % on both sides for a substring match. For example, "oat"
            // matches "Baked Oatmeal", since SQLite LIKE ignores ASCII case by default. A % or _
            // inside the keyword is not escaped and acts as a wildcard.
            var queryArgs = if (keyword.equals("")) null else arrayOf("%" + keyword + "%")
            var cursor = db!!.rawQuery(query, queryArgs)
            // moveToFirst is only reached after a non-zero count, so the do-while never reads from
            // an empty cursor.
            if (cursor.count>0) {
                cursor.moveToFirst()
                do {
                    // Main_catNM decides both whether a row is kept and which slot number it gets.
                    // Rows whose category matches none of the branches below are silently dropped.
                    // A column missing from the table gives index -1, and the read that follows
                    // throws, ending the whole search with null.
                    var Type = cursor.getString(cursor.getColumnIndex("Main_catNM"))

                    // Breakfast, Lunch and Dinner need an exact, case-sensitive match. The snack
                    // branches accept any value containing "Morning Snack" or "Evening Snack".
                    // Slot numbers passed to Receipe are 1 Breakfast, 2 Morning Snack, 3 Lunch, 4
                    // Evening Snack and 5 Dinner. The category string is passed twice, in the
                    // tenth and last positions.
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
                    // Dinner is tested outside the else-if chain. Its exact match cannot also
                    // satisfy any earlier branch, so each row is still added at most once.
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
            // Any failure, including a null db or an unassigned table name, is printed to standard
            // error and reported as null instead of thrown. Callers must handle null separately
            // from an empty list.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Collects favourites from two tables: matching plan recipe rows first, then matching meal
     * plan rows, in that order. Both queries require Favourite = 1. For a non-empty keyword, both
     * also require RecipeName to contain it. A recipe present in both tables appears twice. If
     * either query fails, the whole result is null.
     */
    fun searchkeywordFavRecipelist(keyword: String): java.util.ArrayList<Receipe>? {
        var recipes = ArrayList<Receipe>()
        try {
            var query = if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where Favourite = 1"
            else "Select * From " + DatabaseHelper.DB_TABLE_PLANRECIPE + " Where RecipeName like ? AND Favourite = 1"
            // Has the same number of placeholders as query (none or one), so the single queryArgs
            // array serves both rawQuery calls.
            var querymeal = if (keyword.equals("")) "Select * From " + DatabaseHelper.DB_TABLE_MEAL_PLAN + " Where Favourite = 1" else "Select * From " + DatabaseHelper.DB_TABLE_MEAL_PLAN + " Where RecipeName like ? AND Favourite = 1"
            var queryArgs = if (keyword.equals("")) null else arrayOf("%" + keyword + "%")

            var cursor = db!!.rawQuery(query, queryArgs)
            if (cursor.count>0) {
                cursor.moveToFirst()
                do {
                    // Same category filter and slot numbers as in searchkeywordRecipelist: slots 1
                    // to 5 from Breakfast to Dinner, and other categories skipped.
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

            // Logged at error level on every call, so the meal plan SQL shows in logcat even when
            // nothing fails.
            Log.e("querymeal",querymeal)
            var cursor1 = db!!.rawQuery(querymeal, queryArgs)
            // An empty meal plan result leaves the list with only the plan recipe rows, which is
            // still returned as a non-null list.
            if (cursor1.count>0) {
                cursor1.moveToFirst()
                do {
                    // Meal plan rows are not filtered by category. Every one is labelled
                    // "Breakfast" with slot 0, outside the 1 to 5 range used for plan recipe rows.
                    // Calories is read with getInt here, but with getString for the plan recipe
                    // rows above.
                    recipes.add(
                        Receipe(
                            cursor1.getString(
                                cursor1.getColumnIndex("ReceipeTitle")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Ingredients")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Methods")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Pre_Time")
                            ),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Calories")
                            ),
                            cursor1.getFloat(cursor1.getColumnIndex("Fat")),
                            cursor1.getFloat(cursor1.getColumnIndex("Carbs")),
                            cursor1.getFloat(cursor1.getColumnIndex("Protein")),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Quantity(makes)")
                            ),
                            "Breakfast",
                            cursor1.getString(
                                cursor1.getColumnIndex("imgUrl")
                            ),
                            cursor1.getInt(cursor1.getColumnIndex("Day")),
                            cursor1.getInt(
                                cursor1.getColumnIndex("Favourite")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("Diet_Type")
                            ),
                            cursor1.getString(
                                cursor1.getColumnIndex("FitnessGoal")
                            ), 0, "Breakfast"
                        )
                    )
                } while (cursor1.moveToNext())
            }
            cursor1.close()

            // Plan recipe rows precede meal plan rows in the returned list.
            return recipes

        } catch (e: Exception) {
            // As in searchkeywordRecipelist, a failure in either query is printed and turned into
            // null. Rows gathered before the failure are lost.
            e.printStackTrace()
            return null
        }
    }


    /**
     * Sets the Favourite flag on a recipe. With type "Recipes", it updates every plan recipe row
     * whose ReceipeTitle equals title, regardless of day, diet or goal. Any other type updates
     * only meal plan rows that match name, day number, diet type and fitness goal together. If no
     * row matches, nothing changes and no error is raised.
     */
    fun setFavouriteStatusInPlanOrRecipes(favourite   : String, type:String, title:CharSequence, dayNumber:Int, diettype : String, fitnessgoal : String) {
        pref = Prefs(acontext)
        try {
            var querys : String
            var queryArgs : Array<Any>
            if (type.equals("Recipes")) {
                 querys = "Update " +DatabaseHelper.DB_TABLE_PLANRECIPE+" SET Favourite = ? Where ReceipeTitle= ?"
                 // title is turned into a String so the CharSequence is bound as plain text. The
                 // two values fill the two placeholders in order: flag first, then title.
                 queryArgs = arrayOf<Any>(favourite, title.toString())
            } else {
                // dayNumber is inlined rather than bound. As an Int it only adds a number, e.g. 3
                // gives "Day = 3". The three bound values fill the placeholders in order: name,
                // diet type, fitness goal.
                querys = "Update " +DatabaseHelper.DB_TABLE_MEAL_PLAN+" SET Favourite = "+favourite+" Where RecipeName = ? AND Day = "+dayNumber+" AND DietType = ? AND FitnessGoal = ?"
                queryArgs = arrayOf<Any>(title.toString(), diettype, fitnessgoal)
            }
            Log.e("query",querys)
            // execSQL returns no row count, so an update that matches nothing looks the same as
            // one that succeeds.
            db!!.execSQL(querys, queryArgs)
        } catch (e: Exception) {
            // Failures are logged and swallowed. The caller gets no signal that the flag was not
            // written, and the stack trace itself goes to standard error.
            Log.e("message", e.printStackTrace().toString())
        }
    }

    /**
     * Meal plan counterpart of the non-"Recipes" branch above, with favourite bound instead of
     * inlined. The four bound values fill the placeholders in order: favourite, name, diet type,
     * fitness goal. The day is inlined between them. All four conditions plus the day must match
     * for a row to change.
     */
    fun setFavouriteStatusInPlanFromFirebase(favourite   : String, title:CharSequence, dayNumber:Int, diettype : String, fitnessgoal : String) {
        pref = Prefs(acontext)
        try {
            var querys : String
                querys = "Update " +DatabaseHelper.DB_TABLE_MEAL_PLAN+" SET Favourite = ? Where RecipeName = ? AND Day = "+dayNumber+" AND DietType = ? AND FitnessGoal = ?"
            Log.e("queryqueryPLAN",querys)
            // Argument order must follow the placeholder order in querys. Swapping diettype and
            // fitnessgoal would match no rows and fail silently.
            db!!.execSQL(querys, arrayOf<Any>(favourite, title.toString(), diettype, fitnessgoal))
        } catch (e: Exception) {
            // As in setFavouriteStatusInPlanOrRecipes, errors stop here and the caller cannot tell
            // the update did not happen.
            Log.e("message", e.printStackTrace().toString())
        }
    }


}
