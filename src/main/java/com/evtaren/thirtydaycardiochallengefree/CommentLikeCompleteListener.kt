/*
 * Handles the fetched PostComments document for a post: it finds the comment whose id field equals
 * commentId, raises its like count by one, and merges the rebuilt comment map back under the
 * commentId key. Each top-level value of the document is cast to a map holding one comment. The
 * new count is stored in activity.commentlikecount before the write. On success, control passes to
 * CommentLikeSuccessListener with the rebuilt map; on failure, the progress dialog closes and a
 * toast shows the error.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import android.widget.Toast

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions


class CommentLikeCompleteListener(
    val activity: ForumDetailActivity,
    val commentId: String,
    val uid: String,
    val isFromTop: Boolean,
    val position: Int
) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val mData: DocumentSnapshot? = task.result
            if (mData != null) {
                // If the task succeeds but the snapshot's data is null, the !! operator throws
                // here.
                val mapData: MutableMap<*, *> = mData.data!!.toMutableMap()
                Log.e("MAPDATA", mapData.toString())
                Log.e("mapData.values", mapData.values.toString())
                Log.e("mapData.entries", mapData.entries.toString())
                for (value: Any? in mapData.values) {
                    val data: Map<*, *> = value as Map<*, *>
                    if (data.get("id").toString() == commentId) {
                        // likesCount is parsed from its text form, so a stored 4 becomes 5 after
                        // the increment, and a non-numeric value throws NumberFormatException.
                        activity.commentlikecount = data.get("likesCount").toString().toInt()
                        activity.commentlikecount++

                        val commentPost: HashMap<String, String> = HashMap()
                        // Each field is written back as a string, so a field missing from the
                        // stored comment is written as the text "null".
                        commentPost["Created Date"] = data["Created Date"].toString()
                        commentPost["authorId"] = data["authorId"].toString()
                        commentPost["id"] = data["id"].toString()
                        commentPost["likeByMe"] = data["likeByMe"].toString()
                        commentPost["likesCount"] = activity.commentlikecount.toString()
                        commentPost["text"] = data["text"].toString()
                        commentPost["userName"] = data["userName"].toString()
                        commentPost["ProfilePic"] = data["ProfilePic"].toString()
                        commentPost["gender"] = data["gender"].toString()
                        commentPost["Created Date"] = data["Created Date"].toString()


                        val commentData: MutableMap<String, Any> = HashMap<String, Any>()
                        commentData[commentId] = commentPost
                        Log.e("COMMENTDARA", commentData.toString())

                        val docRef = FirebaseFirestore.getInstance().collection("PostComments")
                            .document(activity.post.postId)
                        // The merge writes only these fields of this comment's entry and leaves
                        // the other comments in the document as they are.
                        docRef.set(commentData, SetOptions.merge())
                            .addOnSuccessListener(CommentLikeSuccessListener(this, commentPost))
                            .addOnFailureListener {
                                activity.progressDialogHelper?.dismiss()
                                Toast.makeText(activity, it.toString(), Toast.LENGTH_SHORT).show()
                            }
                        // Only the first matching comment is updated
                        break
                    }
                }
            }
        }
    }
}
