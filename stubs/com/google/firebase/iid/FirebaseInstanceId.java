/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real token comes from
 * Google's servers, so this one is generated, once per process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here; the library's getToken gives null until a token has been fetched.
     */
    public String getToken() {
        return token;
    }
}
