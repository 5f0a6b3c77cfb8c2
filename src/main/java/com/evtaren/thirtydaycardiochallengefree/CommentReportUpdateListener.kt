/*
 * Runs after an earlier update succeeds and adds the user's uid to the report_authId array inside
 * the given comment's entry in docRef. It uses arrayUnion, so a uid already in the array is not
 * added again, and the merge keeps the comment's other fields. On success, the activity shows its
 * report confirmation and refreshes the reply adapter; a failure is only logged. A null uid makes
 * the !! throw.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions

class CommentReportUpdateListener(private val activity: ForumDetailActivity, private val uid: String?, private val commentId: String, private val docRef: DocumentReference) :
    OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.d("DATA", "Detail Updated Successfully")

        val alMap = hashMapOf("report_authId" to FieldValue.arrayUnion(uid!!))
                                    Log.e("wtData", alMap.toString())
                                    val commentPost = HashMap<String, Any>()
                                    commentPost[commentId] = alMap
                                    docRef.set(commentPost, SetOptions.merge()).addOnSuccessListener {
                                        Log.e("Suceess", "success")
                                        activity.showSuccessReport()


                                        activity.replyOnPostAdapter!!.notifyDataSetChanged()
                                    }.addOnFailureListener {
                                        Log.e("fail", it.toString())
                                    }
    }
}
