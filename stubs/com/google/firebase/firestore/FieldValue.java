// Stand-in for Cloud Firestore's FieldValue (com.google.firebase.firestore), written for this project:
// markers that DocumentReference applies to the stored value when it writes.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    enum Kind { DELETE, ARRAY_UNION, ARRAY_REMOVE }

    final Kind kind;
    final List<Object> elements;

    private FieldValue(Kind kind, Object[] elements) {
        this.kind = kind;
        this.elements = elements == null ? null : Arrays.asList(elements);
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, elements);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, elements);
    }
}
