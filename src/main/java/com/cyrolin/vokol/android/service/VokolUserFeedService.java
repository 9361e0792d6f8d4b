/*
 * Fetches the full user list from a fixed endpoint on IntentService's worker thread and stores it
 * on the Vokol application object. A GET carrying the device-id header is sent. Only an HTTP 200
 * body is read, joined into one string and parsed by VokolUserFeedJSONHandler. Any exception is
 * logged and its text saved as the application's exception message. The profile-feed-downloaded
 * broadcast goes out after every attempt, whether it succeeded or not.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolUserFeedJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VokolUserFeedService extends IntentService {
	private static final String TAG = "VokolUserFeedService";
	
	URL[] urls;

    public VokolUserFeedService() {
        super("VokolUserFeedService");
    }
    
    /**
     * The system calls this to perform work.
     * This is a worker thread and we need to do the work in background.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			URL url = new URL("https://api.sample-host.example/index.php/api/list/22/alluser");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(false);
    		connection.setInstanceFollowRedirects(true);
    		connection.setRequestMethod("GET");
    		connection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
			connection.connect();
        
			// A non-200 status leaves the stored user list unchanged and records no message; only
			// the broadcast follows.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();

				// Get the JSON
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 4096);
		        
		        StringBuilder builder = new StringBuilder();

		        String line;
		        // Line terminators are dropped, so the pieces join straight together, which does
		        // not change how the JSON parses.
		        while ((line = reader.readLine()) != null) {
		        	builder.append(line);
		        }
		        reader.close();
		        
		        // Parse the JSON
		        VokolUserFeedJSONHandler parser = new VokolUserFeedJSONHandler();
		        parser.parse(builder.toString());
		        
		        // Update global list
		        Vokol vokol = (Vokol)getApplicationContext();
		        parser.getUserList();
		        // The parser's list is passed to the application as is, with no merge against
		        // earlier data here.
		        vokol.setListUser(parser.getUserList());
		    }
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			((Vokol)getApplicationContext()).setExceptionMessage(e.toString());
			Log.e(TAG, e.toString());
		}
        
        // Publish an intent to inform the the feed has been downloaded (including error)
        Intent publishIntent = new Intent();
        // Sent on both success and failure, so receivers must inspect the user list or the
        // exception message.
        publishIntent.setAction(getString(R.string.broadcast_action_profile_feed_downloaded));
        getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only from started intents.
		return null;
	}
}
