/*
 * Shows one row per Category with a check image, records which row is chosen and tells the
 * listener on each tap. The choice is held in two places. selected_position decides the check on
 * every bind, and each Category's isSelected is rewritten in onBindViewHolder to match it. A
 * non-empty selectedCat names the first choice by name. The first bind of the matching row turns
 * that name into a position, and a tap then replaces both.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.Category

/**
 * RecyclerView adapter listing categories. A check image shows on the selected one, and
 * selectedCat is matched against each category's name.
 */
class CategoryAdapter(
    var arrayCategory: ArrayList<Category>,
    var context: Context,
    var selectedCat: String,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    private var checkedPosition = -1
    /**
     * Index in arrayCategory of the checked row. -1, the starting value, means no row is checked.
     */
    var selected_position = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // row_category is inflated unattached; RecyclerView adds it to the list itself.
        val v =
            LayoutInflater.from(context).inflate(
                R.layout.row_category,
                parent,
                false
            )
        return ViewHolder(v)

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        Log.e("1111111111", checkedPosition.toString())
        holder.txt_selectCategory.text = arrayCategory.get(position).name
        if (arrayCategory.get(position).isSelected){
            holder.img_selectCategory.visibility = View.VISIBLE
        }
        else{
            holder.img_selectCategory.visibility = View.GONE
        }
        // An empty selectedCat skips name matching. Otherwise the row whose name matches stores
        // its position in selected_position.
        if (!selectedCat.equals("")) {
            // With selectedCat "Fitness" and the rows Information to Fitness, binding row 4 sets
            // selected_position to 4, and the block below then checks row 4 and unchecks the rest.
            if (selectedCat.equals(arrayCategory.get(position).name)) {
                arrayCategory.get(position).isSelected = true
                selected_position = position
                holder.img_selectCategory.visibility = View.VISIBLE
            } else {
                arrayCategory.get(position).isSelected = false
                holder.img_selectCategory.visibility = View.GONE
            }

        }
        // This runs last, so selected_position alone decides isSelected and the check image,
        // overwriting both earlier settings. While it is -1, no row shows the check.
        if (position == selected_position) {
            arrayCategory.get(position).isSelected = true
            holder.img_selectCategory.visibility = View.VISIBLE
        } else {
            arrayCategory.get(position).isSelected = false
            holder.img_selectCategory.visibility = View.GONE
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
        holder.row.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is read at click time because the holder may since have been
                // bound to another row. notifyDataSetChanged rebinds every row, so only the newly
                // selected one keeps its check.
                selected_position = holder.adapterPosition
                // From the first tap on, the tapped row keeps the check, not the row first named.
                selectedCat = ""
                notifyDataSetChanged()
                listener.onItemClick(arrayCategory.get(position), position)

            }

        })


    }

    override fun getItemCount(): Int {
        // The count tracks arrayCategory, including after updateList swaps it.
        return arrayCategory.size

    }

    /**
     * Swaps in the new list by reference. selected_position is left unchanged and now indexes into
     * the new list.
     */
    fun updateList(arrPostFilter: ArrayList<Category>) {
        arrayCategory = arrPostFilter
        notifyDataSetChanged()
    }

    private fun setSelectedItem(category: Category, img_selectCategory: ImageView) {
        for (i in 0 until arrayCategory.size) {
            Log.e("arrayCategory.get(position)", i.toString())

            if (arrayCategory.get(i).isSelected)
            {
                img_selectCategory.visibility = View.VISIBLE
                arrayCategory.get(i).isSelected = false
            }
            else
            {
                img_selectCategory.visibility = View.GONE
            }

        }
        notifyDataSetChanged()
    }

    /**
     * Called after a tap has moved the check and requested a redraw, with the tapped category and
     * its position.
     */
    interface OnItemClickListener {
        fun onItemClick(category: Category, position: Int)
    }

    /**
     * Holds the row's name text, check image and clickable container, all looked up once when the
     * holder is made.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_selectCategory: TextView = itemView.findViewById(R.id.txt_selectCategory)
        val img_selectCategory: ImageView = itemView.findViewById(R.id.img_selectCategory)
        val row: ConstraintLayout = itemView.findViewById(R.id.row)
        fun bindItems(category: Category, listener: OnItemClickListener, position: Int, selected_position: Int) {
            txt_selectCategory.text = category.name
        }
    }

}
