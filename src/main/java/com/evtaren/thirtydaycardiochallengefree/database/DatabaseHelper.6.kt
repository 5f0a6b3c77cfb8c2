package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.model.TotalCaloriesDay
import java.util.ArrayList

// Holds the table-name fields and the queries that read calorie totals and
// recipe lists from the local SQLite database.
class DatabaseHelper(context: Context) {

    private var acontext: Context = context
    /**
     * Starts as null. Each query dereferences it with !!, so calling a query before it is set
     * throws, and the catch blocks turn that into a null result.
     */
    private var db: SQLiteDatabase? = null

    companion object {

        /**
         * Reading any of these table names before it has been assigned throws
         * UninitializedPropertyAccessException. Inside the query methods below that exception is
         * caught, so it shows up as a null return rather than a crash.
         */
        private lateinit var DB_TABLE_MEAL_PLAN: String
        private lateinit var DB_TABLE_BEGINNERLEVEL1: String
        private lateinit var DB_TABLE_BEGINNERLEVEL2: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL1: String
        private lateinit var DB_TABLE_INTERMEDIATELEVEL2: String
        private lateinit var DB_TABLE_ADVANCELEVEL1: String
        private lateinit var DB_TABLE_PLANRECIPE: String
        private lateinit var DB_TABLE_ADVANCELEVEL2: String
    }

    // Calorie >>>>>>>>>>>>>>>>>>>>

    fun getTotalCaloriesForPerticularDay(day: Int, workoutname: String): ArrayList<TotalCaloriesDay>? {
        // Returns one TotalCaloriesDay per row whose Day equals the given day. If no row matches,
        // the list is empty. If anything throws (unset table name, unset db, missing column), the
        // result is null.
        val totalcalories = ArrayList<TotalCaloriesDay>()

        try {

            var Totalcaloriesentry: TotalCaloriesDay

            // The name is compared exactly (case-sensitive) against the string resources, in this
            // order.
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

            // day is an Int, so concatenating it cannot change the SQL structure. The table name
            // is quoted with single quotes, and SQLite accepts that as an identifier after FROM.
            // For day 3 the WHERE clause reads "Day = 3".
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

            val cursor = db!!.rawQuery(query, null)

            // The do/while reads the current row before advancing. Without this count check, an
            // empty result would read from a cursor with no row.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {

                    Totalcaloriesentry = TotalCaloriesDay()

                    // Each of the six BurnCalories_Level columns maps to its own setter. A column
                    // absent from the chosen table makes getColumnIndex return -1, and the whole
                    // call then yields null.
                    Totalcaloriesentry.setBurnCalories_Level1(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level1")))
                    Totalcaloriesentry.setBurnCalories_Level2(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level2")))
                    Totalcaloriesentry.setBurnCalories_Level3(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level3")))
                    Totalcaloriesentry.setBurnCalories_Level4(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level4")))
                    Totalcaloriesentry.setBurnCalories_Level5(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level5")))
                    Totalcaloriesentry.setBurnCalories_Level6(cursor.getInt(cursor.getColumnIndex("BurnCalories_Level6")))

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
        // Reads every row of the recipe table. Only rows whose Main_catNM falls into one of five
        // meal groups are kept, in cursor order, tagged with a group number. Any exception
        // discards the partly built list and returns null.
        var nutritionlist = ArrayList<Receipe>()


        try {
            val query = "Select * From $DB_TABLE_PLANRECIPE"




            val cursor = db!!.rawQuery(query, null)
            // The count guard exists because the do/while body runs before the first moveToNext().
            if (cursor.count > 0) {

                cursor.moveToFirst()
                do {

                    val main_catNM = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    // Breakfast, Lunch and Dinner must match exactly and case-sensitively. The
                    // snack groups use contains, so a category such as "Morning Snack 2" is still
                    // group 2.
                    if (main_catNM.equals("Breakfast")) {
                        // The second-to-last argument is the group number: Breakfast 1, Morning
                        // Snack 2, Lunch 3, Evening Snack 4, Dinner 5. The category string is
                        // passed twice, as the tenth and the last argument.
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

                    // This check is a separate if rather than another else-if, but "Dinner" cannot
                    // equal Breakfast or Lunch or contain either snack text. So each row is still
                    // added at most once, and rows in any other category are skipped.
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

        // The list is built in cursor order, not sorted by group number. A caller that wants meals
        // grouped must sort or group it.
        return nutritionlist
    }


    /**
     * Favourites come from two tables. First, recipe-table rows with Favourite = 1 are grouped 1
     * to 5 exactly as in getNutritionList. Then meal-plan rows with Favourite = 1 are appended
     * with group 0. A failure in either query returns null, even if the first query already
     * produced rows.
     */
    fun getFavNutritionList(): ArrayList<Receipe>? {
        var nutritionlist = ArrayList<Receipe>()


        try {
            // Only rows whose Favourite is exactly 1 are returned; any other value is treated as
            // not a favourite.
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

            // This second query runs only after the first cursor is closed. Its rows always follow
            // the recipe-table favourites in the result.
            val query2 = "Select * From $DB_TABLE_MEAL_PLAN Where Favourite = 1"

            // The meal-plan table must have the same recipe columns as the recipe table, plus
            // MealType. A missing column makes the whole method return null.
            val cursor2 = db!!.rawQuery(query2, null)
            if (cursor2.count > 0) {

                cursor2.moveToFirst()
                do {

                    // Meal-plan rows are not filtered by category. MealType fills both category
                    // arguments, and the group number is fixed at 0, which keeps these rows
                    // distinct from the recipe-table groups 1 to 5.
                    val receipe = Receipe(
                        cursor2.getString(cursor2.getColumnIndex("ReceipeTitle")),
                        cursor2.getString(cursor2.getColumnIndex("Ingredients")),
                        cursor2.getString(cursor2.getColumnIndex("Methods")),
                        cursor2.getString(cursor2.getColumnIndex("Pre_Time")),
                        cursor2.getString(cursor2.getColumnIndex("Calories")),
                        cursor2.getFloat(cursor2.getColumnIndex("Fat")),
                        cursor2.getFloat(cursor2.getColumnIndex("Carbs")),
                        cursor2.getFloat(cursor2.getColumnIndex("Protein")),
                        cursor2.getInt(cursor2.getColumnIndex("Quantity(makes)")),
                        cursor2.getString(cursor2.getColumnIndex("MealType")),
                        cursor2.getString(cursor2.getColumnIndex("imgUrl")),
                        cursor2.getInt(cursor2.getColumnIndex("Day")),
                        cursor2.getInt(cursor2.getColumnIndex("Favourite")),
                        cursor2.getString(cursor2.getColumnIndex("Diet_Type")),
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
            // This also discards the favourites already collected from the first table.
            return null
        }

        return nutritionlist
    }

}
