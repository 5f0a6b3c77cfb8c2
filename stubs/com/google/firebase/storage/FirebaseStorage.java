// Stand-in for Firebase Cloud Storage's FirebaseStorage (com.google.firebase.storage), written for this project:
// the app only holds a root reference and never uploads or downloads.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
