/* Stand-in for firebase-auth's AuthResult (see FirebaseAuth): the app reads nothing of it. */
package com.google.firebase.auth;

/**
 * Declares no members, unlike firebase-auth's AuthResult.
 */
public interface AuthResult {
}
