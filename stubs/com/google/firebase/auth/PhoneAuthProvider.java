/*
 * Stand-in for firebase-auth's PhoneAuthProvider (see FirebaseAuth). No SMS can be sent here:
 * verifyPhoneNumber makes a 6-digit code for the number and logs it with android.util.Log (tag
 * "PhoneAuthProvider"), where the user reads it in place of the SMS.
 */
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    /** The codes sent, by verification id: {phone number, code}. */
    private static final Map<String, String[]> sent = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * Ignores timeout and unit, which firebase-auth uses as the wait for SMS auto-retrieval, and
     * never calls onVerificationCompleted, which the real provider calls when a code is retrieved
     * or the number is checked instantly.
     */
    public void verifyPhoneNumber(String number, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // spaces, dashes and brackets are only formatting: the number is "+" and its digits
        final String phoneNumber = number == null ? null : number.replaceAll("[\\s()-]", "");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]{6,15}")) {
                    callbacks.onVerificationFailed(new FirebaseException("The phone number is invalid: " + phoneNumber));
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                String verificationId = UUID.randomUUID().toString();
                sent.put(verificationId, new String[]{phoneNumber, code});
                Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": your verification code is " + code);
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        String[] numberAndCode = verificationId == null ? null : sent.get(verificationId);
        boolean valid = numberAndCode != null && numberAndCode[1].equals(smsCode);
        return new PhoneAuthCredential(numberAndCode == null ? null : numberAndCode[0], smsCode, valid);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
