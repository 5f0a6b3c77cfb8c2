/*
 * Follows the same remove-then-append flow on Progress.Calories of the UserData document named by
 * strUUID as the calories listener. The element passed to arrayRemove is a WorkoutCalories object,
 * which Firestore serializes from that object's own properties. The appended entry is a map keyed
 * CaloriesPerDay, WorkoutPerDay and Day_Complete. No write here has a success or failure callback
 * attached.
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
 * Reads Calories as a list of maps, one entry per completed day.
 */
internal class WeightDataInFireStoreListener(
    private val workoutDetails: WorkoutCalories,
    private val db: FirebaseFirestore,
    private val strUUID: String
) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        // A missing document means no removal and no append.
        if (documentSnapshot.exists()) {
            val doc = documentSnapshot.get("Progress")
            if (doc != null) {
                for ((key, value) in (doc as Map<String, Any>)) {
                    if (key == "Calories") {
                        // Reads the array through an unchecked cast to a list of maps. A Calories
                        // value that is not a list throws here.
                        for (tem in value as List<Map<String, Any>>) {
                            Log.e("firebase", tem.get("Day_Complete").toString())
                            Log.e("firebaseDAT", workoutDetails.day_Complete.toString())
                            // There is no !! here, so a null day_Complete never matches, because
                            // the stored side is always a non-null string ("null" when the field
                            // is absent).
                            if (tem.get("Day_Complete").toString() ==
                                workoutDetails.day_Complete
                            ) {
                                // Requires WorkoutCalories to have a no-argument constructor and
                                // settable fields.
                                val map = WorkoutCalories()
                                map.day_Complete =
                                    tem.get("Day_Complete").toString()
                                map.workoutPerDay =
                                    tem.get("WorkoutPerDay").toString()
                                map.caloriesPerDay =
                                    tem.get("CaloriesPerDay").toString()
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
                            // A missing date field logs as "null".
                            Log.d("TAG", tem.get("date").toString())
                        }
                    }
                }
            }
            // Builds the new day's entry from the passed WorkoutCalories; a null field stays null
            // in the map.
            val map = HashMap<Any, Any>()
            map["CaloriesPerDay"] = workoutDetails.caloriesPerDay
            map["WorkoutPerDay"] = workoutDetails.workoutPerDay
            map["Day_Complete"] = workoutDetails.day_Complete


            val user = hashMapOf(

                "Calories" to FieldValue.arrayUnion(
                    map
                )

            )
            val easyMap = HashMap<Any, Any>()
            easyMap["Progress"] = user
            Log.e("wtDatawtDatawtData", user.toString())
            // Merging keeps other keys under Progress and other entries in Calories; a failure of
            // this write goes unreported here.
            db.collection(
                "UserData"
            )
                .document(strUUID)
                .set(easyMap, SetOptions.merge())
        }
    }
}
