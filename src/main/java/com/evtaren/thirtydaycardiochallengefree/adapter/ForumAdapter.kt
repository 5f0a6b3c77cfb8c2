/*
 * Feeds a RecyclerView list of forum posts with banner ads mixed in at fixed rows. getItemViewType
 * decides for each row whether it is an ad or a post, and getItemCount and postIndex both walk
 * that same rule to size the list and to map a row back to its entry in forumList.
 * onCreateViewHolder inflates an ad row and starts its ad load at once, or else inflates a post
 * row. onBindViewHolder fills post rows with text, age and avatar and wires the tap to the
 * listener. updateList swaps in a new list and makes every row be counted and bound again.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.Post
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Position 0 is always a post. Position 5 and every nonzero multiple of 11 are banner ads, and
 * every other position is the next post of forumList. Ad rows come on top of the posts, so with 24
 * posts, positions 5, 11 and 22 show ads and 24 rows show posts.
 */
class ForumAdapter(var forumList: ArrayList<Post>, var context: Context, val listener: ForumAdapter.OnItemClickListener) :
    RecyclerView.Adapter<ForumAdapter.ViewHolder>() {
    /**
     * Called with the tapped post and its adapter row position; that row number counts the ad rows
     * above it, so it is not the post's index in forumList.
     */
    interface OnItemClickListener {
        fun onItemClick(post: Post, position: Int)

    }

    interface OnItemClickListener1 {
        fun onItemClick1(post: Post, position: Int)

    }

    var displaySize = 0
    /**
     * Row type codes returned by getItemViewType and handed back as viewType to
     * onCreateViewHolder; the two values must stay distinct for the layouts to be told apart.
     */
    var AD_TYPE = 0
    var CONTENT_TYPE = 1


    /**
     * Ad rows get their AdView loaded here, once per created holder, so a recycled ad holder keeps
     * the ad it already has and binding does no ad work.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == AD_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_banneradd, parent, false)
            val mAdView = view.findViewById<View>(R.id.adView) as AdView
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.row_item_forum, parent, false)
            return ViewHolder(view)
        }

    }


    /**
     * Row 0 and the other post rows are bound by two copies of the same steps; ad rows fall
     * through both branches and are left as created.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.e("position % 6", (position % 11).toString())

        Log.e("position", position.toString())
        // Position 5 and every 11th position hold a banner ad; position 0 is always a post
        if ((position % 11) != 0 && position != 5) {

            // Drawable ids used as fallback avatars when a post has no usable profile picture.
            val avatarFemale = R.drawable.avtar_female
            val avatarMale = R.drawable.avtar_male

            // The title is hidden when the description is null, empty or the literal text "null",
            // so a missing value never shows up as the word null.
            if (forumList.get(postIndex(position)).description != null && !forumList.get(postIndex(position)).description.equals("")&& !forumList.get(postIndex(position)).description.equals("null")) {
                holder.tvTitle!!.text = forumList.get(postIndex(position)).description
                holder.tvTitle!!.visibility = View.VISIBLE
            } else
                holder.tvTitle!!.visibility = View.GONE

            // capitalize uppercases only the first character, so "running" becomes "Running" and
            // the rest stays as stored.
            holder.tvCategory!!.text =
                forumList.get(postIndex(position)).category.capitalize()
            holder.tvUname!!.text =
                forumList.get(postIndex(position)).userName.capitalize()

            holder.tvCount!!.text =
                forumList.get(postIndex(position)).commentsCount.toString()

            Log.e("post.createdAt", "post.createdAt " + forumList.get(postIndex(position)).createdAt)
            Log.e("@@", "@@ " + DateUtils.getDaysBetweenTwoDates(forumList.get(postIndex(position)).createdAt))
            // The age text is whatever DateUtils builds from createdAt; no formatting is added
            // here.
            holder.tvDaysAgo!!.text =
                DateUtils.getDaysBetweenTwoDates(forumList.get(postIndex(position)).createdAt)
            Log.e("post.ProfilePic", forumList.get(postIndex(position)).profilePic)
            Log.e("GENDER", forumList.get(postIndex(position)).gender)

            if (forumList.get(postIndex(position)).profilePic != null && !forumList.get(postIndex(position)).profilePic.equals("") && !forumList.get(postIndex(position)).profilePic.equals("null")) {
                // Memory cache is skipped, so each bind reads the picture from the disk cache or
                // the network; DATA keeps the unmodified source on disk, and FitCenter scales it
                // to fit inside the circle view.
                Glide.with(context)
                    .load(forumList.get(postIndex(position)).profilePic)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(FitCenter())
                    .into(holder.ivUser!!)
            } else {
                // Gender matches "Female" in any letter case, such as "female"; any other value,
                // including an empty one, gets the male avatar.
                if (forumList.get(postIndex(position)).gender.equals("Female", true)) {
                    Glide.with(context)
                        .load(avatarFemale)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(FitCenter())
                        .into(holder.ivUser!!)
                } else {
                    Glide.with(context)
                        .load(avatarMale)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(FitCenter())
                        .into(holder.ivUser!!)
                }
            }

        } else {
            // Of the rows sent to this branch, only row 0 is a post, since 0 % 11 is 0; rows 5,
            // 11, 22 and so on are ads and get no binding at all.
            if (position == 0) {
                Log.e("post.description", forumList.get(postIndex(position)).description)

                if (forumList.get(postIndex(position)).description != null && !forumList.get(postIndex(position)).description.equals("")&& !forumList.get(postIndex(position)).description.equals("null")) {
                    holder.tvTitle!!.text = forumList.get(postIndex(position)).description
                    holder.tvTitle!!.visibility = View.VISIBLE
                } else
                    holder.tvTitle!!.visibility = View.GONE

                holder.tvCategory!!.text =
                    forumList.get(postIndex(position)).category.capitalize()
                holder.tvUname!!.text =
                    forumList.get(postIndex(position)).userName.capitalize()

                holder.tvCount!!.text =
                    forumList.get(postIndex(position)).commentsCount.toString()

                Log.e("post.createdAt", "post.createdAt " + forumList.get(postIndex(position)).createdAt)
                Log.e("@@", "@@ " + DateUtils.getDaysBetweenTwoDates(forumList.get(postIndex(position)).createdAt))
                holder.tvDaysAgo!!.text =
                    DateUtils.getDaysBetweenTwoDates(forumList.get(postIndex(position)).createdAt)
                Log.e("post.ProfilePic", forumList.get(postIndex(position)).profilePic)
                Log.e("GENDER", forumList.get(postIndex(position)).gender)
                val avatarFemale = R.drawable.avtar_female
                val avatarMale = R.drawable.avtar_male
                // The same three checks on the picture as for the other post rows, written with !=
                // instead of equals.
                if (forumList.get(postIndex(position)).profilePic != null && forumList.get(postIndex(position)).profilePic != "" && forumList.get(postIndex(position)).profilePic != "null") {
                    Glide.with(context)
                        .load(forumList.get(postIndex(position)).profilePic)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .transform(FitCenter())
                        .into(holder.ivUser!!)
                } else {
                    if (forumList.get(postIndex(position)).gender.equals("Female", true)) {
                        Glide.with(context)
                            .load(avatarFemale)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(FitCenter())
                            .into(holder.ivUser!!)
                    } else {
                        Glide.with(context)
                            .load(avatarMale)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .transform(FitCenter())
                            .into(holder.ivUser!!)
                    }
                }

            }

        }


        // Only post rows open a post.
        if (getItemViewType(position) == CONTENT_TYPE) {
            // The lambda keeps the position given at bind time and looks the post up again on each
            // tap, so it reads forumList as it stands when tapped.
            holder.itemView.setOnClickListener { listener.onItemClick(forumList.get(postIndex(position)), position) }
        }


    }

    /**
     * Each row's type is checked in turn, so the cost grows with the list. Worked: 5 posts fill
     * rows 0 to 4 and the count is 5, with no ad; 6 posts need row 5 (an ad) and row 6, so the
     * count is 7. The loop stops right after the last post, so the list never ends on an ad, and
     * an empty forumList gives 0.
     */
    override fun getItemCount(): Int {
        // Rows are counted until every post has one.
        var rows = 0
        var posts = 0
        while (posts < forumList.size) {
            if (getItemViewType(rows) == CONTENT_TYPE) posts++
            rows++
        }
        return rows
    }

    /** The index in forumList of the post at row [position]: the ad rows above it hold none. */
    private fun postIndex(position: Int) = position - (1 until position).count { getItemViewType(it) == AD_TYPE }

    /**
     * The given list is stored as is, not copied, so later changes to it show up on the next bind;
     * notifyDataSetChanged makes every row be counted and bound again.
     */
    fun updateList(arrPostFilter: ArrayList<Post>) {
        this.forumList = arrPostFilter
        notifyDataSetChanged()
    }

    /**
     * Row 0 is tested first because 0 % 11 is 0 and would otherwise make it an ad. Example: row 10
     * is a post, 11 is an ad and 12 is a post.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            CONTENT_TYPE
        } else {
            if (position == 5) {
                AD_TYPE
            } else {
                if ((position % 11) == 0)
                    AD_TYPE
                else
                    CONTENT_TYPE
            }

        }
    }

    /**
     * Fields are nullable because the views are looked up by id with as?, which leaves a field
     * null when the row's layout lacks that id or holds another view type there; post binding
     * asserts them with !!.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var ivUser: CircleImageView? = null
        var lin_addView: LinearLayout? = null
        var tvCategory: SFProTextView? = null
        var tvTitle: SFProTextView? = null
        var tvUname: SFProTextView? = null
        var tvCount: SFProTextView? = null
        var tvDaysAgo: SFProTextView? = null
        var mAdView: AdView? = null

        init {
                if (itemView !is AdView) {
                    ivUser = itemView.findViewById<View>(R.id.iv_user) as? CircleImageView
                    tvCategory = itemView.findViewById<View>(R.id.tv_category) as? SFProTextView
                    tvTitle = itemView.findViewById<View>(R.id.tv_title) as? SFProTextView
                    tvUname = itemView.findViewById<View>(R.id.tv_uname) as? SFProTextView
                    tvCount = itemView.findViewById<View>(R.id.tv_count) as? SFProTextView
                    tvDaysAgo = itemView.findViewById<View>(R.id.tv_days_ago) as? SFProTextView
                }

            }

        }

    }
