// Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore), written for this project:
// a copy of one document's fields taken when it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh copy of the fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    /** The value at a field path ("a.b.c" reads nested maps), or null. */
    public Object get(String field) {
        Map<String, Object> parent = Values.parentOf(data, field, false);
        return parent == null ? null : Values.copy(parent.get(Values.lastKey(field)));
    }

    public boolean contains(String field) {
        Map<String, Object> parent = Values.parentOf(data, field, false);
        return parent != null && parent.containsKey(Values.lastKey(field));
    }
}
