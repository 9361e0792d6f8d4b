/*
 * Registers this device's push id with the conference backend through a blocking HTTP POST. It
 * also keeps a process-wide GCM token in a lazily created singleton. Because
 * registerTokenWithVokol performs network I/O on the caller's thread, it must be called off the
 * main thread.
 */
package com.cyrolin.vokol.android.notification;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cyrolin.vokol.android.service.ApiConstants;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class NotificationSupport {

    private static final String TAG = "NotficationSupport";
    /**
     * Created on first getInstance call. The method is synchronized on the class, so concurrent
     * first calls still produce one instance.
     */
    private static NotificationSupport instance = null;
    /**
     * Set and read through the accessors below. registerTokenWithVokol takes its id as a parameter
     * instead of reading this field.
     */
    private String gcmToken;

    private NotificationSupport() {
    }

    public synchronized static NotificationSupport getInstance() {
        if (instance == null) {
            instance = new NotificationSupport();
        }
        return instance;
    }

    public void registerTokenWithVokol(String userGcmId, Context context) {
        try {
            String url = ApiConstants.BASE_URL + "updateGcmid";
            Log.d("NotficationSupport", url);
            URL urlToRequest = new URL(url);
            URLConnection urlConnection = urlToRequest.openConnection();
            HttpURLConnection connection  = (HttpURLConnection) urlConnection;
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Besides the form body, the device id and conference id are also sent as request
            // headers.
            connection.setRequestProperty("device-id", Utils.getUdid(context));
            connection.setRequestProperty("conference_id", ApiConstants.CONFERENCE_ID);

            // Builds a form-encoded body of the form conference_id=…&gcm_id=…, with each value
            // percent-encoded by Uri.Builder.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("conference_id", ApiConstants.CONFERENCE_ID)
                    .appendQueryParameter("gcm_id", userGcmId);
            String query = builder.build().getEncodedQuery();
            // Opening the output stream connects implicitly, so the body is fully written before
            // connect() is reached, and that later call has no further effect.
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            outputStream.close();
            connection.connect();

            // The reply is read and logged only for HTTP 200. Any other status ends the method
            // without a log entry.
            int status_code = connection.getResponseCode();
            if (status_code==HttpURLConnection.HTTP_OK) {
                String response = "";
                InputStream is = connection.getInputStream();
                // readLine drops line breaks, so a multi-line reply is logged as one joined
                // string.
                BufferedReader rd = new BufferedReader(new InputStreamReader(is), 4096);
                String line = null;
                StringBuilder sb = new StringBuilder();
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }
                rd.close();
                response = sb.toString();
                Log.i(TAG, "Received reply from registering for push notifications with Vokol server: " + response);
            }
        } catch (Exception error) {
            error.printStackTrace();
            Log.i(TAG, "Vokol push notification registration error.");
        }
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

}
