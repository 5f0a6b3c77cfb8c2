/*
 * Shows categories as rows with a check mark on the selected one, and makes a tap select one
 * category. Binding reads each Category's isSelected flag. A tap rewrites those flags across the
 * shared list in place, stores the tapped name in selectedStr, and reports the name, id and
 * position to the listener. It then redraws every row so the marks match the flags.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.Category
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

class PostCategoryFilterAdapter(
    val items: ArrayList<Category>,
    val context: Context,
    var selectedStr: String,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<PostCategoryFilterAdapter.ViewHolder>() {


    interface OnItemClickListener {
        fun onItemClick(name: String, id: String, position: Int)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.row_filterrecipe_selection, viewGroup, false)
        return ViewHolder(
            v
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    var id: Int = 0
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val category = items[position]
        viewHolder.tvName?.text = category.name
        if (category.isSelected) {
            viewHolder.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same size whether or not it is
            // checked.
            viewHolder.ivSelect.visibility = View.INVISIBLE
        }


        viewHolder.itemView.setOnClickListener {
            // Only the clicked category stays selected
            for (i in 0 until items.size) {
                // The position is read when the tap happens, not captured at bind time, so it
                // reflects the row's current place in the adapter.
                if (i == viewHolder.adapterPosition) {
                    items[viewHolder.adapterPosition].isSelected = true
                } else {
                    items[i].isSelected = false
                }
            }
            selectedStr = items[viewHolder.adapterPosition].name
            listener.onItemClick(
                selectedStr,
                items[viewHolder.adapterPosition].id,
                viewHolder.adapterPosition
            )
            // Every row is redrawn because the row that was selected before may be anywhere in the
            // list and must lose its mark.
            notifyDataSetChanged()
        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: SFProTextView? = view.findViewById(R.id.tv_text)
        val ivSelect = view.findViewById<ImageView>(R.id.iv_select)

    }

}
