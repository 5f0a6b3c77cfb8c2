/*
 * Handles a fetched user document by rebuilding the water log held under TodayWaterData.TodayWater
 * and saving it. The constructor fixes the entry to match, whether to delete or overwrite it, the
 * map to store, the database and the user id, and onSuccess uses them once the read completes. The
 * list from the snapshot is changed in place, then wrapped back into two nested maps and written
 * with a merge, so other fields of the document are kept. The results of that write go to
 * TodayWaterSaveSuccessListener and TodayWaterSaveFailureListener.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.model.TodayWaterDetail
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Reads the user's "UserData" document, edits the "TodayWaterData.TodayWater" list and writes it
 * back.
 */
class TodayWaterSuccessListener(
    private val todayWaterDetail: TodayWaterDetail,
    private val isRemove: Boolean,
    private val waterData: HashMap<String, Any?>,
    private val db: FirebaseFirestore,
    private val uid: String

) : OnSuccessListener<DocumentSnapshot?> {


    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
        // If the document does not exist, nothing is written at all; the snapshot itself must not
        // be null.
        if (documentSnapshot!!.exists()) {
            var TodayWaterData: ArrayList<Any>? = null
            if (documentSnapshot.data!!["TodayWaterData"] != null) {
                val getData =
                    documentSnapshot.data!!["TodayWaterData"] as HashMap<String, Any>?
                Log.e("DATA", "" + getData)
                if (getData != null && getData["TodayWater"] != null) {
                    TodayWaterData = getData["TodayWater"] as ArrayList<Any>?
                    Log.e("DATA", "" + TodayWaterData)
                    val size = TodayWaterData!!.size
                    var isInserted = true
                    // The first entry matching both date and glass count is removed or replaced;
                    // without a match the new entry is appended.
                    for (i in 0 until size) {
                        val detailOne = TodayWaterData[i] as HashMap<String, Any>
                        // Stored values are turned into strings before comparison, so an entry
                        // matches only when its text equals the detail's date and glass count.
                        if (detailOne["Date_Today"].toString().equals(todayWaterDetail.date_Today) &&
                            detailOne["AlreadyDrinkGlass_Today"].toString()
                                .equals(todayWaterDetail.alreadyDrinkGlass_Today)
                        ) {
                            Log.e("isRemove", isRemove.toString())
                            if (isRemove)
                                // Removing an entry shifts the later ones down, which is why the
                                // loop stops right after the first match.
                                TodayWaterData.removeAt(i)
                            else
                                TodayWaterData[i] = waterData

                            isInserted = false
                            break
                        }
                    }

                    // This also runs when isRemove is true but nothing matched, so a removal
                    // request for an absent entry appends waterData instead.
                    if (isInserted) {
                        Log.e("", "NEW RECEIPES FAV INSERTED")
                        TodayWaterData.add(TodayWaterData.size, waterData)
                    }

                } else {
                    TodayWaterData = ArrayList()
                    TodayWaterData.add(waterData)
                }

            } else {
                TodayWaterData = ArrayList()
                TodayWaterData.add(waterData)
            }

            val TodayWater = HashMap<String, Any?>()
            TodayWater["TodayWater"] = TodayWaterData
            val TodayWaterDataNew = HashMap<String, Any?>()
            TodayWaterDataNew["TodayWaterData"] = TodayWater
            db.collection("UserData")!!
                .document(uid).set(TodayWaterDataNew, SetOptions.merge())
                .addOnSuccessListener(TodayWaterSaveSuccessListener).addOnFailureListener(
                    TodayWaterSaveFailureListener
                )
            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
        }
    }
}
