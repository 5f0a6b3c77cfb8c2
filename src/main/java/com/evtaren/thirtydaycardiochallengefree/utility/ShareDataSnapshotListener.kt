/*
 * Upserts one day's workout record inside a user's Firestore document, starting from a snapshot of
 * that document that has already been read. onSuccess compares workoutLevel, ignoring case,
 * against six string resources and maps the first match to a fixed list key such as
 * BeginnerLevel1. It then builds that list: the stored one with the record for dayNo replaced or
 * appended, or a fresh one-item list when Workout or the key is absent. Only {Workout: {key:
 * list}} is written to UserData/strUUID, with a merge, so other levels and fields survive. No
 * write happens when the document is missing or no resource matches, and write results go to
 * listeners that do nothing.
 */
package com.evtaren.thirtydaycardiochallengefree.utility

import android.content.Context
import android.util.Log
import com.evtaren.thirtydaycardiochallengefree.R
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

/**
 * Inserts or replaces this day's workoutDetail in the workoutLevel list under the document's
 * Workout map. The result is written back to UserData/strUUID.
 */
internal class ShareDataSnapshotListener(
    private val workoutLevel: String?,
    private val context: Context,
    private val dayNo: String?,
    private val workoutDetail: HashMap<String, String>,
    private val db: FirebaseFirestore,
    private val strUUID: String
) :
    OnSuccessListener<DocumentSnapshot> {
    /**
     * Each call makes at most one write, chosen by the first level resource that matches. The
     * context is used only to read string resources. A null workoutLevel matches none of them, so
     * the call ends without a write.
     */
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        // A missing document falls through with no write, so this listener never creates
        // UserData/strUUID. The document must already exist for anything to be saved.
        if (documentSnapshot.exists()) {

            // When Workout is present, the branch below merges into the stored lists. When it is
            // absent, the else branch starts the chosen level from this one record.
            if (documentSnapshot.get("Workout") != null) {

                // Unchecked cast: a Workout field that is not a map throws ClassCastException
                // here, and the value types inside it are not checked until they are used.
                var hashWorkout = documentSnapshot.get("Workout") as Map<String, Any>

                // The six level branches differ only in the resource, the list key and the
                // listener pair. A change to the upsert logic has to be repeated in each of them.
                if (workoutLevel.equals(context.resources.getString(R.string.beginnerlevel1),true)) {
                    // Ends up holding either the stored list or a fresh one, and in both cases
                    // workoutDetail is in it before the write.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>
                    // Stays true unless the loop finds a record for dayNo, which then decides
                    // between replacing and appending.
                    var isNew = true;

                    // A missing key means this level has no records yet, so the else below starts
                    // its list.
                    if (hashWorkout.get("BeginnerLevel1") != null) {

                        // A stored value that is not a list throws here. The element maps are not
                        // checked by this cast either.
                        dayRecords =
                            hashWorkout.get("BeginnerLevel1") as java.util.ArrayList<HashMap<String, String>>;


                        // Example: stored CompDay values "1" and "2" with dayNo "2" replace index
                        // 1 and keep the size at 2. With dayNo "3", nothing matches and the append
                        // makes the size 3.
                        for (index in dayRecords.indices) {
                            // CompDay is read as text, and a record without it reads as "null".
                            // Matching ignores case, and a null dayNo never matches, so a null
                            // dayNo always leads to an append.
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo, ignoreCase = true)) {
                                isNew = false;
                                // Only the first match is replaced, because of the break. Later
                                // records with the same CompDay are kept as they are.
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                           // Inserting at size appends, so the new day goes to the end whatever
                           // its day number. The list is not kept sorted.
                           dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        // Fresh list for a level that has no key yet, holding just this record.
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    // Only this one level key is sent, nested under Workout. With a merge, the
                    // other level lists under Workout stay as stored, while this list replaces the
                    // stored one whole. The full edited list must therefore be sent.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["BeginnerLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    // Logs the whole map about to be written, including every record in the list.
                    Log.e("already added", hashDiet.toString())
                    // set() returns at once and completes later. The listener pair attached here,
                    // from the companion object, ignores both outcomes.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(beginnerLevel1Success)
                        .addOnFailureListener(beginnerLevel1Failure)

                    // Runs right after the write is started, before it completes and whatever its
                    // outcome.
                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");

                }
                else if(workoutLevel.equals(context.resources.getString(R.string.beginnerlevel2),true)){

                    // BeginnerLevel2 branch: the same upsert as above, with records stored under
                    // the BeginnerLevel2 key.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>

                    var isNew = true;

                    if (hashWorkout.get("BeginnerLevel2") != null) {

                        dayRecords =
                            hashWorkout.get("BeginnerLevel2") as java.util.ArrayList<HashMap<String, String>>;


                        for (index in dayRecords.indices) {
                            // Same match rule: CompDay text against dayNo, case ignored, first hit
                            // only.
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo, ignoreCase = true)) {
                                isNew = false;
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                            // Appends at the end when no stored record has this day.
                            dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["BeginnerLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("already added", hashDiet.toString())
                    // Results go to the BeginnerLevel2 listener pair, which ignores them.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(beginnerLevel2Success)
                        .addOnFailureListener(beginnerLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }
                else if(workoutLevel.equals(context.resources.getString(R.string.intermediatelevel1),true)){
                    // IntermediateLevel1 branch, reached only when neither beginner resource
                    // matched.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>

                    var isNew = true;

                    if (hashWorkout.get("IntermediateLevel1") != null) {

                        dayRecords =
                            hashWorkout.get("IntermediateLevel1") as java.util.ArrayList<HashMap<String, String>>;


                        for (index in dayRecords.indices) {
                            // Replaces the first IntermediateLevel1 record whose CompDay equals
                            // dayNo, ignoring case.
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo, ignoreCase = true)) {
                                isNew = false;
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                            dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["IntermediateLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("already added", hashDiet.toString())
                    // Merges only Workout.IntermediateLevel1; the other level lists stay as
                    // stored.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(intermediateLevel1Success)
                        .addOnFailureListener(intermediateLevel1Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");

                }
                else if(workoutLevel.equals(context.resources.getString(R.string.intermediatelevel2),true))
                {
                    // IntermediateLevel2 branch. The keys are fixed text, so changing a string
                    // resource changes which workoutLevel selects a branch, not where the data is
                    // stored.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>

                    var isNew = true;

                    if (hashWorkout.get("IntermediateLevel2") != null) {

                        dayRecords =
                            hashWorkout.get("IntermediateLevel2") as java.util.ArrayList<HashMap<String, String>>;


                        for (index in dayRecords.indices) {
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo, ignoreCase = true)) {
                                isNew = false;
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                            dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["IntermediateLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("already added", hashDiet.toString())
                    // Writes the edited IntermediateLevel2 list whole, with no-op result
                    // listeners.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(intermediateLevel2Success)
                        .addOnFailureListener(intermediateLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }
                else if(workoutLevel.equals(context.resources.getString(R.string.advancelevel1),true))
                {
                    // AdvanceLevel1 branch.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>

                    var isNew = true;

                    if (hashWorkout.get("AdvanceLevel1") != null) {

                        dayRecords =
                            hashWorkout.get("AdvanceLevel1") as java.util.ArrayList<HashMap<String, String>>;


                        for (index in dayRecords.indices) {
                            // Here dayNo.toString() is passed, which turns a null dayNo into the
                            // text "null". A record with no CompDay also reads as "null", so in
                            // that case it is replaced instead of a new record being appended.
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo.toString(), ignoreCase = true)) {
                                isNew = false;
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                            dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["AdvanceLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("already added", hashDiet.toString())
                    // Writes Workout.AdvanceLevel1 with a merge; other fields stay as stored.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(advanceLevel1Success)
                        .addOnFailureListener(advanceLevel1Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }
                else if(workoutLevel.equals(context.resources.getString(R.string.advancelevel2),true))
                {
                    // AdvanceLevel2 branch, the last one. A workoutLevel that matches none of the
                    // six resources reaches the end of this chain with no write.
                    var dayRecords: java.util.ArrayList<HashMap<String, String>>

                    var isNew = true;

                    if (hashWorkout.get("AdvanceLevel2") != null) {

                        dayRecords =
                            hashWorkout.get("AdvanceLevel2") as java.util.ArrayList<HashMap<String, String>>;


                        for (index in dayRecords.indices) {
                            if (dayRecords[index].get("CompDay").toString().equals(dayNo, ignoreCase = true)) {
                                isNew = false;
                                dayRecords[index] = workoutDetail
                                Log.e("", "UPDATE WORKOUT RECORD");
                                break
                            }
                        }

                        if (isNew) {
                            Log.e("", "NEW  WORKOUT INSERTED");
                            // Appends when no AdvanceLevel2 record has this day.
                            dayRecords.add(dayRecords.size, this.workoutDetail);

                        }

                    } else {
                        dayRecords = java.util.ArrayList<HashMap<String, String>>()
                        dayRecords.add(this.workoutDetail)
                    }

                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["AdvanceLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("already added", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(advanceLevel2Success)
                        .addOnFailureListener(advanceLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }

            } else {
                // No Workout field yet. The one-record list is built before the level check and
                // used for whichever level matches. If none matches, it is dropped unwritten.
                var dayRecords = java.util.ArrayList<HashMap<String, String>>();
                dayRecords.add(this.workoutDetail);

                if (workoutLevel.equals(context.resources.getString(R.string.beginnerlevel1),true)) {
                    val workoutMap = java.util.HashMap<String, Any>()
                    // Example: a workoutLevel matching beginnerlevel1 writes {Workout:
                    // {BeginnerLevel1: [workoutDetail]}}. The merge adds the Workout field and
                    // leaves the rest of the document as it is.
                    workoutMap["BeginnerLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    // Logs the whole map being sent, under the tag easymapeasymap.
                    Log.e("easymapeasymap", hashDiet.toString())
                    // Uses the new* listener pair, kept apart from the pairs used when Workout
                    // already existed; both pairs do nothing.
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newBeginnerLevel1Success)
                        .addOnFailureListener(newBeginnerLevel1Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");

                }
                else if(workoutLevel.equals(context.resources.getString(R.string.beginnerlevel2),true)) {
                    // Same shape as above, under the BeginnerLevel2 key and its own no-op listener
                    // pair.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["BeginnerLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("easymapeasymap", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newBeginnerLevel2Success)
                        .addOnFailureListener(newBeginnerLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }
                else if(workoutLevel.equals(context.resources.getString(R.string.intermediatelevel1),true)) {
                    // Starts the IntermediateLevel1 list with this single record.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["IntermediateLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("easymapeasymap", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newIntermediateLevel1Success)
                        .addOnFailureListener(newIntermediateLevel1Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }

                else if(workoutLevel.equals(context.resources.getString(R.string.intermediatelevel2),true)) {
                    // Starts the IntermediateLevel2 list with this single record.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["IntermediateLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("easymapeasymap", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newIntermediateLevel2Success)
                        .addOnFailureListener(newIntermediateLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }

                else if(workoutLevel.equals(context.resources.getString(R.string.advancelevel1),true)) {
                    // Starts the AdvanceLevel1 list with this single record.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["AdvanceLevel1"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("easymapeasymap", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newAdvanceLevel1Success)
                        .addOnFailureListener(newAdvanceLevel1Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }

                else if(workoutLevel.equals(context.resources.getString(R.string.advancelevel2),true)) {
                    // Starts the AdvanceLevel2 list with this single record.
                    val workoutMap = java.util.HashMap<String, Any>()
                    workoutMap["AdvanceLevel2"] = dayRecords
                    var hashDiet = java.util.HashMap<String, Any>()
                    hashDiet["Workout"] = workoutMap;

                    Log.e("easymapeasymap", hashDiet.toString())
                    db
                        .collection("UserData")
                        .document(strUUID)
                        .set(hashDiet, SetOptions.merge())
                        .addOnSuccessListener(newAdvanceLevel2Success)
                        .addOnFailureListener(newAdvanceLevel2Failure)

                    Log.e("DietDetailActivity", "RECEIPE FAV SUCCESS");
                }
            }

        }

    }

    /**
     * Twenty-four listeners, one success and one failure listener for each of the twelve write
     * sites. All have empty bodies, so write results and errors are neither logged nor reported.
     * Being in the companion object, they are shared by every instance.
     */
    companion object {
        private val beginnerLevel1Success = OnSuccessListener<Void?> { }
        private val beginnerLevel1Failure = OnFailureListener { }
        private val beginnerLevel2Success = OnSuccessListener<Void?> { }
        private val beginnerLevel2Failure = OnFailureListener { }
        private val intermediateLevel1Success = OnSuccessListener<Void?> { }
        private val intermediateLevel1Failure = OnFailureListener { }
        private val intermediateLevel2Success = OnSuccessListener<Void?> { }
        private val intermediateLevel2Failure = OnFailureListener { }
        private val advanceLevel1Success = OnSuccessListener<Void?> { }
        private val advanceLevel1Failure = OnFailureListener { }
        private val advanceLevel2Success = OnSuccessListener<Void?> { }
        private val advanceLevel2Failure = OnFailureListener { }
        /**
         * The new* pairs serve the writes made when the document had no Workout field.
         */
        private val newBeginnerLevel1Success = OnSuccessListener<Void?> { }
        private val newBeginnerLevel1Failure = OnFailureListener { }
        private val newBeginnerLevel2Success = OnSuccessListener<Void?> { }
        private val newBeginnerLevel2Failure = OnFailureListener { }
        private val newIntermediateLevel1Success = OnSuccessListener<Void?> { }
        private val newIntermediateLevel1Failure = OnFailureListener { }
        private val newIntermediateLevel2Success = OnSuccessListener<Void?> { }
        private val newIntermediateLevel2Failure = OnFailureListener { }
        private val newAdvanceLevel1Success = OnSuccessListener<Void?> { }
        private val newAdvanceLevel1Failure = OnFailureListener { }
        private val newAdvanceLevel2Success = OnSuccessListener<Void?> { }
        private val newAdvanceLevel2Failure = OnFailureListener { }
    }
}
