/*
 * Shows the replies to a community post as swipeable rows and sends row taps to a listener,
 * passing the reply and its position. A single ViewBinderHelper holds each row's open or closed
 * swipe state, keyed by reply id. Binding uses it to close every row, and the report flow uses it
 * to close the reported row. Reporting is two Firestore merge writes in a fixed order: set the
 * flag, then add the current user's uid to the reporter list. Only after both succeed is the row
 * closed and a confirmation dialog shown.
 */
package com.evtaren.thirtydaycardiochallengefree.adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.evtaren.thirtydaycardiochallengefree.R
import com.evtaren.thirtydaycardiochallengefree.model.community.PostReply
import com.evtaren.thirtydaycardiochallengefree.utility.ConnectionDetector
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import com.evtaren.thirtydaycardiochallengefree.utility.SFProTextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The reply list is declared nullable, but every access unwraps it with !!, so callers must pass a
 * non-null list.
 */
class PostReplyAdapter(val replyPostList: ArrayList<PostReply>?, val context: Context, val listener: OnItemClickListener) : RecyclerView.Adapter<PostReplyAdapter.ViewHolder>() {

    /**
     * Keeps each row's swipe state by id rather than by view, so a recycled view does not carry
     * another reply's open state.
     */
    private val viewBinderHelper = ViewBinderHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_item_reply, parent, false))
    }

    override fun getItemCount(): Int {
        return replyPostList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The row is bound to the reply's own id and then closed, so rebinding after a scroll or a
        // notify always shows it closed.
        viewBinderHelper.setOpenOnlyOne(true)
        viewBinderHelper.bind(holder.swipelayout, replyPostList!![position].id) //Unique id (any string)

        viewBinderHelper.closeLayout(replyPostList!![position].id)

        val post: PostReply = replyPostList!![position]
        holder.tvUname.text = post.username
        // Concatenating with "" makes the Int count a String; setText with a bare Int would be
        // read as a string resource id.
        holder.noOfLikes.text = "" + post.likeCount
        holder.tvTime.text = DateUtils.getDaysBetweenTwoDates(post.createAt)
        holder.tv_comment_dec.text = post.title

        // A reply the user has liked gets a blue heart and blue count, and any other reply gets
        // grey ones.
        if (post.isCommentLike) {
            holder.ivNoOfLikes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart_blue))
            holder.noOfLikes.setTextColor(ContextCompat.getColor(context, R.color.blue))
        } else {
            holder.ivNoOfLikes.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heart_grey))
            holder.noOfLikes.setTextColor(ContextCompat.getColor(context, R.color.light_text_grey))
        }

        // A picture is treated as missing when it is null, empty or the literal text "null". The
        // fallback avatar is female only for "Female" in any letter case and male for any other
        // value.
        if (post.profilePic != null && post.profilePic != "" && post.profilePic != "null") {
            Glide.with(context).load(post.profilePic).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).transform(com.bumptech.glide.load.resource.bitmap.FitCenter()).into(holder.ivUser!!)
        } else {
            if (post.gender.equals("Female", ignoreCase = true)) {
                Glide.with(context).load(R.drawable.avtar_female).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).transform(com.bumptech.glide.load.resource.bitmap.FitCenter()).into(holder.ivUser!!)
            } else {
                Glide.with(context).load(R.drawable.avtar_male).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).transform(com.bumptech.glide.load.resource.bitmap.FitCenter()).into(holder.ivUser!!)
            }
        }

        // These handlers are replaced on every bind, and each passes the position captured when
        // that row was bound.
        holder.tv_comment_dec.setOnClickListener {
            listener.onReplyClick(post, position)
        }

        holder.ivNoOfLikes.setOnClickListener {
            listener.onLikeClick(post, position)
        }

        holder.lin_more.setOnClickListener {
            listener.onReportClick(post, position)
        }
    }

    interface OnItemClickListener
    {
        fun onReportClick(reply: PostReply, position: Int)
        fun onLikeClick(reply: PostReply, position: Int)
        fun onReplyClick(reply: PostReply, position: Int)
        fun onReplyButtonVisibility()
    }

    /**
     * Views are looked up once per holder, and the !! makes creation fail at once if the row
     * layout lacks one of these ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivUser = itemView.findViewById<CircleImageView>(R.id.iv_user)!!
        val tvUname = itemView.findViewById<SFProTextView>(R.id.tv_uname)!!
        val tv_comment_dec = itemView.findViewById<SFProTextView>(R.id.tv_comment_dec)!!
        val tvTime = itemView.findViewById<SFProTextView>(R.id.tv_time)!!
        val noOfLikes = itemView.findViewById<SFProTextView>(R.id.tv_number_of_likes)!!
        var ivNoOfLikes = itemView.findViewById<ImageView>(R.id.iv_no_of_likes)!!
        var swipelayout = itemView.findViewById<SwipeRevealLayout>(R.id.swipelayout)!!
        var lin_more = itemView.findViewById<LinearLayout>(R.id.lin_more)!!
    }

    /**
     * Position must still index the reply list when the second write succeeds, because that
     * callback reads the list at that index.
     */
    fun updateReportPostFirestore(commentId: String, position: Int) {
        //check internet connection
        if (ConnectionDetector.isConnectingToInternet(context)) {
            try {
                val firebaseAuth = FirebaseAuth.getInstance()
                val db = FirebaseFirestore.getInstance()

                // With no signed-in user the method returns without writing and without any
                // message.
                if (firebaseAuth!!.currentUser != null) {
                    val firebaseUser = firebaseAuth.currentUser
                    val uid = firebaseUser!!.uid
                    val myData = HashMap<String, Any>()
                    // A merge write sets only flagComments to "1" and leaves the comment's other
                    // fields as they are.
                    myData["flagComments"] = "1"
                    Log.e("commentId", commentId)

                    val docRef = db.collection("PostComments").document(commentId)

                    // on successfully update
                    docRef.set(myData, SetOptions.merge())
                            .addOnSuccessListener {
                                Log.d("DATA", "subscribed_once Updated Successfully")

                                val myData = HashMap<String, Any>()
                                // arrayUnion adds this user's uid to the uids of earlier reporters.
                                myData["report_authId"] = FieldValue.arrayUnion(uid!!)

                                // This second write starts only after the flag write succeeds, and
                                // arrayUnion does not add a uid that is already present, so a
                                // repeat report keeps one entry.
                                FirebaseFirestore.getInstance().collection("PostComments").document(commentId).set(myData, SetOptions.merge())
                                        .addOnSuccessListener {
                                            Log.e("Suceess", "success")
                                            // Closing the row by the reply's id hides the
                                            // swiped-open report action.
                                            viewBinderHelper.closeLayout(replyPostList!![position].id)
                                            showSuccessReport()
                                        }.addOnFailureListener {
                                            Log.e("fail", "" + it.toString())
                                        }
                            }.addOnFailureListener { exception ->
                                Log.d("DATA", "get failed with ", exception)
                            }
                }
            } catch (e: Exception) {
                // Only synchronous errors reach this catch, while errors from the asynchronous
                // writes go to the failure listeners, which only log them.
                e.printStackTrace()
            }

        } else {
            // When there is no connection the user sees a toast and no write is attempted.
            Toast.makeText(context, "Whoops. You need Wifi or cellular data to proceed. Make sure you have a connection, and give it another go!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Loads a drawable from a local file path and sizes it to its intrinsic width and height. The
     * source must decode to an image, because the null result is unwrapped with !!.
     */
    var imgGetter: Html.ImageGetter = object : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable {
            val d = Drawable.createFromPath(source)
            d!!.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            return d
        }
    }

    /**
     * A one-button dialog shows the report message, and OK only dismisses it. The adapter's
     * context must be one that can show dialogs.
     */
    fun showSuccessReport() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.resources.getString(R.string.report_msg))
        builder.setPositiveButton(context.resources.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }
}
