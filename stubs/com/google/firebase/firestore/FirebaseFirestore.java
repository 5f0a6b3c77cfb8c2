// Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase.firestore), written for this project:
// one process-wide document store held in memory; no network, no persistence.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection path -> (document id -> document fields); guarded by itself. */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    /** Test-only: how many set() calls remain until one fails; 0 when none is to fail. */
    private int setsUntilFailure;

    private FirebaseFirestore() {
    }

    /** Test-only: the n-th set() from now (1 = the next one) fails, as a refused or unsent write does. */
    public static void failSet(int n) {
        // Firebase's FirebaseFirestore has no such call; only set() calls count down, never
        // update().
        INSTANCE.setsUntilFailure = n;
    }

    boolean setFails() {
        return setsUntilFailure > 0 && --setsUntilFailure == 0;
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Drops every stored document (the store is in memory only, so this empties it). */
    public Task<Void> clearPersistence() {
        synchronized (collections) {
            // Always empties the store, where Firebase's clearPersistence fails unless the
            // instance is terminated or not yet started.
            collections.clear();
        }
        return Tasks.forResult(null);
    }

    Map<String, Map<String, Object>> documents(String collectionPath) {
        Map<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }
}
