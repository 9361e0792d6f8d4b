package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.service.handler.VokolUserGetJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * IntentService that uploads the file named in the "filename" extra as a multipart POST and stores
 * the returned user on the application.
 */
public class VokolProfileImageUploadService extends IntentService {
	private static final String TAG = "ImageUploadService";
	
	URL[] urls;

    public VokolProfileImageUploadService() {
        super("VokolProfileImageUploadService");
    }
    
    /**
     * The system calls this to perform work.
     * This is a worker thread and we need to do the work in background.
     */
	@Override
	protected void onHandleIntent(Intent intent) {
		boolean success = false;
		
		// clear the exception message
		((Vokol)getApplicationContext()).setExceptionMessage(null);
		
		try{    		
			Bundle extras = intent.getExtras();
			
			String filepath = extras.getString("filename");
			
			String user_id = extras.getString("user_id");
			// The "user_id" extra goes straight into the path; a missing one gives a path ending
			// in "null".
			String uploadUrl = "https://api.sample-host.example/index.php/api/upload/user/"+user_id;
			
			//Prepare the parameters for posting
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Special field - name
			NameValuePair nameValuePair = new BasicNameValuePair("name", "profile");
		    nameValuePairs.add(nameValuePair);
			nameValuePair = new BasicNameValuePair("image", filepath);
		    nameValuePairs.add(nameValuePair);
		
		    HttpClient client = new DefaultHttpClient();

		    HttpContext localContext = new BasicHttpContext();
		    HttpPost httpPost = new HttpPost(uploadUrl);
		    
		    httpPost.addHeader("device-id", Utils.getUdid(getApplicationContext()));

		    MultipartEntity multi_entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		    for (int i = 0; i < nameValuePairs.size(); i++) {
		        // Only the "image" entry is sent as a file part; every other pair goes as a plain
		        // string part.
		        if (nameValuePairs.get(i).getName().equalsIgnoreCase("image")) {
		            // If the key equals to "image", we use FileBody to transfer the
		            // data
		            multi_entity
		                    .addPart(nameValuePairs.get(i).getName(), new FileBody(
		                            new File(nameValuePairs.get(i).getValue())));
		        } else {
		            // Normal string data
		            multi_entity.addPart(nameValuePairs.get(i).getName(), new StringBody(
		                    nameValuePairs.get(i).getValue()));
		        }
		    }

		    httpPost.setEntity(multi_entity);
		
		    // Whatever body comes back is handed to the parser; a status other than 200 is recorded
		    // as the error below.
		    HttpResponse response = client.execute(httpPost,
		            localContext);
		 
		    // Get the JSON
			String responseString = EntityUtils.toString(response.getEntity());
			client.getConnectionManager().shutdown();
			
	        // Parse the JSON
	        VokolUserGetJSONHandler parser = new VokolUserGetJSONHandler();
	        parser.parse(responseString);
	        
	        // Update global user
	        Vokol vokol = (Vokol)getApplicationContext();
	        VokolUser user = parser.getUser();
	        // A null user keeps the current user, yet success is still set to true.
	        if(user != null){
	        	vokol.setThisUser(user);
	        }
	        if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
	        	vokol.setExceptionMessage(response.getStatusLine().toString());
	        }
	        
	        success = true;
		} catch (Exception e) {
			e.printStackTrace();
			((Vokol)getApplicationContext()).setExceptionMessage(e.toString());
			Log.e(TAG, e.toString());
		}
		
		if (success == false) Log.e(TAG, "ERROR uploading profile image");
        
        // Publish an intent to inform the the feed has been downloaded (including error)
        Intent publishIntent = new Intent();
        publishIntent.setAction(getString(R.string.broadcast_action_profile_image_uploaded));
        getBaseContext().sendBroadcast(publishIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
