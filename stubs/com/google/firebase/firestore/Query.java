// Stand-in for Cloud Firestore's Query (com.google.firebase.firestore), written for this project:
// equality filters and ordering run over the in-memory documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> equalities;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<Object[]>(), new ArrayList<Object[]>());
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> equalities, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.equalities = equalities;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(equalities);
        more.add(new Object[]{field, Values.toStored(value)});
        return new Query(firestore, path, more, orders);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, path, equalities, more);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore.collections) {
            for (Map.Entry<String, Map<String, Object>> document : firestore.documents(path).entrySet()) {
                if (matches(document.getValue())) {
                    found.add(new QueryDocumentSnapshot(document.getKey(), Values.copyMap(document.getValue())));
                }
            }
        }
        // Ties, and every result when there is no orderBy, keep the order in which documents were
        // first written, where Firebase orders them by document ID.
        Collections.sort(found, (first, second) -> {
            for (Object[] order : orders) {
                String field = (String) order[0];
                int result = Values.compare(first.get(field), second.get(field));
                if (result != 0) {
                    return order[1] == Direction.DESCENDING ? -result : result;
                }
            }
            return 0;
        });
        return Tasks.forResult(new QuerySnapshot(found));
    }

    private boolean matches(Map<String, Object> fields) {
        for (Object[] equality : equalities) {
            Map<String, Object> parent = Values.parentOf(fields, (String) equality[0], false);
            if (parent == null || !parent.containsKey(Values.lastKey((String) equality[0]))
                    || !Values.equal(parent.get(Values.lastKey((String) equality[0])), equality[1])) {
                return false;
            }
        }
        // A document without an ordered field is left out of an ordered query.
        for (Object[] order : orders) {
            Map<String, Object> parent = Values.parentOf(fields, (String) order[0], false);
            if (parent == null || !parent.containsKey(Values.lastKey((String) order[0]))) {
                return false;
            }
        }
        return true;
    }
}
