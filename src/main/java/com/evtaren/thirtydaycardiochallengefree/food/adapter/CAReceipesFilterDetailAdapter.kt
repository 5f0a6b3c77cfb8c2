/*
 * Lists a recipe's detail lines in a RecyclerView, one string per row. Rows whose text equals the
 * localized ingredients or method string are drawn as section headers: tinted background, bold,
 * centered and capitalized. Every other row is white, regular weight and start-aligned.
 */
package com.evtaren.thirtydaycardiochallengefree.food.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

class CAReceipesFilterDetailAdapter(val context: Context,val items: ArrayList<String>) : RecyclerView.Adapter<CAReceipesFilterDetailAdapter.ViewHolder>() {


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val linearrow = view.findViewById(R.id.row_linear) as LinearLayout
        val tvrecipe = view.findViewById(R.id.tvrecipe) as SFProTextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CAReceipesFilterDetailAdapter.ViewHolder {

        val v = LayoutInflater.from(context).inflate(R.layout.row_activity_dietrecipe_detail, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {

        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        holder.tvrecipe.text = items[position]

        // Matching uses exact string equality with the resource text, so a header that differs in
        // case or spacing is shown as an ordinary line.
        if (items[position] == context.getString(R.string.ingredients) || items[position] == context.getString(R.string.method))
        {
            holder.linearrow.setBackgroundColor(ContextCompat.getColor(context,R.color.background))
            holder.tvrecipe.setTypeface(Typeface.DEFAULT_BOLD)
            // A new LayoutParams is built on each bind; weight 1 lets the text take the row's
            // remaining space, and gravity places the text within the row.
            val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.weight = 1.0f
            params.gravity = Gravity.CENTER
            holder.tvrecipe.layoutParams = params
            holder.tvrecipe.text = items[position].capitalize()
            Log.e("ing",items[position])
        }
        else {
            // Each branch resets the background, typeface, layout params and text, because a
            // recycled holder may still carry the header styling of its last row.
            holder.linearrow.setBackgroundColor(Color.WHITE)
            holder.tvrecipe.setTypeface(Typeface.DEFAULT)
            val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.weight = 1.0f
            params.gravity = Gravity.START
            holder.tvrecipe.layoutParams = params
            holder.tvrecipe.text = items[position]
            Log.e("method",items[position])
        }
    }
}
