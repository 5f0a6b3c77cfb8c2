package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs

/**
 * Reads recipes from the plan-recipe table and filters them by the diet, meal-type,
 * preparation-time and calorie choices saved in Prefs. acontext, db and DB_TABLE_PLANRECIPE must
 * be set before any query runs.
 */
class DatabaseHelper {

    companion object {
        /**
         * The table name is joined into the SQL text because SQLite only binds values to "?", not
         * table names.
         */
        private lateinit var DB_TABLE_PLANRECIPE: String
    }

    private var pref: Prefs? = null
    private var db: SQLiteDatabase? = null
    private lateinit var acontext: Context


    // Builds an INTERSECT query from the saved diet preferences and then drops recipes whose
    // preparation time exceeds the chosen maximum.
    fun getNutritionListInSelction(): ArrayList<Receipe>? {

        var recipeList: ArrayList<Receipe> = ArrayList()

        // A Prefs object is built on every call. This line sits outside the try, so an unset
        // acontext throws to the caller instead of returning null.
        pref = Prefs(acontext)

        var getData = StringBuilder()
        // values bound to the "?" placeholders of the query
        var queryArgs = ArrayList<String>()

        try {

            if (pref!!.dietType != "Any") {

                // The first active filter starts the SELECT and each later one is joined with
                // INTERSECT, so only rows matching every chosen filter remain. INTERSECT also
                // collapses identical rows into one.
                if (getData.isEmpty()) {

                    getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Main_catNM = ?")
                    // Arguments are added in the same order as their "?" clauses, which is the
                    // order rawQuery binds them.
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
            if (pref!!.prepareTime != "Any") {

                var prepareTime = pref!!.prepareTime.removePrefix("max").removeSuffix("Min")
                if (getData.isEmpty()) {

                    // Preparation time is not filtered in SQL. This clause selects the whole
                    // table, so intersecting with it leaves the result unchanged. The real time
                    // check runs after the cursor is read.
                    getData.append("Select * From " + DB_TABLE_PLANRECIPE)

                } else {

                    getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE)
                }
            }
            if (pref!!.calories != "Any") {


                // Only these two exact strings pick the open-ended ranges. Any other non-"Any"
                // value falls through to the inclusive 200–300 range.
                if (pref!!.calories == "Below 200 kcal") {
                    if (getData.isEmpty()) {

                        // The calorie limits are fixed numbers written into the SQL, so they add
                        // no entry to queryArgs.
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

                    if (getData.isEmpty()) {
                        getData.append("Select * From " + DB_TABLE_PLANRECIPE + " Where Calories >= " + 200 + " AND Calories <= " + 300)

                    } else {
                        getData.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Calories >= " + 200 + " AND Calories <= " + 300)
                    }

                }
            }
            Log.e("query", getData.toString())

            // queryArgs holds one value per "?", taken from the diet type and diet1 clauses only.
            var cursor = db!!.rawQuery(getData.toString(), queryArgs.toTypedArray())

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
                // moveToFirst is reached only when count > 0, so the do-while never reads from an
                // empty cursor.
                cursor.moveToFirst()
                do {

                    // Each row is tagged with a meal order: Breakfast 1, Morning Snack 2, Lunch 3,
                    // Evening Snack 4, Dinner 5. Rows whose Main_catNM matches none of these are
                    // not added to the list.
                    MAIN_CATNM = cursor.getString(cursor.getColumnIndex("Main_catNM"))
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
                        // The snack categories match by substring, while Breakfast, Lunch and
                        // Dinner must match exactly.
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
                        // Dinner is checked with a separate if. Because it needs an exact match, a
                        // row can still be added at most once.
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
            // The time filter runs on the built list, after the cursor has been read and closed.
            if (pref!!.prepareTime != "Any") {
                try {
                    // For example, "max30Min" becomes "30". trim also handles a spaced value such
                    // as "max 30 Min".
                    var prep_TimeMax =
                        pref!!.prepareTime.removePrefix("max").removeSuffix("Min").trim()
                    // If the text is not a plain integer, parseInt throws. The catch below then
                    // returns the list without any time filtering.
                    var pre_Time_result = Integer.parseInt(prep_TimeMax.toString())
                    var i = 0
                    while (i < recipeList.size) {

                        var pre_time_Int = 0
                        // "hr" values are converted to minutes
                        if (recipeList.get(i).pre_Time!!.split(" ")[1] == "hr") {

                            // For example, "1 hr" gives 1 * 60 = 60 minutes.
                            pre_time_Int = Integer.parseInt(
                                recipeList.get(i).pre_Time!!.split(
                                    " "
                                )[0]
                            ) * 60
                        } else {
                            // Any unit other than "hr" is taken as minutes. For example, "25 min"
                            // gives 25.
                            pre_time_Int = Integer.parseInt(
                                recipeList.get(i).pre_Time!!.split(
                                    " "
                                )[0]
                            )
                        }
                        // The comparison is strict, so a recipe that takes exactly the maximum is
                        // kept.
                        if (pre_time_Int > pre_Time_result) {
                            recipeList.removeAt(i)
                            // removeAt shifts the next element into slot i, and the decrement
                            // cancels the i += 1 below so that element is checked too. For
                            // example, with times [40, 50, 10] and a max of 30, both 40 and 50 are
                            // removed, leaving [10].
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

            // The list is empty when nothing matches, in that order: Breakfast to Dinner groups
            // are not sorted, rows keep cursor order.
            return recipeList
        } catch (e: Exception) {

       e.printStackTrace()
            // Any exception while building, running or reading the query, including an unset db,
            // returns null rather than a partial list.
            return null
        }
    }
}
