/*
 * Background job that downloads the conference speaker list over a plain HTTP GET. It parses the
 * reply with VokolSpeakerFeedJSONHandler, stores the speakers on the application object and
 * replaces them in the local database. Whatever the outcome, it then broadcasts a completion
 * action so that listeners can refresh.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.service.handler.VokolSpeakerFeedJSONHandler;
import com.cyrolin.vokol.android.util.DbUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class TwitterFeedService extends IntentService {

    private static final String TAG = "TwitterFeedService";
    URL[] urls;

    public TwitterFeedService() {
        super("TwitterFeedService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            URL url = new URL(ApiConstants.BASE_URL + "list/" + ApiConstants.CONFERENCE_ID + "/speaker");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.connect();

            // A non-200 status skips parsing and storing, but the completion broadcast below is
            // still sent.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String response = "";
                InputStream is = connection.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
                String line = null;
                StringBuilder sb = new StringBuilder();
                // Lines are concatenated without separators, so the parser receives the body with
                // its line breaks removed.
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                response = sb.toString();
                VokolSpeakerFeedJSONHandler mapper = new VokolSpeakerFeedJSONHandler();
                mapper.parse(response);
                Vokol vApp = (Vokol) getApplicationContext();
                List<VokolSpeaker> listSpeaker = mapper.getSpeakerList();
                // The application's list is set even when the parsed list is null or empty.
                vApp.setListSpeaker(mapper.getSpeakerList());
                // The database is cleared and refilled only when the parsed list is non-empty, so
                // an empty reply leaves the stored speakers untouched.
                if (listSpeaker != null && listSpeaker.size() > 0) {
                    DbUtils.dbDeleteSpeakerAll(vApp);
                    for (VokolSpeaker speaker : listSpeaker) {
                        // A failure on one speaker is logged and does not stop the remaining ones
                        // from being stored.
                        try {
                            DbUtils.dbReplaceSpeaker(vApp, speaker);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                }
            }
            // This is reached only when no exception occurred. A failure jumps past disconnect to
            // the catch block.
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // The error text is saved on the application so that a receiver of the broadcast can
            // show it.
            Vokol vApp = (Vokol) getApplicationContext();
            vApp.setExceptionMessage(e.toString());
            Log.e(TAG, e.toString());
        }
        // Sent on every path, whether the download succeeded, returned a non-200 status or threw
        // an exception.
        Intent localIntent = new Intent();
        localIntent.setAction(getString(R.string.broadcast_action_twitter_feed_downloaded));
        getBaseContext().sendBroadcast(localIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started rather than bound, so binding is not supported.
        return null;
    }
}
