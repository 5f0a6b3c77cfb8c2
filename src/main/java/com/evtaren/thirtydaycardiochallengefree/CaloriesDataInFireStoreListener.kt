/*
 * Handles a successful read of a user's document in UserData and records one day's calories entry
 * in it. If the document exists, it looks at the Calories array under Progress and removes, with
 * arrayRemove, each entry whose Day_Complete matches the given WorkoutCalories. It then appends
 * the new entry with arrayUnion. Every write is a merge set on the document named by strUUID. Only
 * the final append reports to CaloriesSuccessListener and CaloriesFailureListener.
 */
package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.model.WorkoutCalories
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions


/**
 * Runs after the user's UserData document has been read.
 */
internal class CaloriesDataInFireStoreListener(
    private val workoutCalories: WorkoutCalories,
    private val db: FirebaseFirestore,
    private val strUUID: String
) : OnSuccessListener<DocumentSnapshot> {
    /**
     * When the snapshot does not exist, nothing is removed or written at all.
     */
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        if (documentSnapshot.exists()) {
            val doc = documentSnapshot.get("Progress")
            if (doc != null) {
                // Progress is cast to a map, and only its Calories key is acted on; a Progress of
                // any other type makes the cast throw.
                for ((key, value) in (doc as Map<String, Any>)) {
                    if (key == "Calories") {
                        // Each array element is read as a map through unchecked casts, so its
                        // values may be of any stored type.
                        for (entry in value as ArrayList<HashMap<String, String>>) {
                            val tem = entry as HashMap<String, Any>
                            Log.e("tem.get(\"Day_Complete\").toString()", tem.get("Day_Complete").toString())
                            Log.e("weight.Day_Complete", workoutCalories.day_Complete)
                            // workoutCalories.day_Complete must be non-null, or !! throws before any write
                            // is made.
                            if (tem.get("Day_Complete").toString() ==
                                workoutCalories.day_Complete!!
                            ) {
                                // Rebuilds the matching entry from its three fields as strings,
                                // because arrayRemove deletes only array elements equal to the
                                // value it is given.
                                val map = HashMap<Any, Any>()
                                map["Day_Complete"] =
                                    tem.get("Day_Complete").toString()
                                map["WorkoutPerDay"] =
                                    tem.get("WorkoutPerDay").toString()
                                map["CaloriesPerDay"] =
                                    tem.get("CaloriesPerDay").toString()
                                // Nesting the removal under Progress and merging leaves the rest
                                // of the document and of Progress untouched.
                                val user = hashMapOf(
                                    "Calories" to FieldValue.arrayRemove(
                                        map
                                    )
                                )
                                val easyMap = HashMap<Any, Any>()
                                easyMap["Progress"] = user
                                db.collection(
                                    "UserData"
                                )
                                    .document(strUUID)
                                    .set(easyMap, SetOptions.merge())
                            }
                            // A missing date field logs as "null" rather than throwing, since
                            // toString is called on a nullable value.
                            Log.d("TAG", tem.get("date").toString())
                        }
                    }
                }
            }
            // Example: with {Day_Complete "3", WorkoutPerDay "2", CaloriesPerDay "150"} stored and
            // a new day 3 with CaloriesPerDay "200", the loop removes the old entry and this union
            // adds the new one.
            val map = HashMap<Any, Any>()
            map["CaloriesPerDay"] = workoutCalories.caloriesPerDay
            map["WorkoutPerDay"] = workoutCalories.workoutPerDay
            map["Day_Complete"] = workoutCalories.day_Complete


            // The entry is added to the Calories array and merged into Progress, so earlier days
            // and other keys under Progress are kept.
            val user = hashMapOf(

                "Calories" to FieldValue.arrayUnion(map)

            )
            val easyMap = HashMap<Any, Any>()
            easyMap["Progress"] = user
            Log.e("easymapeasymap", easyMap.toString())
            // This is the only write here with success and failure callbacks; the removal writes
            // above report nothing.
            db.collection("UserData").document(
                strUUID
            )
                .set(easyMap, SetOptions.merge())
                .addOnSuccessListener(CaloriesSuccessListener)
                .addOnFailureListener(CaloriesFailureListener)

        }
    }
}
