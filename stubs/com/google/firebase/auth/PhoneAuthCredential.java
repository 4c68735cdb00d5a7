/* Stand-in for firebase-auth's PhoneAuthCredential (see FirebaseAuth): a number and a typed code. */
package com.google.firebase.auth;

public class PhoneAuthCredential {

    private final String phoneNumber;
    private final String smsCode;
    /**
     * Decided when the credential is made; firebase-auth checks the code only at sign-in.
     */
    private final boolean valid;

    PhoneAuthCredential(String phoneNumber, String smsCode, boolean valid) {
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
        this.valid = valid;
    }

    public String getSmsCode() {
        return smsCode;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }

    boolean isValid() {
        return valid;
    }
}
