// Stand-in for Cloud Firestore's QueryDocumentSnapshot (com.google.firebase.firestore), written for this project:
// a document found by a query (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
