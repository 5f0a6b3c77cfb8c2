// Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase.auth), written for this project:
// e-mail/password accounts held in memory for this process; no network.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final Map<String, FirebaseUser> users = new LinkedHashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Makes an account and signs it in; fails for an e-mail already used or a password under 6 characters. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Failures here are IllegalArgumentException or IllegalStateException, where Firebase
        // gives FirebaseAuthWeakPasswordException or FirebaseAuthUserCollisionException; the
        // e-mail is never checked for format or emptiness, unlike Firebase.
        if (password == null || password.length() < 6) {
            return Tasks.forException(new IllegalArgumentException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), email);
        users.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    /** Signs in an account made in this process; a wrong e-mail or password fails the task. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null || !passwords.get(email).equals(password)) {
            // Firebase fails with FirebaseAuthInvalidUserException or
            // FirebaseAuthInvalidCredentialsException; here both are IllegalStateException.
            return Tasks.forException(new IllegalStateException(user == null
                    ? "There is no user record corresponding to this identifier."
                    : "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
