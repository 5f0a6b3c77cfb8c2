/*
 * RecyclerView adapter that shows one row_hashtag row per HashTag, with its text and, once the row
 * is tapped, a mark image. onBindViewHolder hands each item, the listener, its position and the
 * context to the holder. The holder's bindItems fills in the text and sets the tap handler. Taps
 * only ever mark a row; nothing in the adapter unmarks one.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.HashTag

/**
 * Holds the hashtag list, the context used for inflation and drawables, and the tap listener.
 */
class HashTagAdapter(
    var arrayHashtag: ArrayList<HashTag>,
    var context: Context, val listener: OnItemClickListener
) :  RecyclerView.Adapter<HashTagAdapter.ViewHolder>() {

    /**
     * Keeps the passed list itself rather than a copy, and redraws every row because no per-item
     * change is known.
     */
    fun updateList(arrPostFilter: ArrayList<HashTag>) {
        arrayHashtag = arrPostFilter
        notifyDataSetChanged()
    }

    init {
        this.context = context
    }


    /**
     * Told which hashtag was tapped and at which bind-time position, after the row has been
     * marked.
     */
    interface OnItemClickListener {
        fun onItemClick(hashTag: HashTag, position: Int)

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var v = LayoutInflater.from(context).inflate(R.layout.row_hashtag, parent, false)
        return ViewHolder(v)

    }

    /**
     * Keeps the row's text, mark image and clickable container, found once when the holder is
     * made.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_hashtag: TextView = itemView.findViewById(R.id.txt_hashtag)
         val img_hashtagData: ImageView = itemView.findViewById(R.id.img_hashtagData)
        val row: ConstraintLayout = itemView.findViewById(R.id.row)

        fun bindItems(hashTag: HashTag, listener: OnItemClickListener, position: Int, context: Context) {

            txt_hashtag.text = hashTag.hashtag_data

            // Replaces any earlier tap handler, since bindItems runs again each time a recycled
            // row is bound.
            row.setOnClickListener {
                // The row is marked before the listener runs. Binding sets only the text and never
                // resets this image.
                img_hashtagData.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right_hash))

                // position is the value captured at bind time, not read at click time.
                listener.onItemClick(hashTag, position)
            }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bindItems(arrayHashtag[position], listener, position, context)

    }

    override fun getItemCount(): Int {
        // Follows whichever list updateList last set.
        return arrayHashtag.size
    }
}
