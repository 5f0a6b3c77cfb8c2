// Stand-in for Firebase Authentication's AuthResult (com.google.firebase.auth), written for this project.
package com.google.firebase.auth;

/**
 * Has no getUser(), unlike Firebase's AuthResult.
 */
public interface AuthResult {
}
