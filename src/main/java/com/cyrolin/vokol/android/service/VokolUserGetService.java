/*
 * Loads one profile from a fixed profile endpoint and makes it the application's current user. A
 * GET with the device-id header is sent, and only an HTTP 200 body is read and parsed by
 * VokolUserGetJSONHandler. Exceptions are logged and saved as the exception message. The
 * profile-get-downloaded broadcast is sent after every attempt.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolUserGetJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class VokolUserGetService extends IntentService {
	private static final String TAG = "VokolUserGetService";
	
	URL[] urls;

    public VokolUserGetService() {
        super("VokolUserGetService");
    }
    
    /**
     * The system calls this to perform work.
     * This is a worker thread and we need to do the work in background.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			URL url = new URL("https://api.sample-host.example/index.php/api/profile/22");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(false);
    		connection.setInstanceFollowRedirects(true);
    		connection.setRequestMethod("GET");
    		connection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
			connection.connect();
        
			// Any other status leaves the current user as it was and still reaches the broadcast.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();

				// Get the JSON
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 4096);
		        
		        StringBuilder builder = new StringBuilder();

		        String line;
		        // Lines are appended without their terminators; JSON whitespace between tokens is
		        // not needed, so parsing is unaffected.
		        while ((line = reader.readLine()) != null) {
		        	builder.append(line);
		        }
		        reader.close();
		        
		        // Parse the JSON
		        VokolUserGetJSONHandler parser = new VokolUserGetJSONHandler();
		        parser.parse(builder.toString());
		        
		        // Update global user
		        Vokol vokol = (Vokol)getApplicationContext();
		        // The parser's user is handed to setThisUser exactly as returned.
		        vokol.setThisUser(parser.getUser());
		    }
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			((Vokol)getApplicationContext()).setExceptionMessage(e.toString());
			Log.e(TAG, e.toString());
		}
        
        // Publish an intent to inform the the feed has been downloaded (including error)
        Intent publishIntent = new Intent();
        // Receivers get this broadcast on failure too and must check the current user or the
        // exception message.
        publishIntent.setAction(getString(R.string.broadcast_action_profile_get_downloaded));
        getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
