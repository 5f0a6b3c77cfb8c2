// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore), written for this project:
// reads and writes one document of the in-memory store; each call completes at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    /** Replaces the document with the given fields (a Map, or an object whose fields become the map). */
    public Task<Void> set(Object data) {
        if (firestore.setFails()) {
            return Tasks.forException(new IllegalStateException("UNAVAILABLE: the write was not sent"));
        }
        Map<String, Object> fields = new HashMap<>();
        // A FieldValue.delete() here just leaves the field out, where Firebase rejects delete() in
        // set() without merge.
        Values.mergeInto(fields, Values.toStoredMap(data));
        synchronized (firestore.collections) {
            firestore.documents(collectionPath).put(id, fields);
        }
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(): nested maps are merged into the stored document, other values replace. */
    public Task<Void> set(Object data, SetOptions options) {
        if (firestore.setFails()) {
            return Tasks.forException(new IllegalStateException("UNAVAILABLE: the write was not sent"));
        }
        synchronized (firestore.collections) {
            Map<String, Map<String, Object>> documents = firestore.documents(collectionPath);
            Map<String, Object> fields = documents.get(id);
            if (fields == null) {
                fields = new HashMap<>();
                documents.put(id, fields);
            }
            Values.mergeInto(fields, Values.toStoredMap(data));
        }
        return Tasks.forResult(null);
    }

    /** Sets field paths ("a.b" reaches into nested maps) of an existing document: field, value, field, value... */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        synchronized (firestore.collections) {
            Map<String, Object> fields = firestore.documents(collectionPath).get(id);
            if (fields == null) {
                // Firebase fails with a FirebaseFirestoreException of code NOT_FOUND; here it is
                // an IllegalStateException.
                return Tasks.forException(new IllegalStateException(
                        "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
            }
            Values.putPath(fields, field, Values.toStored(value));
            // An odd trailing field name without a value is skipped, unlike Firebase, which throws
            // IllegalArgumentException.
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                Values.putPath(fields, (String) moreFieldsAndValues[i], Values.toStored(moreFieldsAndValues[i + 1]));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> fields;
        synchronized (firestore.collections) {
            fields = firestore.documents(collectionPath).get(id);
            fields = fields == null ? null : Values.copyMap(fields);
        }
        return Tasks.forResult(new DocumentSnapshot(id, fields));
    }
}
