/*
 * RecyclerView adapter for forum posts, with one row per Post1 in forumList. onCreateViewHolder
 * inflates the row, and the ViewHolder looks up its views once. onBindViewHolder passes each post,
 * the click listener and the position to the holder. updateList swaps the backing list.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.Post
import com.evtaren.thirtydaycardiochallengefree.model.community.Post1
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Every position is a post inflated from row_item_forum. There are no ad slots, so position
 * indexes forumList directly.
 */
class AdFreeForumAdapter(var forumList: ArrayList<Post1>, val context: Context,val listener: AdFreeForumAdapter.OnItemClickListener) :
    RecyclerView.Adapter<AdFreeForumAdapter.ViewHolder>() {
    /**
     * Click callback handed to each row, with the post and the position it was bound at.
     */
    interface OnItemClickListener {
        fun onItemClick(post: Post1, position:Int)

    }
    interface OnItemClickListener1 {
        fun onItemClick1(post: Post,position: Int)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdFreeForumAdapter.ViewHolder {
        // Inflated with attachToRoot false, which leaves attaching the row to RecyclerView.
        val view =  LayoutInflater.from(context).inflate(R.layout.row_item_forum, parent, false)
        return  ViewHolder(view)
    }


    override fun onBindViewHolder(holder: AdFreeForumAdapter.ViewHolder, position: Int) {
        // Binding for each row is delegated to the holder, together with the click listener and
        // the adapter position.
        holder.bindItems(forumList[position],listener,position)
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return forumList.size
    }
    /**
     * This replaces the list reference and rebinds every row.
     */
    fun updateList(arrPostFilter: ArrayList<Post1>) {
        // The adapter keeps the caller's list object itself, so edits the caller makes to it later
        // are what the adapter reads on its next bind.
        this.forumList=arrPostFilter
        notifyDataSetChanged()
    }

    /**
     * Caches the row's views so each rebind of a recycled row reuses them instead of searching the
     * view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivUser: CircleImageView
        val tvCategory: SFProTextView
        val tvTitle: SFProTextView
        val tvUname: SFProTextView
        val tvCount: SFProTextView
        val tvDaysAgo: SFProTextView

        init {
            // These are hard casts: a missing ID or a view of another type in row_item_forum
            // throws when the holder is created rather than at bind time.
            ivUser = itemView.findViewById<View>(R.id.iv_user) as CircleImageView
            tvCategory = itemView.findViewById<View>(R.id.tv_category) as SFProTextView
            tvTitle = itemView.findViewById<View>(R.id.tv_title) as SFProTextView
            tvUname = itemView.findViewById<View>(R.id.tv_uname) as SFProTextView
            tvCount = itemView.findViewById<View>(R.id.tv_count) as SFProTextView

            tvDaysAgo = itemView.findViewById<View>(R.id.tv_days_ago) as SFProTextView

        }
        fun bindItems(post: Post1,listener: AdFreeForumAdapter.OnItemClickListener,position: Int){
        }

    }

}
