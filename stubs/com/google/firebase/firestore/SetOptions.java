// Stand-in for Cloud Firestore's SetOptions (com.google.firebase.firestore), written for this project.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    /** set() with this option merges the given fields into the stored document instead of replacing it. */
    public static SetOptions merge() {
        return MERGE;
    }
}
