/* Stand-in for firebase-auth's FirebaseUser (see FirebaseAuth): the signed-in phone number. */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String phoneNumber;

    /**
     * A concrete class here; firebase-auth's FirebaseUser is abstract.
     */
    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
