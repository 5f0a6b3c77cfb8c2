/*
 * Loads a post passed as "data", draws its header, then keeps two RecyclerViews over two lists
 * that getComments rebuilds together from two Firestore documents: CommentLikes/{postId}, mapping
 * each uid to the comment ids that user liked, and PostComments/{postId}, mapping comment ids to
 * comment maps. Sending a comment writes to Firestore and reloads both lists; liking and unliking
 * hand this activity to listener objects, and CommentUnlikeCompleteListener edits one row in
 * place. Those listeners use the public fields post, commentlikecount, progressDialogHelper, the
 * two lists and the two RecyclerViews, all of which onCreate sets before any tap can happen.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evtaren.thirtydaycardiochallengefree.adapter.PostReplyAdapter
import com.evtaren.thirtydaycardiochallengefree.model.community.Post
import com.evtaren.thirtydaycardiochallengefree.model.community.PostReply
import com.evtaren.thirtydaycardiochallengefree.utility.BadWordFilter
import com.evtaren.thirtydaycardiochallengefree.utility.DateUtils
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs
import com.evtaren.thirtydaycardiochallengefree.utility.ProgressDialogHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.Collections
import java.util.UUID

/**
 * One forum post ("data") with its comments from PostComments/{postId}, in a "Top" list (most
 * liked first) and a "New" list (newest first). Comments can be added, liked, unliked and
 * reported, and the post itself reported. FragmentCommunity reloads on request 14 whatever comes
 * back.
 */
class ForumDetailActivity : AppCompatActivity(), PostReplyAdapter.OnItemClickListener {

    /**
     * Set once in onCreate from the intent; its commentsCount is rewritten after every load.
     */
    lateinit var post: Post
    /**
     * Working value written by CommentUnlikeCompleteListener while it computes a comment's new
     * like count.
     */
    var commentlikecount = 0
    /**
     * Created in onCreate; the !! uses below rely on that.
     */
    var progressDialogHelper: ProgressDialogHelper? = null
    /**
     * Each list is held by its adapter, so both are only cleared and refilled in place, never
     * reassigned here.
     */
    var postCommentListTop = ArrayList<PostReply>()
    var postCommentListNew = ArrayList<PostReply>()
    lateinit var rv_post_reply_top: RecyclerView
    lateinit var rv_post_reply_new: RecyclerView
    /**
     * Points at the adapter of the list shown, Top at start, and is switched by showList.
     */
    var replyOnPostAdapter: PostReplyAdapter? = null
    lateinit var etReply: EditText
    lateinit var tvTop: TextView
    lateinit var tvNew: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forum_detail)
        // The cast throws if the "data" extra is missing.
        post = intent.getSerializableExtra("data") as Post
        progressDialogHelper = ProgressDialogHelper(this)

        val ivUser = findViewById<ImageView>(R.id.iv_user)
        // The text "null" counts as no picture as well as an empty string, and falls back to an
        // avatar by gender.
        if (post.profilePic != "" && post.profilePic != "null") {
            Glide.with(this).load(post.profilePic).into(ivUser)
        } else if (post.gender.equals("Female", true)) {
            Glide.with(this).load(R.drawable.avtar_female).into(ivUser)
        } else {
            Glide.with(this).load(R.drawable.avtar_male).into(ivUser)
        }
        findViewById<TextView>(R.id.tv_uname).text = post.userName
        findViewById<TextView>(R.id.tv_category).text = post.category
        findViewById<TextView>(R.id.tv_time).text = DateUtils.getDaysBetweenTwoDates(post.createdAt)
        findViewById<TextView>(R.id.tv_description).text = post.description
        // A hashtag stored as the text "null" is shown blank.
        findViewById<TextView>(R.id.tv_hashtag).text = if (post.hashtag == "null") "" else post.hashtag
        // Shows the counts from the intent until getComments replaces commentsCount with the
        // loaded number.
        showCounts()

        etReply = findViewById(R.id.et_reply)
        tvTop = findViewById(R.id.tv_top)
        tvNew = findViewById(R.id.tv_new)
        rv_post_reply_top = findViewById(R.id.rv_post_reply_top)
        rv_post_reply_new = findViewById(R.id.rv_post_reply_new)
        rv_post_reply_top.layoutManager = LinearLayoutManager(this)
        rv_post_reply_new.layoutManager = LinearLayoutManager(this)
        // Both adapters take this activity as their click listener, so onLikeClick and the other
        // handlers serve either list.
        rv_post_reply_top.adapter = PostReplyAdapter(postCommentListTop, this, this)
        rv_post_reply_new.adapter = PostReplyAdapter(postCommentListNew, this, this)
        replyOnPostAdapter = rv_post_reply_top.adapter as PostReplyAdapter

        tvTop.setOnClickListener { showList(true) }
        tvNew.setOnClickListener { showList(false) }
        findViewById<Button>(R.id.btn_send).setOnClickListener { sendReply() }
        findViewById<TextView>(R.id.tv_report_post).setOnClickListener { confirmReportPost() }
        // Loads both lists once at start.
        getComments()
    }

    private fun showCounts() {
        findViewById<TextView>(R.id.tv_counts).text = getString(R.string.post_counts, post.likesCount, post.commentsCount)
    }

    /** Shows the "Top" or the "New" list, each freshly read. */
    private fun showList(isTop: Boolean) {
        // Only visibility changes here; onLikeClick later reads it to tell which list a tapped row
        // came from.
        rv_post_reply_top.visibility = if (isTop) View.VISIBLE else View.GONE
        rv_post_reply_new.visibility = if (isTop) View.GONE else View.VISIBLE
        replyOnPostAdapter = (if (isTop) rv_post_reply_top.adapter else rv_post_reply_new.adapter) as PostReplyAdapter
        tvTop.setBackgroundResource(if (isTop) R.drawable.rounded__blue else 0)
        tvNew.setBackgroundResource(if (isTop) 0 else R.drawable.rounded__blue)
        tvTop.setTextColor(if (isTop) Color.WHITE else ContextCompat.getColor(this, R.color.darkGrey))
        tvNew.setTextColor(if (isTop) ContextCompat.getColor(this, R.color.darkGrey) else Color.WHITE)
        // Reloading on every switch shows the current server state, at the cost of two reads per
        // tap.
        getComments()
    }

    /** Reads the post's comments and this user's liked comment ids, then fills both lists. */
    fun getComments() {
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: ""
        val db = FirebaseFirestore.getInstance()
        // The comments read is nested inside the likes read so likedIds is ready when rows are
        // built; a failed likes read just leaves nothing marked liked.
        db.collection("CommentLikes").document(post.postId).get().addOnCompleteListener { likes ->
            val likedIds = (if (likes.isSuccessful) likes.result?.get(uid) as? List<*> else null) ?: listOf<Any>()
            db.collection("PostComments").document(post.postId).get().addOnCompleteListener { comments ->
                postCommentListNew.clear()
                postCommentListTop.clear()
                val data = if (comments.isSuccessful) comments.result?.data else null
                for (value in data?.values ?: listOf<Any>()) {
                    // Non-map values and maps without an "id" are skipped, so other top-level
                    // fields in the document never become rows.
                    val comment = value as? Map<*, *> ?: continue
                    if (comment["id"] == null) continue
                    val reply = PostReply(
                        comment["Created Date"].toString(), comment["authorId"].toString(),
                        comment["id"].toString(), comment["likeByMe"].toString(),
                        comment["likesCount"].toString(), comment["text"].toString(),
                        comment["userName"].toString(), comment["ProfilePic"].toString(),
                        comment["gender"].toString()
                    )
                    // likedIds holds the stored entries, so only entries equal to the id string
                    // mark a row liked.
                    reply.isCommentLike = likedIds.contains(reply.id)
                    postCommentListNew.add(reply)
                }
                postCommentListNew.sortByDescending { it.createAt }
                // The Top list starts as a copy in newest-first order; Collections.sort is stable,
                // so comments with equal like counts stay newest first.
                postCommentListTop.addAll(postCommentListNew)
                Collections.sort(postCommentListTop, PostReplyLikeComparator())
                // The count shown is the number of rows loaded, e.g. three comment maps give "3",
                // whatever the Post document holds.
                post.commentsCount = postCommentListNew.size.toString()
                showCounts()
                // Both adapters are notified because both lists were rebuilt, whichever is
                // visible.
                rv_post_reply_top.adapter!!.notifyDataSetChanged()
                rv_post_reply_new.adapter!!.notifyDataSetChanged()
            }
        }
    }

    /** Adds the typed comment (censored) under a new id and counts it on the post. */
    private fun sendReply() {
        // Trimming first means whitespace-only input is refused with the hint toast.
        val text = etReply.text.toString().trim()
        if (text == "") {
            Toast.makeText(this, R.string.reply_hint, Toast.LENGTH_SHORT).show()
            return
        }
        // The !! throws if no user is signed in.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val pref = Prefs(this)
        val db = FirebaseFirestore.getInstance()
        // Dismissed by saveReply once the comment is stored.
        progressDialogHelper!!.show()
        // Comments carry the forum name given on the first post, else the user's name.
        db.collection("UserData").document(uid).get().addOnCompleteListener { user ->
            val signUp = if (user.isSuccessful) user.result?.get("SignUp") as? Map<*, *> else null
            // A failed read, a missing SignUp map or an empty ForumUserName all fall back to
            // pref.username.
            saveReply(uid, text, signUp?.get("ForumUserName")?.toString()?.takeIf { it != "" } ?: pref.username)
        }
    }

    private fun saveReply(uid: String, text: String, userName: String) {
        val pref = Prefs(this)
        // A fresh random id keys the comment both as its map key and in its "id" field, the field
        // CommentUnlikeCompleteListener matches on.
        val commentId = UUID.randomUUID().toString()
        val comment = hashMapOf(
            "Created Date" to DateUtils.getCurrentUtcTimestamp(),
            "authorId" to uid,
            "id" to commentId,
            "likeByMe" to "0",
            "likesCount" to "0",
            "text" to BadWordFilter.getCensoredText(this, text),
            "userName" to userName,
            "ProfilePic" to pref.profileImageUrl,
            "gender" to pref.gender
        )
        val db = FirebaseFirestore.getInstance()
        // Merge adds this one entry and keeps every other comment in the document.
        db.collection("PostComments").document(post.postId).set(hashMapOf(commentId to comment), SetOptions.merge())
            .addOnSuccessListener {
                etReply.setText("")
                // The new count comes from the last loaded count, not the Post document: a post
                // showing "4" writes 5, and an unreadable count counts as 0, so 1 is written.
                val commentsCount = (post.commentsCount.toIntOrNull() ?: 0) + 1
                // This write is not awaited and stores a number, while the counts inside comment
                // maps are strings.
                db.collection("Post").document(post.postId).set(hashMapOf("CommentsCount" to commentsCount), SetOptions.merge())
                progressDialogHelper!!.dismiss()
                // Reloading refreshes both lists and resets commentsCount from the rows actually
                // stored.
                getComments()
            }.addOnFailureListener(CommentLikeFailureListener)
    }

    override fun onLikeClick(reply: PostReply, position: Int) {
        progressDialogHelper!!.show()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The list to patch is read from visibility at tap time, and position is passed on as the
        // row's index in that list.
        val isFromTop = rv_post_reply_top.visibility == View.VISIBLE
        val db = FirebaseFirestore.getInstance()
        // isCommentLike was set by getComments or forced off by the unlike listener, and picks
        // between the unlike and like paths.
        if (reply.isCommentLike) {
            val likesRef = db.collection("CommentLikes").document(this.post.postId)
            // The unlike path starts from the likes document, the like path from the comments
            // document.
            likesRef.get().addOnCompleteListener(CommentUnlikeCompleteListener(this, uid, reply.id, likesRef, isFromTop, position))
        } else {
            db.collection("PostComments").document(this.post.postId).get()
                .addOnCompleteListener(CommentLikeCompleteListener(this, reply.id, uid, isFromTop, position))
        }
    }

    override fun onReportClick(reply: PostReply, position: Int) {
        AlertDialog.Builder(this)
            .setMessage(R.string.report_comment_confirm)
            .setPositiveButton(R.string.report) { dialog, _ ->
                dialog.dismiss()
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                val docRef = FirebaseFirestore.getInstance().collection("PostComments").document(this.post.postId)
                // Merge sets flagComments inside this comment's entry only; its other fields stay.
                docRef.set(hashMapOf(reply.id to hashMapOf("flagComments" to "1")), SetOptions.merge())
                    .addOnSuccessListener(CommentReportUpdateListener(this, uid, reply.id, docRef))
                    .addOnFailureListener(CommentReportFailureLogger)
            }
            .setNegativeButton(R.string.cancel, CommentReportDialogDismissListener)
            .show()
    }

    private fun confirmReportPost() {
        AlertDialog.Builder(this)
            .setMessage(R.string.report_post_confirm)
            .setPositiveButton(R.string.report) { dialog, _ ->
                dialog.dismiss()
                progressDialogHelper!!.show()
                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                // Merges flagPost into the post's own document; both failure listeners run, the
                // second closing the dialog and showing the error.
                FirebaseFirestore.getInstance().collection("Post").document(post.postId)
                    .set(hashMapOf("flagPost" to "1"), SetOptions.merge())
                    .addOnSuccessListener(PostReportUpdateListener(this, uid))
                    .addOnFailureListener(PostReportFailureLogger)
                    .addOnFailureListener {
                        progressDialogHelper!!.dismiss()
                        Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
                    }
            }
            .setNegativeButton(R.string.cancel, ReportDialogDismissListener)
            .show()
    }

    override fun onReplyClick(reply: PostReply, position: Int) {
        // Prefills a mention of the author; sendReply stores it as ordinary text, so the reply is
        // not linked to that comment.
        etReply.setText("@" + reply.username + " ")
        // Puts the cursor after the mention so typing continues from there.
        etReply.setSelection(etReply.text.length)
    }

    override fun onReplyButtonVisibility() {
    }

    fun showSuccessReport() {
        // Only shows a message; nothing is reloaded here.
        AlertDialog.Builder(this)
            .setMessage(R.string.report_msg)
            .setPositiveButton(R.string.ok, SuccessReportDialogDismissListener)
            .show()
    }
}
