package com.evtaren.thirtydaycardiochallengefree

import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

class PostReportUpdateListener(private val activity: ForumDetailActivity, private val uid: String?) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        Log.d("DATA", "subscribed_once Updated Successfully")
        // arrayUnion adds uid only when absent, so reporting twice leaves one entry.
        val alMap = hashMapOf("report_authId" to FieldValue.arrayUnion(uid!!))
        Log.e("wtData", alMap.toString())
        val postMap = hashMapOf("report_authId" to arrayListOf(uid!!))
        val fireDataBase = FirebaseFirestore.getInstance()
        val postRef = fireDataBase.collection("Post").document(activity.post.postId)
        // Merge adds report_authId to the Post document and keeps its other fields; the progress
        // dialog closes either way, and a failure is shown as a short toast.
        postRef.set(alMap, SetOptions.merge()).addOnSuccessListener {
            activity.progressDialogHelper?.dismiss()
            Log.e("Suceess", "success")
            activity.showSuccessReport()
        }.addOnFailureListener {
            Log.e("fail", it.toString())
            activity.progressDialogHelper?.dismiss()
            Toast.makeText(activity, it.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
