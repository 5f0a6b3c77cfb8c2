package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.food.model.MealPlan
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.Locale

/**
 * Reads recipe, nutrition and meal plan details from the local database and
 * turns the rows into lists of strings or meal plan objects.
 */
class DatabaseHelper(private var acontext: Context) {

    private var db: SQLiteDatabase? = null

    private var pref: Prefs? = null

    /**
     * Builds a flat list for display: "INGREDIENTS", each ingredient, "METHOD", each step,
     * repeated for every matching row. It returns an empty list when no row matches and null if
     * any step throws.
     */
    fun getNutritionDetail(title: String): ArrayList<String>? {
        val arraylist = ArrayList<String>()
        try {
            var cursor: Cursor
            val select = "Select * From $DB_TABLE_PLANRECIPE Where RecipeName = ?"
            cursor = db!!.rawQuery(select, arrayOf(title))
            // The do-while reads a row before testing, so an empty cursor has to be skipped first.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    arraylist.add("INGREDIENTS")
                    val ingredients: String =
                        cursor.getString(cursor.getColumnIndex("Ingredients"))
                    // Fields are '#'-separated and empty pieces are kept: "a#b#" gives "a", "b"
                    // and "". An empty field still adds one empty entry.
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

    fun getRecipeDetail(title: String, day: Int): ArrayList<String>? {
        val arraylist = ArrayList<String>()

        try {
            var cursor: Cursor
            Log.e("DAY", "DAY@@  $day")
            // day is an Int, so only digits and a minus sign can enter the SQL text. The title
            // string is bound through the placeholder.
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
     * Matches on recipe name, day, diet type and fitness goal together, so all four must equal the
     * stored values.
     */
    fun getMealPlanDetail(
        title: String,
        day: Int,
        diettype: String,
        fitnessgoal: String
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
                    // A Preparation of "nil", in any letter case, marks a recipe with no steps.
                    // The METHOD header is left out and the list ends with the ingredients.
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

    fun getReceipeDetail(title: String, fitnessGoal: String): ArrayList<String>? {
        val arraylist = ArrayList<String>()
        try {
            var cursor: Cursor
            val select = "Select * From " + DB_TABLE_PLANRECIPE + " Where ReceipeTitle = " +
                    "? AND Diet_Type = ?"
            // The diet type comes from pref rather than a parameter. pref is assigned only in
            // getMealPlanList, so that call must happen on this instance first.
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
     * Returns one MealPlan per stored row for the day, filtered by the saved meal-plan diet type.
     * It returns an empty list when nothing matches and null on any exception.
     */
    fun getMealPlanList(day: Int): ArrayList<MealPlan>? {
        // A new Prefs is created on every call, so the query uses the current saved values.
        pref = Prefs(acontext)
        val arr = ArrayList<MealPlan>()
        try {
            Log.e("pref!!.fitnessGoalMealPlan", pref!!.fitnessGoalMealPlan)
            val select = "Select * From " + DB_TABLE_MEAL_PLAN +
                    " Where Day = " + day +
                    " AND DietType = ?"
            // Lowercasing with Locale.US keeps the result the same on every device locale. In
            // Turkish, for example, "I" would otherwise become a dotless i. Stored DietType values
            // must be lowercase to match.
            val dietType = pref!!.dietTypeMealPlan!!.lowercase(Locale.US)
            Log.e("pref!!.query", select)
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

    companion object {
        // Table names are assigned when the database is set up.
        private lateinit var DB_TABLE_PLANRECIPE: String
        private lateinit var DB_TABLE_MEAL_PLAN: String
    }

}
