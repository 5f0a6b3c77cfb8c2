package com.evtaren.thirtydaycardiochallengefree

import android.util.Log

import com.evtaren.thirtydaycardiochallengefree.model.WorkoutCalories
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions


/**
 * Merges one day's entry `dayEntry` into the user's UserData document under Progress.Calories. An entry
 * whose Day_Complete matches workoutCalories.day_Complete, ignoring case, is replaced in place; otherwise
 * `dayEntry` is appended.
 */
@Suppress("Deprecation")
public class WriteWorkoutDetailFirebaseSnapshotListener(
    private val workoutCalories: WorkoutCalories,
    private val dayEntry: HashMap<*, *>,
    private val db: FirebaseFirestore,
    private val uid: String
) : OnSuccessListener<DocumentSnapshot> {
    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun onSuccess(snapshot: DocumentSnapshot) {
        var mainlist: ArrayList<HashMap<*,*>> =arrayListOf<HashMap<*,*>>()


        // Requires that the document exists, because data!! throws when the snapshot has no data.
        if ((snapshot.data!!["Progress"])!=null) {

            // The Calories list lives in the Progress map and may not exist yet.
            if (snapshot.data!!["Progress"] is HashMap<*, *>) {
                var ser = snapshot.data!!["Progress"] as HashMap<*, *>

                // Stays true unless an entry for the same day is found and replaced
                var isNewRecordWORKOUT = true

                if(ser!=null)
                {

                    // The list sits one level down, under the Calories key of this map; without
                    // it the list starts empty.
                    mainlist = (ser["Calories"] ?: mainlist) as ArrayList<HashMap<*, *>>

                    Log.e("DATA",""+mainlist)

                    for ( i in 0..mainlist.size-1)
                    {
                        Log.e("JINALEASY",""+((mainlist[i])["Day_Complete"].toString()))
                        // Day_Complete is compared through toString, so a missing key is compared
                        // as the text "null".
                        if(((mainlist[i])["Day_Complete"].toString()).equals(workoutCalories.day_Complete,true))
                        {
                            Log.e("DAYDAYDAY",workoutCalories.day_Complete)

                            // Only the first match is replaced; the break leaves any later
                            // duplicates untouched.
                            mainlist[i] = dayEntry
                            Log.e("","UPDATE WORKOUT RECORD")
                            isNewRecordWORKOUT = false
                            break
                        }

                    }


                    Log.e("isNewRecordWORKOUT",""+isNewRecordWORKOUT)
                    if(isNewRecordWORKOUT)
                    {
                        Log.e("","NEW  WORKOUT INSERTED")
                        // With no match, the new entry goes at the end, after all existing days.
                        mainlist.add(mainlist.size,dayEntry)
                    }
                }
                else
                {
                    mainlist.add(
                        dayEntry
                    )

                }


                // Builds the nested shape Progress → Calories → list, which merge writes back.
                var hash = HashMap<String, Any>()
                hash["Calories"] = mainlist

                var easy = HashMap<String, Any>()
                easy["Progress"] = hash

                Log.e("already added",""+easy)
                // With merge, other fields of the document are kept. The Calories array is
                // replaced whole, so the complete list must be sent.
                db.collection("UserData")
                    .document(uid)
                    .set(easy, SetOptions.merge())
                    .addOnSuccessListener(WriteWorkoutDetailFavSuccessListener)
                    .addOnFailureListener(WriteWorkoutDetailFavFailureListener)
                // This runs as soon as the write is queued, before its outcome is known.
                Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")

            }

        }
        else
        {
            // When there is no Progress field yet, the list starts with `dayEntry` as its only entry.
            val l = ArrayList<HashMap<*,*>>()

            l.add(
                dayEntry
            )

            val cal =  HashMap<String, Any>()
            cal["Calories"] = l

            var easy = HashMap<String, Any>()
            easy["Progress"] = cal

            Log.e("easymapeasymap",""+easy)
            db.collection("UserData")
                .document(uid)
                .set(easy, SetOptions.merge())
                .addOnSuccessListener(WriteWorkoutDetailSuccessListener)
                .addOnFailureListener(WriteWorkoutDetailFailureListener)
            Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS")
        }

    }
}
