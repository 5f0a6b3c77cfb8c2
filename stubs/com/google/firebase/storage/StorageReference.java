// Stand-in for Firebase Cloud Storage's StorageReference (com.google.firebase.storage), written for this project:
// a reference to the bucket root; the app calls nothing on it.
package com.google.firebase.storage;

/**
 * Has no child(), putFile or getDownloadUrl, unlike Firebase's StorageReference.
 */
public class StorageReference {
    StorageReference() {
    }
}
