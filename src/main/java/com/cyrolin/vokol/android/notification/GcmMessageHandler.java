/*
 * Turns incoming push messages into a system notification. onMessageReceived pulls the text from
 * the payload, and postNotification builds a notification that opens MessageListActivity when
 * tapped.
 */
package com.cyrolin.vokol.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.MessageListActivity;

import org.springframework.util.StringUtils;

public class GcmMessageHandler extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only the "default" key of the payload is read, and any other keys are ignored.
        String message = data.getString("default");
        postNotification(message, getApplicationContext());
    }

    private void postNotification(String pushMessage, Context context) {
        // StringUtils.isEmpty is true for both null and "", so a payload without the "default" key
        // posts nothing.
        if (StringUtils.isEmpty(pushMessage)) {
            Log.d("Notification", "Push notification message was empty! Not posting notification.");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MessageListActivity.class);
        // The request code is the current epoch time in whole seconds. For example, 1700000000500
        // ms becomes 1700000000. With FLAG_ONE_SHOT, the pending intent can be sent only once.
        PendingIntent mainNavigationIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() / 1000L), intent, PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Message Received!")
                .setContentText(pushMessage)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushMessage))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(mainNavigationIntent)
                .setAutoCancel(true)
                .build();

        // The id is a fixed resource constant, so each new message replaces the previously shown
        // notification rather than stacking beside it.
        manager.notify(R.string.notification_number, notification);
    }


}
