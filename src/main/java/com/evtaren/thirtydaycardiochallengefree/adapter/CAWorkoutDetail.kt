/*
 * Binds a list of exercise description strings to list rows, one row per string. getView inflates
 * the row layout only when no recycled view is passed in, and caches the row's child views in a
 * ViewHolder kept as the row's tag. It then fills in the description, a 1-based row number and the
 * visibility of a vertical line. The constructor's list backs both the ArrayAdapter count and the
 * text lookup by position.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evtaren.thirtydaycardiochallengefree.R

class CAWorkoutDetail(context: Context, textViewResourceId: Int, arrlistexercise: ArrayList<String>) : ArrayAdapter<String>(context, textViewResourceId, arrlistexercise) {
    /**
     * Rewritten on every getView call; afterwards it holds the number of the row bound last, e.g.
     * 3 after position 2.
     */
    var txtPos: Int = 0
    internal lateinit var context: Context
    var inflater: LayoutInflater
    internal var arrlistexercise: ArrayList<String>

    init {
        this.context = context
        inflater = this.context
            .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.arrlistexercise = arrlistexercise
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val rowView: View
        if (convertView == null) {
            holder = ViewHolder()
            rowView = inflater.inflate(R.layout.row_activity_workout_detail, null)
            // Get reference to the TextView  tv_exerdesc
            holder.tv_exerdesc = rowView.findViewById(R.id.tvdesc)
            holder.view_verticleline = rowView.findViewById(R.id.view_verticleline)
            holder.view_verticlelineupper = rowView.findViewById(R.id.view_verticlelineupper)
            holder.txt_number = rowView.findViewById(R.id.txt_number)
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups in
            // the else branch.
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = rowView.tag as ViewHolder
        }

        // set data to holder
        holder.tv_exerdesc?.text = arrlistexercise[position]

        // Row numbers are shown starting at 1
        txtPos = position
        txtPos++

        holder.txt_number.setText(txtPos.toString())
        val params = holder.view_verticleline!!.layoutParams as ViewGroup.MarginLayoutParams
        if (position == 0) {
            holder.view_verticleline!!.visibility = View.GONE
        } else {
            holder.view_verticleline!!.visibility = View.VISIBLE
        }
        holder.view_verticleline!!.layoutParams = params

        // This check runs after the one above, so its result is what shows: the last row's line is
        // INVISIBLE, keeping its layout space, and any other row's line is VISIBLE.
        if (position == arrlistexercise.size - 1) {
            holder.view_verticleline!!.visibility = View.INVISIBLE
        } else {
            holder.view_verticleline!!.visibility = View.VISIBLE
        }
        return rowView
    }

    /**
     * Holds one row's child views so a recycled row can be rebound without searching its view tree
     * again.
     */
    class ViewHolder {
        internal var tv_exerdesc: TextView? = null
        internal var view_verticleline: View? = null
        internal var view_verticlelineupper: View? = null
        internal var ivdot: ImageView? = null
        lateinit var txt_number: TextView
    }


}
