package com.evtaren.thirtydaycardiochallengefree.database

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.evtaren.thirtydaycardiochallengefree.food.model.Receipe
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import java.util.Locale

class DatabaseHelper {

    private lateinit var acontext: Context
    private var db: SQLiteDatabase? = null
    private var pref: Prefs?=null
    companion object{
        private lateinit var DB_TABLE_PLANRECIPE: String
    }


    // Builds a recipe query from the saved preferences and keyword, runs it,
    // and filters the results by preparation time.
    fun searchkeywordRecipelistInSelection(keyword: String): ArrayList<Receipe>? {

        var recipeList: ArrayList<Receipe> = ArrayList()
        var query = StringBuilder()
        // Preferences are reloaded on every call, so the latest saved filters are used. This line
        // runs before the try block, so an unset acontext throws out of the method instead of
        // returning null.
        pref = Prefs(acontext)
        try{
            if(pref!!.dietType != "Any"){
                // The first active filter opens the SELECT and every later one joins with
                // INTERSECT. A row is kept only if it passes every filter the user picked.
                if(query.length == 0) {
                    // Lowercasing with Locale.US keeps the compared text independent of the device
                    // language.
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
                    // No time condition can be written in SQL here, so this operand adds all rows.
                    // The time limit is applied after the rows are read into recipes.
                    query.append("Select * From " + DB_TABLE_PLANRECIPE)
                }else{
                    query.append(" INTERSECT SELECT * FROM " + DB_TABLE_PLANRECIPE)
                }
            }
            if(pref!!.calories != "Any"){
                // Any calories value other than the two named ones falls into the inclusive 200 to
                // 300 band.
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

            var selectionArgs: Array<String>? = null
            // The keyword clause is always the last operand of the chain. An empty keyword
            // intersects with the whole table, so it narrows nothing.
            if(keyword == ""){
                query.append(" INTERSECT Select * From " + DB_TABLE_PLANRECIPE)
            }else{
                query.append(" INTERSECT Select * From " + DB_TABLE_PLANRECIPE + " Where ReceipeTitle like ?")
                // The keyword is bound as a parameter and wrapped for a substring match. For
                // example, "egg" becomes "%egg%".
                selectionArgs = arrayOf("%" + keyword + "%")
            }

            val cursor: Cursor = db!!.rawQuery(query.toString(), selectionArgs)
            // A query with no rows leaves the list empty, so the caller gets an empty list rather
            // than null.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                do {
                    val category = cursor.getString(cursor.getColumnIndex("Main_catNM"))
                    // Each meal category gets a fixed number: Breakfast 1, Morning Snack 2, Lunch
                    // 3, Evening Snack 4 and Dinner 5. Rows in any other category are dropped from
                    // the result.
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

                        val rceobj1 = Receipe(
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
                        recipeList.add(rceobj1)
                    }else if(category== "Lunch"){
                        var rceobj2 = Receipe(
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
                        recipeList.add(rceobj2)
                    }else if(category.contains("Evening Snack")){

                        var rceobj3 = Receipe(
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
                        recipeList.add(rceobj3)
                    }
                    // This check is a separate if rather than part of the chain. Because it needs
                    // an exact match, a row still yields at most one recipe.
                    if(category == "Dinner"){

                        var rceobj4 = Receipe(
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
                        recipeList.add(rceobj4)
                    }

                } while (cursor.moveToNext())
            }

            cursor.close()
            if(pref!!.prepareTime != "Any"){
                var fixed_time1= pref!!.prepareTime.removePrefix("max").removeSuffix("Min")
                // The preference is stored as text such as "max30Min". Stripping the prefix and
                // suffix leaves "30", which becomes the limit 30 in minutes.
                var fixedTime2 = fixed_time1.trim().toString().toInt()
                var i = 0
                while (i < recipeList.size) {
                    // Pre_Time is read as "<number> <unit>", and "hr" is converted to minutes. For
                    // example, "1 hr" becomes 60 and "25 min" becomes 25. A value without a space
                    // or with a non-numeric first part throws, and the whole search then returns
                    // null.
                    val preTime = if(recipeList[i].pre_Time!!.split(" ")[1] =="hr") recipeList[i].pre_Time!!.split(" ")[0].toInt() * 60 else recipeList[i].pre_Time!!.split(" ")[0].toInt()
                    if (preTime > fixedTime2) {
                        recipeList.removeAt(i)
                        // removeAt shifts the next recipe into slot i. Stepping back keeps it from
                        // being skipped when i is incremented below.
                        i--
                    }
                    i++
                }
            }
        }catch (e:Exception){
            // Every failure, whether from SQL, a missing column or number parsing, is reported as
            // null. Callers must treat null separately from an empty list.
            e.printStackTrace()
            return null
        }
        return recipeList
    }
}
