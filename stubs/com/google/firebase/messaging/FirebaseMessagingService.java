/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, whose
 * served artifact drags in the real firebase-iid). Google's push server is not here: whoever plays
 * it hands a RemoteMessage to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
