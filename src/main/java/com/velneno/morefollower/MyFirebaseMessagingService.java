/*
 * Handles Firebase Cloud Messaging messages. The data payload becomes a system notification plus a
 * stored support-message row, and the notification payload becomes a notification of its own. Both
 * paths go through sendNotification, which makes sure the channel exists and posts under one fixed
 * id, so the latest notification replaces the earlier one. The parsed fields are instance state,
 * overwritten on each message.
 */
package com.velneno.morefollower;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id shared by channel creation and every notification built here.
     */
    private final String CHANNEL_ID = "likemonster_notification_channel";
    private final int NOTIFICATION_ID = 1;
    long time;
    JSONObject jsonObject;
    String icerik, title, nick;
    int type;
    DatabaseHelper db;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new database helper is created for each received message.
        db = new DatabaseHelper(MyFirebaseMessagingService.this);
        // The data map is read as JSON. If a key is missing, the fields after it stay empty (type
        // 0), not the values that the previous message left in them.
        if (remoteMessage.getData().size() > 0) {
            // The data map holds strings; getInt still parses a numeric string such as "2" into 2.
            jsonObject = new JSONObject(remoteMessage.getData());
            time = System.currentTimeMillis();
            icerik = title = nick = null;
            type = 0;
            try {
                icerik = jsonObject.getString("body");
                title = jsonObject.getString("title");
                type = jsonObject.getInt("type");
                nick = jsonObject.getString("nick");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Type 0 also covers a missing or unparsable type. When this process is in the
            // foreground, the splash screen is launched as well, and NEW_TASK is needed because a
            // service is starting an activity.
            if (type == 0) {
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(myProcess);
                boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                if (!isInBackground) {
                    sendNotification(title, icerik);
                    Intent i = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
                    startActivity(i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    sendNotification(title, icerik);
                }
            }
            // Both branches post the notification and store the message with source "elseApp", the
            // receive time, the nick and a status of 0, so every data message is saved whatever
            // its type.
            if (type == 2) {
                sendNotification(title, icerik);
                db.mesajEkle(icerik, "elseApp", time, nick, 0);
            } else {
                sendNotification(title, icerik);
                db.mesajEkle(icerik, "elseApp", time, nick, 0);
            }
        }
        // The notification payload is handled separately; a message that carries both payloads
        // posts twice, and the second post replaces the first under the same id.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Tapping the notification opens CanliDestekActivity as a fresh task. The fixed NOTIFICATION_ID
     * means each new notification replaces the previous one instead of stacking.
     */
    private void sendNotification(String title, String body) {
        createNotificationChannel();
        // CLEAR_TASK together with NEW_TASK makes a tap start the support screen in a fresh task.
        Intent intent = new Intent(this, CanliDestekActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MyFirebaseMessagingService.this);
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());
    }

    private void createNotificationChannel() {
        // Channels exist only from API 26; creating one with an id that already exists changes
        // nothing beyond its name and description, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Notificaion";
            String description = "Like Monster notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
