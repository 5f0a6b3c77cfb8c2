/*
 * After an earlier task succeeds, merges the liking user's uid into the CommentLikes document for
 * the activity's current post as a field holding an array of comment ids. When that write succeeds
 * it dismisses the activity's progress dialog if one exists, and CommentLikeFailureListener
 * handles failures. The screen is updated at once, without waiting for the write: a PostReply is
 * rebuilt from the string map, marked as liked, and put back at the same position in either the
 * top list or the new list, and then that list's adapter is refreshed.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.model.community.PostReply
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

class CommentLikeSuccessListener(
    private val likeListener: CommentLikeCompleteListener,
    private val commentPost: HashMap<String, String>
) :
    OnSuccessListener<Void?> {


    override fun onSuccess(result: Void?) {

        // arrayUnion adds the comment id only if the array does not already hold it, so liking the
        // same comment twice leaves one entry.
        val wtData: Map<String?, Any> = hashMapOf<String?, Any>(
            likeListener.uid to FieldValue.arrayUnion(likeListener.commentId)
        )
        Log.e("wtData", wtData.toString())


        val mapNested: MutableMap<String, Any> = HashMap()
        mapNested[likeListener.commentId] = wtData

        val data = hashMapOf<String?, ArrayList<String>>(
            likeListener.uid to arrayListOf(likeListener.commentId)
        )

        val likePost = hashMapOf(
            likeListener.uid to likeListener.commentId
        )
        Log.e("likePost", likePost.toString())
        Log.e("post.postId", likeListener.activity.post.postId)
        // Merging writes only the uid field, so other users' fields in the same post document stay
        // as they are. The document is created if it does not exist yet.
        FirebaseFirestore.getInstance().collection("CommentLikes")
            .document(likeListener.activity.post.postId)
            .set(wtData, SetOptions.merge())
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(result: Void?) {
                    likeListener.activity.progressDialogHelper?.dismiss()
                    Log.e("Suceess", "success")
                }
            })
            .addOnFailureListener(CommentLikeFailureListener)


        // Each value is turned into text with toString(), so a missing key becomes the literal
        // text "null" instead of failing.
        val post = PostReply(
            commentPost.get("Created Date").toString(),
            commentPost.get("authorId").toString(),
            commentPost.get("id").toString(),
            commentPost.get("likeByMe").toString(),
            commentPost.get("likesCount").toString(),
            commentPost.get("text").toString(),
            commentPost.get("userName").toString(),
            commentPost.get("ProfilePic").toString(),
            commentPost.get("gender").toString()
        )
        post.isCommentLike = true
        // Removing and then adding at the same index replaces the item in place. For example, with
        // 5 items and position 2, index 2 is swapped and the size stays 5. The position must be a
        // valid index, and the adapter must already be set, or these calls throw.
        if (likeListener.isFromTop) {
            likeListener.activity.postCommentListTop.removeAt(likeListener.position)
            likeListener.activity.postCommentListTop.add(likeListener.position, post)

            likeListener.activity.rv_post_reply_top.adapter!!.notifyDataSetChanged()
        } else {
            likeListener.activity.postCommentListNew.removeAt(likeListener.position)
            likeListener.activity.postCommentListNew.add(likeListener.position, post)

            likeListener.activity.rv_post_reply_new.adapter!!.notifyDataSetChanged()
        }
    }
}
