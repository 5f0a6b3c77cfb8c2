/*
 * Meant to run on a read of UserData/{uid}: onSuccess takes the stored Water list from that
 * snapshot, replaces or appends the entry built by the caller, and writes TrackWaterData back with
 * merge. The snapshot must be fresh, since the write is built from the list as read. The two
 * branches attach different listener objects to the write.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Upserts curruntDate's record into TrackWaterData.Water in the user document. The record is
 * matched on WaterDate, ignoring case.
 */
internal class WriteWorkoutDetailSnapshotListener(
    private val curruntDate: String,
    private val arrInfoEasy: HashMap<String,Any?>,
    private val db: FirebaseFirestore,
    private val uid: String
) : OnSuccessListener<DocumentSnapshot> {

    override fun onSuccess(snapshot: DocumentSnapshot) {
        // Throws if the document has no data. A missing TrackWaterData takes the else branch,
        // which starts a new list.
        if (snapshot!!.data!!["TrackWaterData"] != null) {
            // Firestore hands nested maps and arrays back as HashMap and ArrayList, which these
            // casts rely on.
            val data = snapshot!!.data!!["TrackWaterData"] as HashMap<String, Any>?

            var isNewRecordWORKOUT = true

            val easy: ArrayList<HashMap<String, Any?>>?
            if (data!!["Water"] != null) {
                easy = data["Water"] as ArrayList<HashMap<String, Any?>>?
                for (i in 0 until easy!!.size) {
                    // An entry without WaterDate turns into the text "null" and never matches.
                    // With entries for today and yesterday, a curruntDate of today replaces index
                    // 0 and the list keeps two entries; a third date appends a third.
                    if (easy[i]["WaterDate"].toString()
                            .equals(curruntDate, ignoreCase = true)
                    ) {

                        // Replaces the whole first matching entry. Any later entries with the same
                        // date stay untouched.
                        easy[i] = arrInfoEasy
                        isNewRecordWORKOUT = false
                        Log.e("", "UPDATE WORKOUT RECORD")
                        break
                    }
                }
                Log.e("isNewRecordWORKOUT", isNewRecordWORKOUT.toString())
                if (isNewRecordWORKOUT) {
                    Log.e("", "NEW  WORKOUT INSERTED")
                    // Inserting at index size is the same as appending.
                    easy.add(easy.size, arrInfoEasy)
                }
            } else {
                // TrackWaterData exists but has no Water list: a new list starts with this entry.
                easy = ArrayList()
                easy.add(arrInfoEasy)
            }

            // Merge also descends into nested maps, so other keys under TrackWaterData survive as
            // well.
            val easyMap = hashMapOf<String, Any?>()
            easyMap["Water"] = easy

            val trackWater = hashMapOf<String, Any?>()
            trackWater["TrackWaterData"] = easyMap

            Log.e("already added", trackWater.toString())

            // The whole list is written back. Merge keeps the document's other fields, but
            // replaces the Water array with this one.
            db.collection("UserData").document(uid)
                .set(trackWater, SetOptions.merge())
                .addOnSuccessListener(FavSuccessListener)
                .addOnFailureListener(WorkoutDetailFavFailureListener)
            // set is asynchronous, so this line runs as soon as the write is queued, not once it
            // succeeds.
            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

        } else {

            // No TrackWaterData at all: the list holds only this entry.
            val easy = ArrayList<HashMap<String, Any?>>()
            easy.add(arrInfoEasy)

            val easyMap = hashMapOf<String, Any?>()
            easyMap["Water"] = easy

            val trackWater = hashMapOf<String, Any?>()
            trackWater["TrackWaterData"] = easyMap

            Log.e("easymapeasymap", trackWater.toString())
            db.collection("UserData").document(uid)
                .set(trackWater, SetOptions.merge())
                .addOnSuccessListener(WriteSuccessListener)
                .addOnFailureListener(WriteFailureListener)

            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

        }

    }
}
