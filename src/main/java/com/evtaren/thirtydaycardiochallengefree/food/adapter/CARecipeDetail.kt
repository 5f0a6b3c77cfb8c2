/*
 * Turns a list of recipe text lines into list rows. Lines exactly equal to "INGREDIENTS" or
 * "METHOD" become bold, centered headers on a colored background; every other line is plain,
 * start-aligned text on white. Each row is inflated once and then reused through a holder stored
 * in its tag. Because a reused row may have been a header, getView resets every style it sets.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evtaren.thirtydaycardiochallengefree.R

class CARecipeDetail(

        internal var context: Context,
        textViewResourceId: Int,
        internal var arrlistrecipe: ArrayList<String>
) : ArrayAdapter<String>(context, textViewResourceId, arrlistrecipe) {
    var inflater: LayoutInflater

    init {
        // The inflater is looked up once, at construction, and shared by every getView call.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val root: View
        if (convertView == null) {
            holder = ViewHolder()
            // With a null parent, the layout parameters on the row's root element in XML are not
            // applied.
            root = inflater.inflate(R.layout.row_activity_dietrecipe_detail, null)
            holder.tvrecipe = root.findViewById<TextView>(R.id.textrecipde)
            holder.linearrow = root.findViewById<LinearLayout>(R.id.lindietreciperow)
            root.tag = holder
        } else {
            // This cast assumes every recycled view was made by the branch above, which put a
            // ViewHolder in its tag.
            holder = convertView.tag as ViewHolder
            root = convertView
        }
        holder.tvrecipe?.text = arrlistrecipe[position]
        // The match is exact and case-sensitive: "METHOD" takes this branch, but "Method" falls to
        // the plain style.
        if (arrlistrecipe[position] == "INGREDIENTS" || arrlistrecipe[position] == "METHOD") {
            holder.linearrow!!.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.communityrow))
            holder.tvrecipe!!.typeface = Typeface.DEFAULT_BOLD
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1.0f
            params.gravity = Gravity.CENTER
            holder.tvrecipe!!.layoutParams = params
            holder.tvrecipe?.text = arrlistrecipe[position]
            Log.e("ing", arrlistrecipe[position])
        } else {
            // Both style branches set the same four properties, so no style from a row's earlier
            // use carries over.
            holder.linearrow!!.setBackgroundColor(Color.WHITE)
            holder.tvrecipe!!.typeface = Typeface.DEFAULT
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1.0f
            params.gravity = Gravity.START
            holder.tvrecipe!!.layoutParams = params
            holder.tvrecipe?.text = arrlistrecipe[position]
            Log.e("method", arrlistrecipe[position])
        }
        return root
    }

    /**
     * Caches the two views found by id so reused rows skip the lookups.
     */
    class ViewHolder {


        internal var tvrecipe: TextView? = null
        internal var linearrow: LinearLayout? = null
    }
}
