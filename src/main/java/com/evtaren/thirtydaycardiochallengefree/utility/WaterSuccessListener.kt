/*
 * Upserts one day's water entry in a user's Firestore document, given a snapshot of that document.
 * WaterSuccessListener takes the list at TrackWaterData.Water and puts waterData in place of
 * entries whose date matches waterDetail, or appends it. It then writes only that nested field
 * back to UserData/uid with a merge. Nothing is written when the document does not exist.
 * WaterSuccessLogListener is a separate success callback that only logs.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.WaterDetail
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Reads the user's "UserData" document, edits the "TrackWaterData.Water" list keyed only by
 * WaterDate, and writes it back without logging.
 */
class WaterSuccessListener(
    private val waterDetail: WaterDetail,
    private val waterData: HashMap<String, Any?>,
    private val db: FirebaseFirestore,
    private val uid: String

) : OnSuccessListener<DocumentSnapshot?> {

    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        // The !! throws if the snapshot is null. A document that does not exist gets no write at
        // all.
        if (documentSnapshot!!.exists()) {
            var WaterData: ArrayList<Any>? = null
            // Three cases feed one write: no TrackWaterData map, a map without Water, or an
            // existing list. The first two start a fresh one-entry list.
            if (documentSnapshot.data!!["TrackWaterData"] != null) {
                val getData =
                    documentSnapshot.data!!["TrackWaterData"] as HashMap<String, Any>?
                if (getData != null && getData["Water"] != null) {
                    WaterData = getData["Water"] as ArrayList<Any>?
                    val size = WaterData!!.size
                    var isInserted = true
                    // Every entry with the same date is replaced; without a match the new entry is appended.
                    for (i in 0 until size) {
                        val detailOne = WaterData[i] as HashMap<String, Any>
                        // Dates are compared as exact, case-sensitive text, and a missing
                        // WaterDate reads as "null". Example: entries dated d1, d2, d1 and a new
                        // date d1 get both d1 slots replaced by waterData, with no append.
                        if (detailOne["WaterDate"].toString().equals(waterDetail.waterDate)) {
                            WaterData[i] = waterData

                            isInserted = false
                        }
                    }

                    if (isInserted) {
                        WaterData.add(WaterData.size, waterData)
                    }

                } else {
                    WaterData = ArrayList()
                    WaterData.add(waterData)
                }

            } else {
                WaterData = ArrayList()
                WaterData.add(waterData)
            }

            val water = HashMap<String, Any?>()
            water["Water"] = WaterData
            val trackWaterData = HashMap<String, Any?>()
            trackWaterData["TrackWaterData"] = water
            // The merge leaves other document fields untouched but replaces the Water list whole,
            // so the full edited list has to be sent.
            db.collection("UserData")!!
                .document(uid).set(trackWaterData, SetOptions.merge())
                .addOnSuccessListener(WaterSaveSuccessListener).addOnFailureListener(
                    WaterSaveFailureListener
                )
        }
    }
}

/**
 * Logs a fixed success message and ignores the Void result. The write above attaches different
 * listeners, not this one.
 */
internal object WaterSuccessLogListener : OnSuccessListener<Void?> {
    override fun onSuccess(aVoid: Void?) {
        Log.e("DietDetailActivity", "FAV SUCCESS");
    }
}
