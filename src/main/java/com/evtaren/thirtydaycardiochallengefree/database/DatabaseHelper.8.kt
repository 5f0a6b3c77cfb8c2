package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.ArrayList

/**
 * Holds the database handle and the preference reader used to build lists filtered to favourites.
 * acontext and db must be set before any query method runs.
 */
class DatabaseHelper {
    private lateinit var acontext: Context
    private var db: SQLiteDatabase? = null
    private var pref: Prefs? = null

    // Builds the list of favourite recipes and meals from the saved preferences
    // and filters them by preparation time.
    fun getFavNutritionListInSelction(): ArrayList<Receipe>? {
        // The result holds recipe rows first, then meal-plan rows, and every filter clause
        // requires Favourite = 1. The method returns null when either try block throws, so recipes
        // already collected are dropped if the meal-plan block fails.
        val arrRecipe: ArrayList<Receipe> = ArrayList()
        // This line sits outside the try, so an unset acontext throws to the caller instead of
        // returning null.
        pref = Prefs(acontext)
        try {
            val query: StringBuilder = StringBuilder()
            val queryArgs: ArrayList<String> = ArrayList()
            // "Any" is the no-filter value for every preference. Each active filter adds one
            // SELECT over the same table, and the pieces are joined with INTERSECT, so a row must
            // pass all of them. INTERSECT also drops duplicate rows, which a single-filter query
            // does not.
            if (pref!!.favDietType != "Any") {
                // The first active filter opens the statement. Later ones are appended with a
                // leading space so INTERSECT does not run into the previous clause.
                if (query.isEmpty()) {
                    // Here the diet-type preference is compared against Main_catNM. The meal-plan
                    // query compares the same preference against MealType.
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where Main_catNM = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM  $DB_TABLE_PLANRECIPE Where Main_catNM = ? AND Favourite = 1")
                }
                // Arguments are added in the same order as the ? placeholders: favDietType, then
                // favDiet. The time and calorie clauses use literals and add no arguments.
                queryArgs.add(pref!!.favDietType)
            }
            if (pref!!.favDiet != "Any") {
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where DietType = ? AND Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where DietType = ? AND Favourite = 1")
                }
                queryArgs.add(pref!!.favDiet)
            }
            // Preparation time is not compared in SQL. This clause only adds the Favourite
            // condition, and the real limit is applied in Kotlin after the rows are read.
            if (pref!!.favPrepareTime != "Any") {
                val selectTime =
                    pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")
                if (query.isEmpty()) {
                    query.append("Select * From $DB_TABLE_PLANRECIPE Where Favourite = 1")
                } else {
                    query.append(" INTERSECT SELECT * FROM $DB_TABLE_PLANRECIPE Where Favourite = 1")
                }
            }
            // Calorie buckets: "Below 200 kcal" gives < 200 and "Above 300 kcal" gives > 300. Any
            // other non-Any value falls through to the inclusive 200..300 range.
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
            val cursor: Cursor = db!!.rawQuery(query.toString(), queryArgs.toTypedArray())
            // Rows whose Main_catNM is none of the five handled categories are skipped. The
            // second-to-last Receipe argument tags the category: 1 Breakfast, 2 Morning Snack, 3
            // Lunch, 4 Evening Snack, 5 Dinner, while meal-plan rows get 0.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    // getColumnIndex gives -1 for a missing column and the getter then throws. The
                    // outer catch turns that into a null result for the whole call.
                    val Main_catNM: String = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    // Breakfast, Lunch and Dinner need an exact match. The two snack branches use
                    // contains, so any name that includes "Morning Snack" or "Evening Snack" is
                    // accepted.
                    if (Main_catNM == "Breakfast") {
                        val receipeTitle =
                            cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                        val ingredients =
                            cursor.getString(cursor.getColumnIndex("Ingredients"))
                        val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                        val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                        // Calories is read as a String here but as an Int in the meal-plan block.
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

            // The limit comes from a value like "max30Min": removing "max" and "Min" leaves "30",
            // so maxTime is 30. A value not of that form throws NumberFormatException, which the
            // inner catch logs, and the list stays unfiltered.
            if (pref!!.favPrepareTime != "Any") {
                try {
                    val time_prep: String =
                        pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min");
                    val maxTime: Int = time_prep.trim().toString().toInt()
                    // Index is stepped back after a removal so the next item is not skipped
                    var i = 0
                    while (i < arrRecipe.size) {
                        var prepare: Int = 0
                        // Pre_Time is split on spaces as "<number> <unit>": "1 hr" becomes 60
                        // minutes and "25 min" stays 25. Any unit other than "hr" is taken as
                        // minutes. A single-token or non-integer value throws and ends the pass at
                        // that entry, so later entries are kept without a check.
                        if (arrRecipe[i].pre_Time!!.split(" ").get(1) == "hr") {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt() * 60;
                        } else {
                            prepare = arrRecipe[i].pre_Time!!.split(" ").get(0).toInt();
                        }
                        // An entry equal to the limit is kept; only longer ones are removed.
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
            // Any failure in the recipe block returns null before the meal-plan query runs.
            e.printStackTrace()
            return null
        }



        // This block repeats the recipe filters against DB_TABLE_MEAL_PLAN and keeps every row
        // whatever its category.
        try {
            val query: StringBuilder = StringBuilder()
            val queryArgs: ArrayList<String> = ArrayList()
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
            val cursor: Cursor = db!!.rawQuery(query.toString(), queryArgs.toTypedArray())
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val receipeTitle =
                        cursor.getString(cursor.getColumnIndex("ReceipeTitle"))
                    val ingredients =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    val methods = cursor.getString(cursor.getColumnIndex("Methods"))
                    val pre_Time = cursor.getString(cursor.getColumnIndex("Pre_Time"))
                    val calories: Int = cursor.getInt(cursor.getColumnIndex("Calories"))
                    val fat: Float = cursor.getFloat(cursor.getColumnIndex("Fat"))
                    val carbs: Float = cursor.getFloat(cursor.getColumnIndex("Carbs"))
                    val protein: Float = cursor.getFloat(cursor.getColumnIndex("Protein"))
                    val Quantity: Int = cursor.getInt(cursor.getColumnIndex("Quantity(makes)"))
                    val mealType = cursor.getString(cursor.getColumnIndex("MealType"))
                    val img_url = cursor.getString(cursor.getColumnIndex("imgUrl"))
                    val day: Int = cursor.getInt(cursor.getColumnIndex("Day"))
                    val Favourite: Int = cursor.getInt(cursor.getColumnIndex("Favourite"))
                    val Diet_Type = cursor.getString(cursor.getColumnIndex("Diet_Type"))
                    val pgoal = cursor.getString(cursor.getColumnIndex("FitnessGoal"))
                    // Main_catNM is read from the MealType column, so for these rows it equals
                    // mealType.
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

            // This pass walks the whole merged list, so recipe entries already checked are tested
            // again along with the new meal-plan entries. If a recipe entry fails to parse, the
            // meal-plan entries after it are not filtered.
            if (pref!!.favPrepareTime != "Any") {
                try {
                    val time_prep: String =
                        pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min");
                    val maxTime: Int = time_prep.trim().toString().toInt()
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

    companion object {
        /**
         * Both table names must be assigned before the first query. Reading an unassigned lateinit
         * throws inside the try, and the method then returns null.
         */
        private lateinit var DB_TABLE_PLANRECIPE: String
        private lateinit var DB_TABLE_MEAL_PLAN: String
    }
}
