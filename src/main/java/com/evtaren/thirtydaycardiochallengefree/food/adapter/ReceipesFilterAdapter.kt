/*
 * Lists string filter options in a RecyclerView and shows a check mark on the row that equals
 * selectedStr. A tap stores the tapped string as the new selection and passes it and its position
 * to the listener. It then redraws every row so only the new choice is marked.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

class ReceipesFilterAdapter(
    val items: Array<String>?,
    val context: Context, var selectedStr: String,
    val listener: OnItemClickListener
) :
    RecyclerView.Adapter<ReceipesFilterAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_filterrecipe_selection, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        // items must be non-null.
        return items!!.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName?.text = items!![position]
        // The comparison is exact and case-sensitive; if an item appears twice, both rows are
        // marked.
        if (selectedStr == items!![position]) {
            holder.ivSelect.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon's space, so rows stay aligned.
            holder.ivSelect.visibility = View.INVISIBLE
        }
        holder.itemView.setOnClickListener {
            selectedStr = items[position]
            listener.onItemClick(
                items[holder.adapterPosition],
                holder.adapterPosition
            )

            // All rows are redrawn so the earlier selection loses its mark.
            notifyDataSetChanged()

        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName = view.findViewById<SFProTextView>(R.id.tv_text)
        val ivSelect = view.findViewById<ImageView>(R.id.iv_select)

    }

    interface OnItemClickListener {
        fun onItemClick(name: String, position: Int)
    }
}
