/*
 * Reacts to a document read. When the read succeeded and the document has a map field keyed by uid
 * whose "authorId" entry equals uid, it deletes that field from docRef. A failed read, a missing
 * field, or a different author does nothing.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue


class WriteDataCompleteListener(
    private val uid: String,
    private val docRef: DocumentReference
) : OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val mData: DocumentSnapshot? = task.result
            if (mData != null) {
                var data: Any? = mData.get(uid)
                if (data != null) {
                    // Throws ClassCastException if the uid field holds something other than a map.
                    data = data as Map<*, *>
                    val authorId = data["authorId"].toString()
                    Log.e("uidLIKE", uid)
                    Log.e("dataLIKE", authorId)
                    if (uid == authorId) {

                        val updates: MutableMap<String, Any> =
                            hashMapOf(
                                "authorId" to FieldValue.delete(),
                            )
                        // Here authorId equals uid, so this removes the user's whole map entry.
                        // The result of the update is not observed.
                        docRef.update(authorId, FieldValue.delete())
                    }
                }
            }
        }
    }
}
