/*
 * Supplies rows for a list of plain strings through an ArrayAdapter, each row showing one entry of
 * the array passed in. getView inflates a row only when no recycled view is given, and it keeps
 * the row's TextView in a ViewHolder stored as the view's tag, so reused rows skip the lookup.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtaren.thirtydaycardiochallengefree.R

class CAFilter(context: Context, textViewResourceId: Int,  arrlistrecipe:Array<String>)
    : ArrayAdapter<String>(context, textViewResourceId,arrlistrecipe) {

    var inflater: LayoutInflater
    internal var arrlistfilter:Array<String>
    internal var context: Context
    var day = 1

    init {
        this.context = context
        inflater =(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        this.arrlistfilter = arrlistrecipe
        this.day = day
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            holder = ViewHolder()
            view = inflater.inflate(R.layout.row_dialog_activity_filterrecipe, null)

            holder.tvtext = view.findViewById<TextView>(R.id.tv_text)

            // Storing the holder in the tag lets the else branch below recover it from a recycled
            // convertView.
            view.tag = holder
        }
        else {
            holder = convertView.tag as ViewHolder
            view = convertView
        }

        holder.tvtext?.text = arrlistfilter[position].toString()

        return view
    }

    internal class ViewHolder {

       internal var  tvtext: TextView? = null
        internal var rowlayout: RelativeLayout? = null
    }

}
