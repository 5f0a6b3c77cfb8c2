/*
 * Takes a fetched document snapshot and deletes entries from one level's array inside its Workout
 * map, choosing the level by comparing workoutName with six string resources. For the chosen level
 * key it rebuilds each entry as a map of string fields and sends one Firestore update with
 * FieldValue.arrayRemove per entry to the document UserData/uid. In both beginner branches every
 * entry is removed, while the intermediate and advanced branches remove only entries whose Level
 * matches workoutName. The updates are sent without listeners, and nothing is written if Workout,
 * the level key or a matching name is absent.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import com.evtaren.thirtydaycardiochallengefree.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlin.text.equals

/**
 * Constructed with the level name to clear, a Context used only to read the six level-name string
 * resources, the Firestore instance, and the uid that selects which UserData document is updated.
 */
internal class ResetWorkoutSuccessListener(
    private val workoutName: String,
    private val context: Context,
    private val db: FirebaseFirestore,
    private val uid: String
) : OnSuccessListener<DocumentSnapshot> {
    /**
     * The !! on data means a snapshot whose data is null throws NullPointerException here instead
     * of being skipped.
     */
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        if (documentSnapshot!!.data!!["Workout"] != null) {
            // Workout holds one array per level key, such as BeginnerLevel1 or AdvanceLevel2, and
            // each branch below reads exactly one of those keys.
            val workoutData = documentSnapshot!!.data!!["Workout"] as HashMap<String, Any>?

            if (workoutName == context.resources.getString(R.string.beginnerlevel1)) {
                // Branches are tested in order and compare workoutName with the resource text
                // exactly, case included, so a name that matches none of the six leaves the
                // document unchanged, as does a level key that is absent.
                if (workoutData!!["BeginnerLevel1"] != null) {
                    val workout =
                        workoutData["BeginnerLevel1"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {
                        // The loop walks the snapshot's own list, so the removals sent below do
                        // not change the size or indices being iterated.
                        val info = workout[i]
                        // arrayRemove deletes stored elements equal to this whole map, so each
                        // field is turned into its string form and a missing field becomes the
                        // string "null"; for example an entry with Day 3 and CompPercentage 100 is
                        // matched only if it stores "3" and "100" and has no other keys.
                        val workOutData = hashMapOf(
                            "CompDay" to info["CompDay"].toString(),
                            "Level" to info["Level"].toString(),
                            "TimeSpent" to info["TimeSpent"].toString(),
                            "CompDay" to info["CompDay"].toString(),
                            "Day" to info["Day"].toString(),
                            "CompPercentage" to info["CompPercentage"].toString()
                        )

                        // The dotted field path limits the change to the nested BeginnerLevel1
                        // array, and no listener is attached, so each write runs in the background
                        // and its outcome is not reported.
                        db.collection("UserData").document(uid)
                            .update("Workout.BeginnerLevel1", FieldValue.arrayRemove(workOutData))
                    }


                }
            } else if (workoutName == context.resources.getString(R.string.beginnerlevel2)) {
                // Same as the first branch but for BeginnerLevel2: every entry in the array is
                // removed whatever its Level.
                if (workoutData!!["BeginnerLevel2"] != null) {
                    val workout =
                        workoutData["BeginnerLevel2"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {
                        val info = workout[i]
                        val workOutData = hashMapOf(
                            "CompDay" to info["CompDay"].toString(),
                            "Level" to info["Level"].toString(),
                            "TimeSpent" to info["TimeSpent"].toString(),
                            "CompDay" to info["CompDay"].toString(),
                            "Day" to info["Day"].toString(),
                            "CompPercentage" to info["CompPercentage"].toString()
                        )

                        // One separate write per entry, so an array of five entries sends five
                        // updates to the same document.
                        db.collection("UserData").document(uid)
                            .update("Workout.BeginnerLevel2", FieldValue.arrayRemove(workOutData))
                    }


                }

            } else if (workoutName == context.resources.getString(R.string.intermediatelevel1)) {
                if (workoutData!!["IntermediateLevel1"] != null) {
                    val workout =
                        workoutData["IntermediateLevel1"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {
                        // Unlike the beginner branches, only entries whose Level equals the
                        // workout name, ignoring case, are removed. Other entries in this array
                        // are kept.
                        if (workout[i]["Level"].toString()
                                .equals(workoutName, ignoreCase = true)
                        ) {
                            val info = workout[i]
                            val workOutData = hashMapOf(
                                "CompDay" to info["CompDay"].toString(),
                                "Level" to info["Level"].toString(),
                                "TimeSpent" to info["TimeSpent"].toString(),
                                "CompDay" to info["CompDay"].toString(),
                                "Day" to info["Day"].toString(),
                                "CompPercentage" to info["CompPercentage"].toString()
                            )

                            // The Level check selects entries, but the removal always targets the
                            // IntermediateLevel1 array, so entries are deleted only from that
                            // array.
                            db.collection("UserData").document(uid)
                                .update(
                                    "Workout.IntermediateLevel1",
                                    FieldValue.arrayRemove(workOutData)
                                )
                        }

                    }

                }

            } else if (workoutName == context.resources.getString(R.string.intermediatelevel2)) {
                // Same filtered removal as IntermediateLevel1, applied to the IntermediateLevel2
                // array.
                if (workoutData!!["IntermediateLevel2"] != null) {
                    val workout =
                        workoutData["IntermediateLevel2"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {

                        // Level is compared ignoring case, unlike the branch test above, so an
                        // entry whose Level differs from the resource text only in letter case is
                        // still removed.
                        if (workout[i]["Level"].toString()
                                .equals(workoutName, ignoreCase = true)
                        ) {
                            val info = workout[i]
                            val workOutData = hashMapOf(
                                "CompDay" to info["CompDay"].toString(),
                                "Level" to info["Level"].toString(),
                                "TimeSpent" to info["TimeSpent"].toString(),
                                "CompDay" to info["CompDay"].toString(),
                                "Day" to info["Day"].toString(),
                                "CompPercentage" to info["CompPercentage"].toString()
                            )

                            db.collection("UserData").document(uid)
                                .update(
                                    "Workout.IntermediateLevel2",
                                    FieldValue.arrayRemove(workOutData)
                                )

                        }
                    }

                }

            } else if (workoutName == context.resources.getString(R.string.advancelevel1)) {
                // Same filtered removal, applied to the AdvanceLevel1 array.
                if (workoutData!!["AdvanceLevel1"] != null) {
                    val workout =
                        workoutData["AdvanceLevel1"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {
                        if (workout[i]["Level"].toString()
                                .equals(workoutName, ignoreCase = true)
                        ) {
                            val info = workout[i]
                            val workOutData = hashMapOf(
                                "CompDay" to info["CompDay"].toString(),
                                "Level" to info["Level"].toString(),
                                "TimeSpent" to info["TimeSpent"].toString(),
                                "CompDay" to info["CompDay"].toString(),
                                "Day" to info["Day"].toString(),
                                "CompPercentage" to info["CompPercentage"].toString()
                            )

                            db.collection("UserData").document(uid)
                                .update(
                                    "Workout.AdvanceLevel1",
                                    FieldValue.arrayRemove(workOutData)
                                )

                        }

                    }

                }

            } else if (workoutName == context.resources.getString(R.string.advancelevel2)) {
                // Same filtered removal, applied to the AdvanceLevel2 array; after this final
                // branch nothing else is checked.
                if (workoutData!!["AdvanceLevel2"] != null) {
                    val workout =
                        workoutData["AdvanceLevel2"] as ArrayList<HashMap<String, Any?>>?

                    for (i in 0 until workout!!.size) {
                        if (workout[i]["Level"].toString()
                                .equals(workoutName, ignoreCase = true)
                        ) {
                            val info = workout[i]
                            val workOutData = hashMapOf(
                                "CompDay" to info["CompDay"].toString(),
                                "Level" to info["Level"].toString(),
                                "TimeSpent" to info["TimeSpent"].toString(),
                                "CompDay" to info["CompDay"].toString(),
                                "Day" to info["Day"].toString(),
                                "CompPercentage" to info["CompPercentage"].toString()
                            )
                            // Entries whose Level differs are skipped and stay in the array, so
                            // only matching entries cost a write.
                            db.collection("UserData").document(uid)
                                .update(
                                    "Workout.AdvanceLevel2",
                                    FieldValue.arrayRemove(workOutData)
                                )
                        }
                    }
                }

            }
        }


    }
}
