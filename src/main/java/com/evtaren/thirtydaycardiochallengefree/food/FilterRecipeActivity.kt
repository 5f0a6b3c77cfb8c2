/*
 * Shows four recipe filters (meal type, diet, calories, preparation time), lets the user change
 * each one on a separate selection screen, and saves the choices to Prefs when Apply is tapped. On
 * start, onCreate reads either the all-recipe keys or the fav* keys, depending on the "RecipeType"
 * extra. It turns each stored canonical value into a localized label in a TextView. Each row
 * starts FilterRecipeSelectionActivity with its own request code, and onActivityResult copies the
 * returned "result" string into the matching label. Apply maps the label texts back to canonical
 * values, writes them to the same key set onCreate read, returns RESULT_OK and finishes.
 */
package com.evtaren.thirtydaycardiochallengefree.food

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.evtaren.thirtydaycardiochallengefree.utility.SwipeBackGesture
import java.util.Locale

class FilterRecipeActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before onClicklistener runs, because onClicklistener attaches the back
     * handler to it right away.
     */
    lateinit var imbtnBack: ImageButton
    /**
     * Stays null until onCreate creates it after the listeners are set, so every pref!! in this
     * class assumes onCreate has already run.
     */
    var pref: Prefs? = null
    /**
     * These lazy lookups run findViewById on first access, so they must not be read before
     * setContentView has inflated activity_filterrecipe.
     */
    val tv_diettype by lazy { findViewById<TextView>(R.id.tv_diettype) }
    val tv_diet by lazy { findViewById<TextView>(R.id.tv_diet) }
    val tv_calories by lazy { findViewById<TextView>(R.id.tv_calories) }
    val tv_preparationtime by lazy { findViewById<TextView>(R.id.tv_preparationtime) }

    /**
     * Order matters here: inflate the layout, bind the back button, attach the handlers, create
     * Prefs, then fill the four labels from the stored values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filterrecipe)
        imbtnBack = findViewById(R.id.imbtnBack)
        // Runs before pref is set. The handlers only read pref when they are clicked, which
        // happens after onCreate has returned.
        onClicklistener()
        pref = Prefs(this)

        // == is null-safe: if the "RecipeType" extra is missing, the screen edits the favourite
        // filters (fav* prefs), not the all-recipes ones.
        if (intent.getStringExtra("RecipeType") == "AllRecp") {

            // Comparisons ignore case, so a stored "lunch" or "LUNCH" still shows R.string.lunch.
            // Any value that matches none of the five meal names shows R.string.any.
            if (pref!!.dietType.equals("Breakfast", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.breckfast)

            } else if (pref!!.dietType.equals("Morning Snack", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.morningsnack)
            } else if (pref!!.dietType.equals("Lunch", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.lunch)
            } else if (pref!!.dietType.equals("Evening Snack", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.eveningsnacks)
            } else if (pref!!.dietType.equals("Dinner", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.dinner)
            } else {
                tv_diettype.text = resources.getString(R.string.any)
            }

            if (pref!!.diet1.equals("ketogenic", ignoreCase = true)) {
                // In this branch, diet labels are lowercased with Locale.US, while the fav branch
                // shows the resource text as is. Apply compares ignoring case, so both forms map
                // back to the same canonical value.
                tv_diet.text = resources.getString(R.string.keto).lowercase(Locale.US)
            } else if (pref!!.diet1.equals("atkins", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.atkins).lowercase(Locale.US)
            } else if (pref!!.diet1.equals("Vegetarian", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.vegetarian).lowercase(Locale.US)
            } else if (pref!!.diet1.equals("Vegan", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.vegan).lowercase(Locale.US)
            } else if (pref!!.diet1.equals("mediterian", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.mediterian).lowercase(Locale.US)
            } else {
                // Any unmatched diet, including "Any" itself, shows the any label without
                // lowercasing.
                tv_diet.text = resources.getString(R.string.any)
            }

            // The three calorie bands are matched against the exact phrases that Apply writes,
            // ignoring case.
            if (pref!!.calories.equals("Below 200 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.below200)
            } else if (pref!!.calories.equals("Above 300 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.above300)
            } else if (pref!!.calories.equals("Between 200 and 300 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.abovebelow)
            } else {
                tv_calories.text = resources.getString(R.string.any)
            }

            // Apply stores these as "max 15 Min" and so on, with a lowercase "max". The
            // case-insensitive match here still reads "max 15 Min" back as R.string.max15.
            if (pref!!.prepareTime.equals("Max 5 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max5)
            } else if (pref!!.prepareTime.equals("Max 15 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max15)
            } else if (pref!!.prepareTime.equals("Max 30 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max30)
            } else if (pref!!.prepareTime.equals("Max 45 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max45)
            } else if (pref!!.prepareTime.equals("Max 60 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max60)
            } else {
                tv_preparationtime.text = resources.getString(R.string.any)
            }
        } else {
            // Mirrors the branch above, but reads favDietType, favDiet, favCalories and
            // favPrepareTime. Diet labels are not lowercased in this branch.
            if (pref!!.favDietType.equals("Breakfast", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.breckfast)

            } else if (pref!!.favDietType.equals("Morning Snack", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.morningsnack)
            } else if (pref!!.favDietType.equals("Lunch", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.lunch)
            } else if (pref!!.favDietType.equals("Evening Snack", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.eveningsnacks)
            } else if (pref!!.favDietType.equals("Dinner", ignoreCase = true)) {
                tv_diettype.text = resources.getString(R.string.dinner)
            } else {
                tv_diettype.text = resources.getString(R.string.any)
            }

            if (pref!!.favDiet.equals("ketogenic", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.keto)
            } else if (pref!!.favDiet.equals("atkins", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.atkins)
            } else if (pref!!.favDiet.equals("Vegetarian", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.vegetarian)
            } else if (pref!!.favDiet.equals("Vegan", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.vegan)
            } else if (pref!!.favDiet.equals("mediterian", ignoreCase = true)) {
                tv_diet.text = resources.getString(R.string.mediterian)
            } else {
                tv_diet.text = resources.getString(R.string.any)
            }

            if (pref!!.favCalories.equals("Below 200 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.below200)
            } else if (pref!!.favCalories.equals("Above 300 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.above300)
            } else if (pref!!.favCalories.equals("Between 200 and 300 kcal", ignoreCase = true)) {
                tv_calories.text = resources.getString(R.string.abovebelow)
            } else {
                tv_calories.text = resources.getString(R.string.any)
            }

            if (pref!!.favPrepareTime.equals("Max 5 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max5)
            } else if (pref!!.favPrepareTime.equals("Max 15 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max15)
            } else if (pref!!.favPrepareTime.equals("Max 30 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max30)
            } else if (pref!!.favPrepareTime.equals("Max 45 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max45)
            } else if (pref!!.favPrepareTime.equals("Max 60 Min", ignoreCase = true)) {
                tv_preparationtime.text = resources.getString(R.string.max60)
            } else {
                tv_preparationtime.text = resources.getString(R.string.any)
            }
        }

        SwipeBackGesture(this, false)
    }


    /**
     * Sets the activity's resource configuration to a Locale built from lang. getString calls made
     * afterwards return text in that language. This changes both the labels and the strings that
     * Apply compares them with.
     */
    fun setLocale(lang: String?) {

        val myLocale = Locale(lang)
        val res = resources
        val conf = res.configuration
        conf.locale = myLocale
        // updateConfiguration applies the changed locale to these resources, so later lookups
        // resolve against it.
        res.updateConfiguration(conf, res.displayMetrics)
    }


    /**
     * Wires the back button, the four filter rows, Apply and Clear. The rows and onActivityResult
     * share request codes 1 to 4, which must stay paired with the right label.
     */
    fun onClicklistener() {
        imbtnBack.setOnClickListener { finish() }

        // Request code 1 is the meal type. "selected_str" carries the label currently shown, in
        // whatever language and case it is displayed.
        findViewById<RelativeLayout>(R.id.rel_type).setOnClickListener{
            val intent = Intent(this@FilterRecipeActivity, FilterRecipeSelectionActivity::class.java)
            intent.putExtra("type", "type")
            intent.putExtra("selected_str", tv_diettype!!.text.toString())
            startActivityForResult(intent, 1)
        }

        // Request code 2 is the diet, which onActivityResult routes back to tv_diet.
        findViewById<RelativeLayout>(R.id.rel_diet).setOnClickListener{
            val intent = Intent(this@FilterRecipeActivity, FilterRecipeSelectionActivity::class.java)
            intent.putExtra("type", "diet")
            intent.putExtra("selected_str", tv_diet!!.text.toString())
            startActivityForResult(intent, 2)

        }

        // Request code 3 is the preparation time. The order here differs from the layout order, so
        // the code, not the position, decides which label is updated.
        findViewById<RelativeLayout>(R.id.rel_preparationtime).setOnClickListener{
            val intent = Intent(this@FilterRecipeActivity, FilterRecipeSelectionActivity::class.java)
            intent.putExtra("type", "time")
            intent.putExtra("selected_str", tv_preparationtime!!.text.toString())
            startActivityForResult(intent, 3)
        }

        // Request code 4 is the calories, routed back to tv_calories.
        findViewById<RelativeLayout>(R.id.rel_calories).setOnClickListener{
            val intent = Intent(this@FilterRecipeActivity, FilterRecipeSelectionActivity::class.java)
            intent.putExtra("type", "calories")
            intent.putExtra("selected_str", tv_calories!!.text.toString())
            startActivityForResult(intent, 4)

        }

        // Apply turns each displayed label back into the canonical string the loaders expect, and
        // then closes the screen.
        findViewById<SFProTextView>(R.id.btnapply).setOnClickListener{
            // Uses the same test as onCreate, so a session writes back to the key set it read
            // from.
            if (intent.getStringExtra("RecipeType") == "AllRecp") {

                // Matching uses the current locale's resource strings. A label saved under another
                // language matches none of these comparisons.
                if (tv_diettype.text.toString().equals(resources.getString(R.string.breckfast), ignoreCase = true)) {
                    pref!!.dietType = "Breakfast"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.morningsnack), ignoreCase = true)) {
                    pref!!.dietType = "Morning Snack"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.lunch), ignoreCase = true)) {
                    pref!!.dietType = "Lunch"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.eveningsnacks), ignoreCase = true)) {
                    pref!!.dietType = "Evening Snack"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.dinner), ignoreCase = true)) {
                    pref!!.dietType = "Dinner"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.any))) {
                    pref!!.dietType = "Any"
                }

                // Any unmatched diet label, including the any text, falls through to the else
                // branch and stores "Any".
                if (tv_diet.text.toString().equals(resources.getString(R.string.keto), ignoreCase = true)) {
                    pref!!.diet1 = "ketogenic"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.atkins), ignoreCase = true)) {
                    pref!!.diet1 = "atkins"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.vegetarian), ignoreCase = true)) {
                    pref!!.diet1 = "vegetarian"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.vegan), ignoreCase = true)) {
                    pref!!.diet1 = "vegan"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.mediterian), ignoreCase = true)) {
                    pref!!.diet1 = "mediterian"
                } else {
                    pref!!.diet1 = "Any"
                }

                // For example, a label equal to R.string.abovebelow stores "Between 200 and 300
                // kcal", which onCreate later maps back to the same label.
                if (tv_calories.text.toString().equals(resources.getString(R.string.below200), ignoreCase = true)) {
                    pref!!.calories = "Below 200 kcal"
                } else if (tv_calories.text.toString().equals(resources.getString(R.string.above300), ignoreCase = true)) {
                    pref!!.calories = "Above 300 kcal"
                } else if (tv_calories.text.toString().equals(resources.getString(R.string.abovebelow), ignoreCase = true)) {
                    pref!!.calories = "Between 200 and 300 kcal"
                } else {
                    pref!!.calories = "Any"
                }

                Log.e("APPPLY PREAP ", tv_preparationtime.text.toString())

                // Unmatched preparation-time text, including the any label, stores "Any". onCreate
                // then shows that as R.string.any.
                if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max5), ignoreCase = true)) {
                    pref!!.prepareTime = "max 5 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max15), ignoreCase = true)) {
                    pref!!.prepareTime = "max 15 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max30), ignoreCase = true)) {
                    pref!!.prepareTime = "max 30 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max45), ignoreCase = true)) {
                    pref!!.prepareTime = "max 45 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max60), ignoreCase = true)) {
                    pref!!.prepareTime = "max 60 Min"
                } else {
                    pref!!.prepareTime = "Any"
                }
                Log.e("pref!!.dietType", pref!!.dietType)
                Log.e("pref!!.diet", pref!!.diet1)
                Log.e("pref!!.calories", pref!!.calories)
                Log.e("prepareTimee12345", pref!!.prepareTime)
            } else {

                // Same reverse mapping as above, but writing the fav* keys, so the all-recipe
                // filters stay untouched.
                if (tv_diettype.text.toString().equals(resources.getString(R.string.breckfast), ignoreCase = true)) {
                    pref!!.favDietType = "Breakfast"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.morningsnack), ignoreCase = true)) {
                    pref!!.favDietType = "Morning Snack"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.lunch), ignoreCase = true)) {
                    pref!!.favDietType = "Lunch"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.eveningsnacks), ignoreCase = true)) {
                    pref!!.favDietType = "Evening Snack"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.dinner), ignoreCase = true)) {
                    // As in the other branch, "Any" is matched case-sensitively, and a label that
                    // matches none of these leaves favDietType unchanged.
                    pref!!.favDietType = "Dinner"
                } else if (tv_diettype.text.toString().equals(resources.getString(R.string.any))) {
                    pref!!.favDietType = "Any"
                }


                Log.e("APPPLY DIAET ", tv_diet.text.toString())
                // Fav diet labels are shown in their original resource case. The ignoreCase
                // comparison still matches them if a lowercased label comes back from the
                // selection screen.
                if (tv_diet.text.toString().equals(resources.getString(R.string.keto), ignoreCase = true)) {
                    pref!!.favDiet = "ketogenic"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.atkins), ignoreCase = true)) {
                    pref!!.favDiet = "atkins"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.vegetarian), ignoreCase = true)) {
                    pref!!.favDiet = "vegetarian"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.vegan), ignoreCase = true)) {
                    pref!!.favDiet = "vegan"
                } else if (tv_diet.text.toString().equals(resources.getString(R.string.mediterian), ignoreCase = true)) {
                    pref!!.favDiet = "mediterian"
                } else {
                    pref!!.favDiet = "Any"
                }

                Log.e("APPPLY CALORIES ", tv_calories.text.toString())
                // Same three calorie bands as the all-recipe branch. Anything else stores "Any".
                if (tv_calories.text.toString().equals(resources.getString(R.string.below200), ignoreCase = true)) {
                    pref!!.favCalories = "Below 200 kcal"
                } else if (tv_calories.text.toString().equals(resources.getString(R.string.above300), ignoreCase = true)) {
                    pref!!.favCalories = "Above 300 kcal"
                } else if (tv_calories.text.toString().equals(resources.getString(R.string.abovebelow), ignoreCase = true)) {
                    pref!!.favCalories = "Between 200 and 300 kcal"
                } else {
                    pref!!.favCalories = "Any"
                }

                Log.e("APPPLY PREAP ", tv_preparationtime.text.toString())

                // Writes the lowercase "max" form, which onCreate reads back through its
                // case-insensitive comparison.
                if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max5), ignoreCase = true)) {
                    pref!!.favPrepareTime = "max 5 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max15), ignoreCase = true)) {
                    pref!!.favPrepareTime = "max 15 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max30), ignoreCase = true)) {
                    pref!!.favPrepareTime = "max 30 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max45), ignoreCase = true)) {
                    pref!!.favPrepareTime = "max 45 Min"
                } else if (tv_preparationtime.text.toString().equals(resources.getString(R.string.max60), ignoreCase = true)) {
                    pref!!.favPrepareTime = "max 60 Min"
                } else {
                    pref!!.favPrepareTime = "Any"
                }
            }

            // The result carries no extras. The caller only learns that Apply finished, and has to
            // read the updated values from Prefs.
            val intent = Intent()
            setResult(RESULT_OK, intent)
            finish()
        }

        // Clear resets only the labels to the any text. Prefs change only if Apply is tapped
        // afterwards, and that then stores "Any" for each filter.
        findViewById<SFProTextView>(R.id.btnclear).setOnClickListener {
            tv_diettype!!.text = resources.getString(R.string.any)
            tv_diet!!.text = resources.getString(R.string.any)
            tv_preparationtime!!.text = resources.getString(R.string.any)
            tv_calories!!.text = resources.getString(R.string.any)
            // Sets RESULT_OK without finishing. If the user then leaves with the back button, the
            // caller still receives RESULT_OK while Prefs keep their old values.
            val intent = Intent()
            setResult(RESULT_OK, intent)
        }
    }

    /**
     * Copies the selection screen's "result" string into the label tied to the request code.
     * Results that are not RESULT_OK leave the labels as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // When RESULT_OK comes back, the returned Intent and its extras must be non-null, or
            // the !! operators throw.
            tv_diettype!!.text = data!!.extras!!.getString("result")
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            tv_diet!!.text = data!!.extras!!.getString("result")
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // Code 3 updates the preparation-time label, matching the request started from
            // rel_preparationtime.
            tv_preparationtime!!.text = data!!.extras!!.getString("result")
        }
        if (requestCode == 4 && resultCode == RESULT_OK) {
            // Code 4 updates the calories label, matching the request started from rel_calories.
            tv_calories!!.text = data!!.extras!!.getString("result")
        }
    }
}
