/*
 * Downloads the poll list from a fixed list endpoint on IntentService's worker thread, parses it,
 * and stores the polls and the per-poll answer map on the Vokol application object. onHandleIntent
 * sends a GET with a device-id header and reads the body only on HTTP 200. It hands that text to
 * VokolPollFeedJSONHandler and copies the handler's two results into the application. Any
 * exception is logged and its text is saved as the application's exception message. A
 * poll-feed-downloaded broadcast is sent at the end in every case, so listeners must read the
 * application state to tell success from failure.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolPollFeedJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VokolPollFeedService extends IntentService {
	private static final String TAG = "VokolPollFeedService";
	
	URL[] urls;

    public VokolPollFeedService() {
        super("VokolPollFeedService");
    }
    
    /**
     * The system calls this to perform work.
     * This is a worker thread and we need to do the work in background.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Set only after both parsed results are stored; it drives the error log below and nothing
		// else.
		boolean success = false;
		
		try{
			URL url = new URL("https://api.sample-host.example/index.php/api/list/22/poll");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(false);
    		connection.setInstanceFollowRedirects(true);
    		connection.setRequestMethod("GET");
    		// The device-id value comes from Utils.getUdid, the same header every
    		// HttpURLConnection and HttpClient request in these services carries.
    		connection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
			connection.connect();
        
			// Any other status skips parsing and leaves the stored polls as they were, but control
			// still falls through to the broadcast.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();

				// Get the JSON
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 4096);
		        
		        StringBuilder builder = new StringBuilder();

		        String line;
		        // readLine strips line terminators, so lines are joined with nothing between them:
		        // "{\"a\":" then "1}" become {"a":1}, which JSON parsing treats the same.
		        while ((line = reader.readLine()) != null) {
		        	builder.append(line);
		        }
		        reader.close();
		        
		        // Parse the JSON
		        VokolPollFeedJSONHandler parser = new VokolPollFeedJSONHandler();
		        parser.parse(builder.toString());
		        
		        // Update global list
		        Vokol vokol = (Vokol)getApplicationContext();
		        // The poll list and the answer map come from the same parse, so they are stored
		        // one right after the other.
		        vokol.setListPoll(parser.getPollList());
		        vokol.setMapPollIdToAnswerList(parser.getMapPollIdToAnswerList());
		        
		        success = true;
		    }
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			((Vokol)getApplicationContext()).setExceptionMessage(e.toString());
			Log.e(TAG, e.toString());
		}
		
		if (success == false) Log.e(TAG, "ERROR downloading DAY feed");
        
        // Publish an intent to inform the the feed has been downloaded (including error)
        Intent publishIntent = new Intent();
        // The action string is a resource, so receivers must register for the same R.string value
        // to hear this.
        publishIntent.setAction(getString(R.string.broadcast_action_poll_feed_downloaded));
        getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through started intents,
		// which IntentService handles one at a time.
		return null;
	}
}
