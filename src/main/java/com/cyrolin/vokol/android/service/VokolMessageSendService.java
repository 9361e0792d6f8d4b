/*
 * Intent service that sends one user message: it reads recipient_id and message from the intent
 * extras, PUTs them as a JSON object with a device-id header, and parses the reply with
 * VokolMessageSendJSONHandler. The application's exception message serves as the result. It is
 * cleared at the start, then holds the server's error text, an HTTP status or an exception string.
 * The message-send broadcast follows every attempt.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.service.handler.VokolMessageSendJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VokolMessageSendService extends IntentService {

    private static final String TAG = "VokolMessageSendService";

    URL urls[];

    public VokolMessageSendService() {
        super("VokolMessageSendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // bSuccess turns true only for a 200 reply whose parsed error message Utils.isStringEmpty
        // accepts; clearing the exception message first keeps an older error from looking like
        // this request's.
        boolean bSuccess = false;

        // clear the exception message
        ((Vokol) getApplicationContext()).setExceptionMessage(null);

        try {
            HttpURLConnection httpConnection = null;

            URL url = new URL("https://api.eventapp.example/index.php/api/create/22/usermessage");
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setAllowUserInteraction(false);
            httpConnection.setInstanceFollowRedirects(true);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            // This is a PUT with doOutput set; request properties must be set before connect,
            // because HttpURLConnection rejects changes once connected.
            httpConnection.setRequestMethod("PUT");
            httpConnection.setRequestProperty("device-id", Utils.getUdid(getApplicationContext()));
            httpConnection.setRequestProperty("Content-type", "application/json");
            httpConnection.setUseCaches(false);
            httpConnection.connect();

            // before write, read data from the intent
            Bundle extras = intent.getExtras();
            // A missing extras bundle throws a NullPointerException, caught below, and absent keys
            // give null strings.
            String recipientId = extras.getString("recipient_id");
            String message = extras.getString("message");

            DataOutputStream wr = new DataOutputStream(httpConnection.getOutputStream());

            JSONObject jObject = new JSONObject();
            // With org.json, put with a null value removes the key, so a null recipient or message
            // is left out; for "7" and "hi" the body is {"recipient_id":"7","message":"hi"}.
            jObject.put("recipient_id", recipientId);
            jObject.put("message", message);
            wr.write(jObject.toString().getBytes("UTF-8"));

            wr.flush();
            wr.close();

            // getResponseCode completes the exchange after the body stream is closed; a non-200
            // status stores text such as "HTTP 500" as the exception message.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 200
                InputStream is = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);
                String line = null;

                StringBuilder builder = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }

                reader.close();

                VokolMessageSendJSONHandler jsonHandler = new VokolMessageSendJSONHandler();
                jsonHandler.parse(builder.toString());

                ((Vokol) getApplicationContext()).setExceptionMessage(jsonHandler.getErrorMessage());

                // The handler's error text was stored just before, so a non-empty value both marks
                // failure and stays readable on the application.
                if (Utils.isStringEmpty(jsonHandler.getErrorMessage())) {
                    bSuccess = true;
                }
            } else {
                ((Vokol) getApplicationContext()).setExceptionMessage("HTTP " + httpConnection.getResponseCode());
            }
            httpConnection.disconnect();

        } catch (Exception ex) {
            ex.printStackTrace();
            ((Vokol) getApplicationContext()).setExceptionMessage(ex.toString());
            Log.e(TAG, ex.toString());
        }

        if (!bSuccess) {
            Log.e(TAG, "ERROR downloading message send feed");
        }

        // create the broadcast intent
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(getString(R.string.broadcast_action_message_send_downloaded));
        getBaseContext().sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
