/*
 * Intent service that GETs the interest list with HttpURLConnection, sending the Utils.getUdid
 * value as a device-id header. It parses the body with VokolInterestFeedJSONHandler and stores the
 * list on the Vokol application object. Exceptions are logged and copied into the application's
 * exception message, and bSuccess records whether a 200 reply was parsed and stored. The
 * interest-feed broadcast is sent after every handled intent, so receivers must read the
 * application state to learn the outcome.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolInterestFeedJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VokolInterestFeedService extends IntentService {

    private static final String TAG = "InterestFeedService";

    URL urls[];

    public VokolInterestFeedService() {
        super("VokolInterestFeedService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean bSuccess = false;
        try {
            HttpURLConnection httpConnection = null;

            URL url = new URL("https://api.eventapp.example/index.php/api/list/22/interest");
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setAllowUserInteraction(false);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
            httpConnection.connect();

            // Any status other than 200 skips parsing, leaves the stored list as it was and sets
            // no exception message; only the log line below notes it.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
                String line = null;

                StringBuilder builder = new StringBuilder();

                // readLine drops line terminators, so a body spread over several lines is joined
                // with no separator before parsing.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();

                VokolInterestFeedJSONHandler jsonHandler = new VokolInterestFeedJSONHandler();
                jsonHandler.parse(builder.toString());

                // set the interest list
                ((Vokol) getApplicationContext()).setListInterest(jsonHandler.getInterestList());

                // Reached only if parsing and storing threw nothing, since an exception jumps
                // straight to the catch.
                bSuccess = true;
            }
            httpConnection.disconnect();

        } catch (Exception ex) {
            ex.printStackTrace();
            ((Vokol) getApplicationContext()).setExceptionMessage(ex.toString());
            Log.e(TAG, ex.toString());
        }

        if (!bSuccess) {
            Log.e(TAG, "ERROR downloading DAY feed");
        }

        // create the broadcast intent
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(getString(R.string.broadcast_action_interest_feed_downloaded));
        getBaseContext().sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
