package com.zalrilin.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.c4.oversea.and.finalwar.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalrilin.academe.platform.oversea.PlatformOverseaActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Each notification gets a new id so earlier ones stay visible. The count restarts at 0 with
     * the process.
     */
    private static int nid = 0;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Data payloads are only logged; nothing else is done with them.
            handleNow();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String title = remoteMessage.getNotification().getTitle();
            // The title may carry a push id after '#'; a push without a title shows only its body
            String[] titles = title == null ? new String[]{null} : title.split("#");
            Log.d(TAG, "Message Notification title: " + remoteMessage.getNotification().getTitle());
            // Only the text before the first '#' is shown, e.g. "Sale#42" displays "Sale".
            sendNotification(titles[0], remoteMessage.getNotification().getBody());

            // Only titles that contain '#' reach the game. For "Sale#42" it sends pushId "42" and
            // the full title "Sale#42". Text after a second '#' is not in pushId.
            if(titles.length > 1) {
                JSONObject data = new JSONObject();
                try {
                    data.put("pushId", titles[1]);
                    data.put("title", title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Cocos2dxHelper.nativeSendMessageP2G("onFireBaseNotificationReceived", data.toString());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }


    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param title notification title.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title,String messageBody) {
        Intent intent = new Intent(this, PlatformOverseaActivity.class);
        // Brings an existing PlatformOverseaActivity to the front and clears the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each notification's id is its request code, so each has its own intent. FLAG_ONE_SHOT
        // lets that intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, nid /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                    .setColor(Color.RED);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again is allowed, so this runs for every notification.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Posted under the current id, then the counter moves on for the next one.
        notificationManager.notify(nid, notificationBuilder.build());
        nid++;
    }
}
