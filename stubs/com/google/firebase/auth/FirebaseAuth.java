/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), whose phone sign-in
 * needs Google's servers. Signing in succeeds only with the code that PhoneAuthProvider made for
 * the number; the signed-in user is then kept for getCurrentUser(). Only the members the app calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Completes at once and checks the code locally; in firebase-auth this task completes later,
     * after the servers answer.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!credential.isValid()) {
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        }
        currentUser = new FirebaseUser(credential.getPhoneNumber());
        return Tasks.forResult(new AuthResult() {
        });
    }
}
