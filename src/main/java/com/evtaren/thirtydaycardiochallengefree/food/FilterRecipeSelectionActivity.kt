/*
 * Picks the option list from the "type" extra, resolves the string ids to text and shows the
 * options in a ReceipesFilterAdapter, which is passed the current choice so it can mark it. A tap
 * returns that option's text as the result and closes the screen. Back leaves the result as
 * cancelled.
 */
package com.evtaren.thirtydaycardiochallengefree.food

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.food.adapter.ReceipesFilterAdapter

/**
 * Lists the options of one filter row ("type", "diet", "time" or "calories"), marks the current
 * one ("selected_str") and returns the picked option under "result".
 */
class FilterRecipeSelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filterrecipe_selection)
        // Any type other than diet, time or calories, including a missing one, gets the meal-type
        // list. Each list starts with R.string.any.
        val options = when (intent.getStringExtra("type")) {
            "diet" -> intArrayOf(R.string.any, R.string.keto, R.string.atkins, R.string.vegetarian, R.string.vegan, R.string.mediterian)
            "time" -> intArrayOf(R.string.any, R.string.max5, R.string.max15, R.string.max30, R.string.max45, R.string.max60)
            "calories" -> intArrayOf(R.string.any, R.string.below200, R.string.abovebelow, R.string.above300)
            else -> intArrayOf(R.string.any, R.string.breckfast, R.string.morningsnack, R.string.lunch, R.string.eveningsnacks, R.string.dinner)
        }
        val rvSelection = findViewById<RecyclerView>(R.id.rv_selection)
        rvSelection.layoutManager = LinearLayoutManager(this)
        // Options are passed as displayed text, so the returned value is that localized text
        // rather than an id. A missing "selected_str" becomes an empty string.
        rvSelection.adapter = ReceipesFilterAdapter(
            options.map { getString(it) }.toTypedArray(), this, intent.getStringExtra("selected_str") ?: "",
            object : ReceipesFilterAdapter.OnItemClickListener {
                override fun onItemClick(name: String, position: Int) {
                    // The caller receives the tapped option's text under "result", together with
                    // RESULT_OK.
                    setResult(RESULT_OK, Intent().putExtra("result", name))
                    finish()
                }
            })
    }
}
