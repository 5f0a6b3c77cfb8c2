/*
 * Builds a selectable list of forum categories for a filter screen and hands the tapped name back
 * to the caller through setResult before closing.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtaren.thirtydaycardiochallengefree.adapter.PostCategoryFilterAdapter
import com.evtaren.thirtydaycardiochallengefree.model.community.Category

/**
 * Lists "All" and the forum categories ("filterList"), marks the current one ("selected_str") and
 * returns the picked name under "result".
 */
class FilterPostCategorySelectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_post_category)
        // With no extra, "All" is taken as the current choice.
        val selectedStr = intent.getStringExtra("selected_str") ?: "All"
        // The "All" entry with id "0" always comes first, ahead of the passed categories.
        val categories = arrayListOf(Category("0", "All", false))
        // A missing "filterList" makes this cast throw.
        categories.addAll(intent.getSerializableExtra("filterList") as ArrayList<Category>)
        for (category in categories) {
            // Selection is by exact name, so a name matching none leaves every entry unmarked.
            category.isSelected = category.name == selectedStr
        }
        val rvPostCategory = findViewById<RecyclerView>(R.id.rv_post_category)
        rvPostCategory.layoutManager = LinearLayoutManager(this)
        rvPostCategory.adapter = PostCategoryFilterAdapter(categories, this, selectedStr,
            object : PostCategoryFilterAdapter.OnItemClickListener {
                override fun onItemClick(name: String, id: String, position: Int) {
                    // Only the name is returned; the id and position passed to the click are not
                    // used.
                    setResult(RESULT_OK, Intent().putExtra("result", name))
                    finish()
                }
            })
    }
}
