package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.ArrayList
import java.util.Locale

/**
 * Searches the favourite recipes in the plan-recipe and meal-plan tables through db, using the
 * filter choices saved in Prefs.
 */
class DatabaseHelper() {

private lateinit var acontext: Context
private var db: SQLiteDatabase? = null
private var pref: Prefs? = null

// Builds the favourite-recipe queries from the saved preference filters and the keyword,
// runs them, and collects the matching recipes into a list.
fun searchkeywordFavRecipelistInSelection(keyword: String): ArrayList<Receipe>? {
    var pre_Time_max: String

    var planRecipeQuery: String
    var mealPlanQuery: String

    val favRecipeListAllFilter = ArrayList<Receipe>()
    planRecipeQuery = ""
    mealPlanQuery = ""
    // The keyword is bound as a query argument instead of being written into the SQL text
    val queryArgs: Array<String>? = if (keyword == "") null else arrayOf("%$keyword%")

    // A new Prefs is built from acontext on each call. acontext is lateinit, so calling before it
    // is set throws here, outside the try blocks, straight to the caller.
    pref = Prefs(acontext)
    try {
        // lowercase(Locale.US) gives the same text on every device locale, for example a Turkish
        // one where "I" would lower to a dotless i.
        if (pref!!.favDietType != "Any") {
            if (planRecipeQuery.isEmpty()) {
                // The first active filter opens the query with a plain SELECT and each later one
                // is joined with INTERSECT, so a row must pass every chosen filter. Every part
                // selects * from the same table, which INTERSECT needs for matching column lists,
                // and repeats Favourite = 1. INTERSECT also returns identical rows only once.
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
                mealPlanQuery += "Select * From " + DB_TABLE_MEAL_PLAN + " Where Diet_Type = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
            } else {
                planRecipeQuery += " INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE + " Where Diet_Type = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
                mealPlanQuery += " INTERSECT SELECT * FROM " + DB_TABLE_MEAL_PLAN + " Where Diet_Type = '" + pref!!.favDiet.lowercase(Locale.US) + "' AND Favourite = 1"
            }
        }
        // The time limit can't be written in SQL because Pre_Time is text such as "20 Min" or "1
        // hr". This step only keeps the chain limited to favourites. The real cut is made after
        // loading, in the last try block.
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
        // Any value other than the two named choices falls to the middle range, which includes
        // both ends. A 200 kcal recipe matches here and not "Below 200 kcal".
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

        // The keyword clause is always the last SELECT, so both queries carry at most one
        // placeholder, and queryArgs fits both.
        if (keyword == "") {
            planRecipeQuery += " INTERSECT Select * From ".plus(DB_TABLE_PLANRECIPE) + " Where Favourite = 1"
            mealPlanQuery += " INTERSECT Select * From ".plus(DB_TABLE_MEAL_PLAN) + " Where Favourite = 1"
        } else {
            // LIKE with "%keyword%" matches the keyword anywhere in the title, and a % or _ inside
            // the keyword also acts as a wildcard. SQLite's LIKE ignores case for ASCII letters by
            // default.
            planRecipeQuery += " INTERSECT Select * From ".plus(DB_TABLE_PLANRECIPE) + " Where ReceipeTitle like ? AND Favourite = 1"
            mealPlanQuery += " INTERSECT Select * From ".plus(DB_TABLE_MEAL_PLAN) + " Where ReceipeTitle like ? AND Favourite = 1"

        }

        var receipe: Receipe?
        var cursor = db!!.rawQuery(planRecipeQuery, queryArgs)
        // The count check keeps the do-while from reading a row from an empty cursor.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                // Main_catNM decides the number passed to Receipe: 1 for Breakfast, 2 for any
                // label containing "Morning Snack", 3 for Lunch, 4 for any label containing
                // "Evening Snack" and 5 for Dinner. Rows with any other label are not added.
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
        // A failure in the plan-recipe query returns null, and the meal-plan query is not run.
        return null
    }


    // A failure in this block only logs, so the caller still gets the plan-recipe rows already
    // collected.
    try {

        //Meal plan recipe

        var receipe: Receipe?
        var cursor = db!!.rawQuery(mealPlanQuery, queryArgs)
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                // Every meal-plan row is labelled "Breakfast" with number 0 whatever its MealType.
                // Calories is read as an Int here but as a String for plan recipes.
                receipe =
                        Receipe(
                                cursor.getString(cursor.getColumnIndex("ReceipeTitle")),
                                cursor.getString(cursor.getColumnIndex("Ingredients")),
                                cursor.getString(cursor.getColumnIndex("Methods")),
                                cursor.getString(cursor.getColumnIndex("Pre_Time")),
                                cursor.getInt(cursor.getColumnIndex("Calories")),
                                cursor.getFloat(cursor.getColumnIndex("Fat")),
                                cursor.getFloat(cursor.getColumnIndex("Carbs")),
                                cursor.getFloat(cursor.getColumnIndex("Protein")),
                                cursor.getInt(cursor.getColumnIndex("Quantity(makes)")),
                                "Breakfast",
                                cursor.getString(cursor.getColumnIndex("imgUrl")),
                                cursor.getInt(cursor.getColumnIndex("Day")),
                                cursor.getInt(cursor.getColumnIndex("Favourite")),
                                cursor.getString(cursor.getColumnIndex("Diet_Type")),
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
            pre_Time_max = pref!!.favPrepareTime.removePrefix("max").removeSuffix("Min")
            // With "max30Min" the stripping leaves "30", and trim drops spaces around the number.
            // The removals are case-sensitive, so "Max30Min" leaves "Max30", which fails toInt and
            // makes the method return null.
            val prepareMinuteFromHour = pre_Time_max.trim().toInt();
            var i = 0
            while (i < favRecipeListAllFilter.size) {
                var prepareTimeMinute: Int = 0;
                // Pre_Time must be "<whole number> <unit>". A unit of "hr" is multiplied by 60 and
                // any other unit is taken as minutes, so "1 hr" becomes 60 and "45 Min" becomes
                // 45. A null value, a value without a space or a non-integer count throws, and the
                // method then returns null.
                if (favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![1] == "hr") {
                    prepareTimeMinute = favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![0].toInt() * 60;
                } else {
                    prepareTimeMinute = favRecipeListAllFilter.get(i).pre_Time?.split(" ")!![0].toInt();
                }
                if (prepareTimeMinute > prepareMinuteFromHour) {
                    favRecipeListAllFilter.removeAt(i);
                    // Stepping back after removeAt makes the next i++ revisit this index, which
                    // now holds the element that shifted down. Without it, the element after each
                    // removed one would never be checked.
                    i--
                }
                i++
            }
        }
        // The list may be empty. Null comes only from a failure in the plan-recipe query or in the
        // time filter.
        return favRecipeListAllFilter
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

companion object {
    private lateinit var DB_TABLE_MEAL_PLAN: String
    private lateinit var DB_TABLE_PLANRECIPE: String
}
}
