/*
 * Sends one vote for a poll to the server with PUT and merges the server's reply into the Vokol
 * application state. The poll_id and poll_answer_id intent extras go into a small JSON body, and
 * the poll id also goes into the URL path. On HTTP 200 the reply is parsed by
 * VokolPollUpdateJSONHandler. The parsed poll becomes the selected poll, and its answer list
 * replaces that poll's entry in the shared poll-id-to-answers map. Errors are logged and saved as
 * the exception message, and the poll-result-downloaded broadcast is sent last in every case.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.model.VokolPollAnswer;
import com.cyrolin.vokol.android.service.handler.VokolPollUpdateJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VokolPollUpdateService extends IntentService {
	private static final String TAG = "VokolPollUpdateService";
	
	URL[] urls;

    public VokolPollUpdateService() {
        super("VokolPollUpdateService");
    }
    
    /**
     * The system calls this to perform work.
     * This is a worker thread and we need to do the work in background.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		boolean success = false;
		
		try{
			Bundle extras = intent.getExtras();
			
			// A null extras Bundle throws here, and the catch turns that into the stored exception
			// message.
			String poll_id = extras.getString("poll_id");
			String poll_answer_id = extras.getString("poll_answer_id");
			
    		String targetURL = "https://api.sample-host.example/index.php/api/update/vote/"+poll_id;
        	URL url = new URL(targetURL);
        	
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(false);
    		connection.setInstanceFollowRedirects(true);
    		connection.setDoInput(true);
    		// setDoOutput(true) is needed before getOutputStream below, since HttpURLConnection
    		// otherwise refuses to open a request body.
    		connection.setDoOutput(true);
    		connection.setRequestMethod("PUT");
    		connection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
    		connection.setRequestProperty("Content-type", "application/json");
    		connection.setUseCaches(false);
			connection.connect();
	    	
	    	// Write the vote data
	    	DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
	    	// For poll 7 and answer 31 the body is {"poll_id":"7","poll_answer_id":"31"}; both
	    	// values are strings because the extras held strings.
	    	JSONObject jsonNotification = new JSONObject();
	    	jsonNotification.put("poll_id", poll_id);
	    	jsonNotification.put("poll_answer_id", poll_answer_id);
	    	
	    	// writeBytes keeps only the low eight bits of each char, so the bytes match the JSON
	    	// text only when every character is below 256.
	    	wr.writeBytes(jsonNotification.toString());
	    	wr.flush();
	    	// The body must be written and closed before getResponseCode, which completes the
	    	// exchange and reads the status.
	    	wr.close();
	    	
	    	
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();

				// Get the JSON
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 4096);
		        
		        StringBuilder builder = new StringBuilder();

		        String line;
		        while ((line = reader.readLine()) != null) {
		        	builder.append(line);
		        }
		        reader.close();
		        
		        // Parse the JSON
		        VokolPollUpdateJSONHandler parser = new VokolPollUpdateJSONHandler();
		        parser.parse(builder.toString());
		        
		        // Update global list
		        Vokol vokol = (Vokol)getApplicationContext();
		        // The new entry is put into the map this getter returns, and that same map is then
		        // handed back to the setter below.
		        Map<String, List<VokolPollAnswer>> mapPollIdToAnswerList = vokol.getMapPollIdToAnswerList(); 
		        VokolPoll poll = parser.getPoll();
		        
		        // Update selected poll
		        vokol.setSelectedPoll(poll);
		        
		        // Put answer list and update the map
		        List<VokolPollAnswer> listVokolPollAnswer = parser.getListAnswer();
		        // Keys are the poll's database id as text, so poll 7 is stored under "7". An
		        // existing entry loses its old answers, and a new poll id adds an entry.
		        mapPollIdToAnswerList.put(String.valueOf(poll.getDbId()), listVokolPollAnswer);
		        
		        
		        vokol.setMapPollIdToAnswerList(mapPollIdToAnswerList);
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
        // Sent on both success and failure; receivers check the selected poll or the exception
        // message to tell which it was.
        publishIntent.setAction(getString(R.string.broadcast_action_poll_result_downloaded));
        getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
