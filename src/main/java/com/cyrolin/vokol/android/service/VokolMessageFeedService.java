/*
 * Intent service that GETs the message list over HttpURLConnection, with the Utils.getUdid value
 * as a device-id header. It parses the body with VokolMessageFeedJSONHandler and stores the result
 * on the Vokol application object. Exceptions are logged and copied into the application's
 * exception message. The message-feed broadcast is sent after every handled intent, whatever
 * happened.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolMessageFeedJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VokolMessageFeedService extends IntentService {

    private static final String TAG = "VokolMessageFeedService";

    URL urls[];

    public VokolMessageFeedService() {
        super("VokolMessageFeedService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            HttpURLConnection httpConnection = null;

            URL url = new URL("https://api.eventapp.example/index.php/api/list/22/allusermessage");
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setAllowUserInteraction(false);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
            httpConnection.connect();

            // Only a 200 reply is read; any other status leaves the stored message list unchanged
            // and, unlike an exception, sets no exception message or log entry.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
                String line = null;

                StringBuilder builder = new StringBuilder();

                // Lines are appended without their terminators, so the handler sees the whole body
                // as one line of text.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();

                VokolMessageFeedJSONHandler jsonHandler = new VokolMessageFeedJSONHandler();
                jsonHandler.parse(builder.toString());

                // set the message list
                ((Vokol) getApplicationContext()).setListMessage(jsonHandler.getMessageList());

            }
            httpConnection.disconnect();

        } catch (Exception ex) {
            ex.printStackTrace();
            ((Vokol) getApplicationContext()).setExceptionMessage(ex.toString());
            Log.e(TAG, ex.toString());
        }

        // create the broadcast intent
        Intent broadcastIntent = new Intent();
        // Sent even after a failure, and only after any exception message has been set, so a
        // receiver can check the application state when the broadcast arrives.
        broadcastIntent.setAction(getString(R.string.broadcast_action_message_feed_downloaded));
        getBaseContext().sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
