/*
 * Handles a fetched user document by updating the walk history under TrackWalksData.Walks and
 * saving it. The list from the snapshot is edited in place, wrapped again in two nested maps and
 * written with a merge, so other document fields are kept. The save results go to
 * WalkSaveSuccessListener and WalkSaveFailureListener, and a document that does not exist causes
 * no write.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.WalkDetail
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Reads the user's "UserData" document, edits the "TrackWalksData.Walks" list and writes it back.
 */
class WalkSuccessListener(
    private val walkDetail: WalkDetail,
    private val walkData: HashMap<String, Any?>,
    private val db: FirebaseFirestore,
    private val uid: String

) : OnSuccessListener<DocumentSnapshot?> {

    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        if (documentSnapshot!!.exists()) {
            var walks: ArrayList<Any>? = null
            if (documentSnapshot.data!!.get("TrackWalksData") != null) {
                val getData =
                    documentSnapshot.data!!["TrackWalksData"] as HashMap<String, Any>?
                Log.e("DATA", "" + getData)
                if (getData != null && getData["Walks"] != null) {
                    walks = getData["Walks"] as ArrayList<Any>?
                    Log.e("DATA", "" + walks)
                    var i = 0
                    var isInserted = true
                    // Every entry with the same date is replaced; without a match the new entry is appended.
                    while (i < walks!!.size) {
                        val detailOne = walks[i] as HashMap<String, Any>
                        // The stored date is converted to a string first, so it matches only when
                        // its text equals dateSteps.
                        if (detailOne["DateSteps"].toString().equals(walkDetail.dateSteps)) {
                            walks[i] = walkData
                            isInserted = false
                            Log.e("", "UPDARE RECEIPES FAV RECORD")
                        }
                        i++
                    }
                    if (isInserted) {
                        Log.e("", "NEW RECEIPES FAV INSERTED")
                        walks.add(walks.size, walkData)
                    }
                } else {
                    walks = ArrayList()
                    walks.add(walkData)
                }
            } else {
                // If there is no TrackWalksData map at all, the saved list holds just the new
                // walk.
                walks = ArrayList()
                walks.add(walkData)
            }
            val walksData = HashMap<String, Any?>()
            walksData["Walks"] = walks
            val trackWalksData = HashMap<String, Any?>()
            trackWalksData["TrackWalksData"] = walksData
            db.collection("UserData")!!
                .document(uid).set(trackWalksData, SetOptions.merge())
                .addOnSuccessListener(WalkSaveSuccessListener).addOnFailureListener(
                    WalkSaveFailureListener
                )

            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
        }
    }
}
