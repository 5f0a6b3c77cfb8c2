/*
 * Runs as the completion callback of a read of CommentLikes/{postId}, which
 * ForumDetailActivity.onLikeClick starts when the tapped comment is already liked. From there it
 * chains Firestore steps: an arrayRemove on the user's likes array, a read of
 * PostComments/{postId} to find the comment map whose "id" matches, and a merge write of that
 * comment with its count lowered. The activity is the shared state: the listener writes its
 * commentlikecount, replaces one row in postCommentListTop or postCommentListNew, notifies that
 * list's adapter and closes its progress dialog. isFromTop and position must still describe the
 * tapped row when the write succeeds.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.community.PostReply
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Reads the likes document; if the array under this user's uid holds the comment id, removes it,
 * rewrites the comment with one fewer like, then replaces the row in the list it came from.
 */
class CommentUnlikeCompleteListener(private val activity: ForumDetailActivity,
                                  private val uid: String,
                                  private val commentId: String,
                                  private val likesRef: DocumentReference,
                                  private val isFromTop: Boolean,
                                  private val position: Int
) :
    OnCompleteListener<DocumentSnapshot> {
    /**
     * The uid is the field name in the likes document, so each user's liked comment ids sit in one
     * array on the post's document.
     */
    override fun onComplete(task: Task<DocumentSnapshot>) {
        // Everything below runs only for a successful read with a result.
        if (task.isSuccessful) {
            if (null != task.result) {
                // The field named by the uid holds the ids this user liked on this post; a
                // document without that field gives null.
                val progressData = task.result!!.get(uid)
                // Null covers a missing field; an empty list passes this check and ends at the
                // contains test after the loop.
                if (progressData != null) {
                    // The field must be a list; any other type throws ClassCastException.
                    val mapProgress = progressData as List<*>
                    // These logs have no effect on the flow.
                    Log.e("mapProgress.values", mapProgress.toString())
                    // Entries are compared with equals against a String, so a non-string entry
                    // never matches.
                    for (entry in mapProgress) {
                        Log.e("ENTRY", entry.toString())
                        Log.e("COMMENTIDDD", commentId)
                        // Only the first matching entry acts; the break below stops the scan.
                        if (entry == commentId) {
                            // The user liked this comment: remove the like and decrement the stored count
                            likesRef.update(uid, FieldValue.arrayRemove(commentId))
                            // The update above is not awaited: this read of the comments document
                            // starts at once, so both requests run side by side.
                            val commentRef = FirebaseFirestore.getInstance().collection("PostComments").document(activity.post.postId)
                            // This callback runs after onComplete has returned; the loop's break
                            // has already run by then, whatever this read returns.
                            commentRef.get().addOnCompleteListener { post_data ->
                                if (post_data.isSuccessful) {
                                    if (null != post_data.result) {
                                        val mapData = HashMap<String, Any>()


                                        // Each top-level value is a comment map keyed by comment
                                        // id; a document with no data throws.
                                        val datas = post_data.result!!.data
                                        // entries is a view of the document map and is only read
                                        // here.
                                        val data2: MutableSet<MutableMap.MutableEntry<String, Any>> = datas!!.entries

                                        Log.e("MAPDATA", datas.toString())
                                        Log.e("mapData.values", datas.values.toString())
                                        Log.e("mapData.entries", datas.entries.toString())

                                        // Stays null unless some comment's "id" text equals
                                        // commentId.
                                        var commentDataMap: Map<String, Any>? = null
                                        for (entry in data2) {
                                            // Every value must be a map, or the cast throws.
                                            val entryObject = entry.value as Map<String, Any>
                                            // The id is compared through toString, so a missing id
                                            // becomes the text "null" and a stored non-string id
                                            // matches by its text.
                                            if (entryObject["id"].toString() == commentId) {
                                                commentDataMap = entryObject
                                                // The first match wins; the document's own keys are
                                                // not checked, only the "id" field inside each map.
                                                break
                                            }
                                        }
                                        // Comment not found: nothing is written.
                                        if (commentDataMap == null) {
                                            activity.progressDialogHelper?.dismiss()
                                            // This return leaves only the inner callback, since
                                            // onComplete itself has already returned.
                                            return@addOnCompleteListener
                                        }
                                        // With a merge, nested fields of this comment not listed
                                        // here, such as a flagComments set by a report, are kept.
                                        val commentPost = HashMap<String, String>()
                                        // The value is read through its text, so 3 or "3" both
                                        // give 3; a fractional value throws.
                                        activity.commentlikecount = commentDataMap["likesCount"].toString().toInt()
                                        // The count comes from the document just read, not from
                                        // the row on screen, so likes added by others since the
                                        // list loaded are included.
                                        activity.commentlikecount = activity.commentlikecount - 1
                                        // Clamps at zero: 3 becomes 2, and a stored 0 stays 0.
                                        if (activity.commentlikecount == -1) {
                                            activity.commentlikecount = 0
                                        }
                                        // Every field is stored as a string; a missing key becomes
                                        // the text "null".
                                        commentPost["Created Date"] = commentDataMap["Created Date"].toString()
                                        commentPost["authorId"] = commentDataMap["authorId"].toString()
                                        commentPost["id"] = commentDataMap["id"].toString()
                                        // likeByMe is carried over unchanged; which user liked
                                        // what is kept in the likes document instead.
                                        commentPost["likeByMe"] = commentDataMap["likeByMe"].toString()
                                        // Stored as text, the same form saveReply uses for a new
                                        // comment's "0".
                                        commentPost["likesCount"] = activity.commentlikecount.toString()
                                        commentPost["text"] = commentDataMap["text"].toString()
                                        commentPost["userName"] = commentDataMap["userName"].toString()
                                        commentPost["ProfilePic"] = commentDataMap["ProfilePic"].toString()
                                        commentPost["gender"] = commentDataMap["gender"].toString()
                                        commentPost["Created Date"] = commentDataMap.get("Created Date").toString()
                                        // The outer key is the comment id, which is also how
                                        // saveReply keys each comment in this document.
                                        val alMap = HashMap<String, Any>()
                                        alMap[commentId] = commentPost
                                        Log.e("COMMENTDARA", alMap.toString())
                                        // A second reference to the same document read above; the
                                        // shadowing has no other effect.
                                        val commentRef = FirebaseFirestore.getInstance().collection("PostComments").document(activity.post.postId)
                                        // Merge writes only this comment's fields and leaves other
                                        // comments untouched.
                                        commentRef.set(alMap, SetOptions.merge()).addOnSuccessListener {
                                            // The dialog closes and the row changes only once the
                                            // write has succeeded, so the row shows only a count
                                            // that was stored.
                                            activity.progressDialogHelper?.dismiss()
                                            // Built from the strings just written, so the row
                                            // matches the document, e.g. likesCount "2" after
                                            // unliking a comment stored at 3.
                                            val reply = PostReply(
                                                commentPost["Created Date"].toString(),
                                                commentPost["authorId"].toString(),
                                                commentPost["id"].toString(),
                                                commentPost["likeByMe"].toString(),
                                                commentPost["likesCount"].toString(),
                                                commentPost["text"].toString(),
                                                commentPost["userName"].toString(),
                                                commentPost["ProfilePic"].toString(),
                                                commentPost["gender"].toString()
                                            )
                                            // likeByMe is copied as stored, but the flag is forced
                                            // off because the like was just removed.
                                            reply.isCommentLike = false
                                            // isFromTop was taken from which list was visible at
                                            // tap time, and picks the list whose row is replaced.
                                            if (isFromTop) {
                                                // position must still be inside the list, or
                                                // removeAt throws; re-adding at the same index keeps
                                                // the order.
                                                activity.postCommentListTop.removeAt(position)
                                                activity.postCommentListTop.add(position, reply)
                                                // notifyDataSetChanged redraws the whole list, so
                                                // the lowered count and unliked state show at once.
                                                activity.rv_post_reply_top.adapter!!.notifyDataSetChanged()
                                            } else {
                                                // The same replacement in the New list; the other
                                                // list keeps its old row until getComments reloads
                                                // both.
                                                activity.postCommentListNew.removeAt(position)
                                                activity.postCommentListNew.add(position, reply)
                                                activity.rv_post_reply_new.adapter!!.notifyDataSetChanged()
                                            }
                                        }
                                    }


                                }
                            }
                            break
                        }
                    }
                    // This user's likes do not hold the comment: nothing to remove.
                    if (!mapProgress.contains(commentId)) {
                        // Reached after the loop either way; when the id is present the dialog is
                        // left open for the write callback to close.
                        activity.progressDialogHelper?.dismiss()
                    }

                } else {
                    // No field for this uid means the user has no likes, so only the dialog is
                    // closed.
                    activity.progressDialogHelper?.dismiss()
                }
            }
        }
    }
}
