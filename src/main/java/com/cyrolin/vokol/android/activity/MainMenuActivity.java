/*
 * Hosts the main menu list fragment and starts a background push registration each time the
 * activity is created. A worker task first checks that Google Play Services is available, then
 * asks InstanceID for a GCM token for the sender id from resources, and passes the token to
 * NotificationSupport with the application context. Every failure just ends the task with false,
 * and nothing is retried.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.fragment.MainMenuListFragment;
import com.cyrolin.vokol.android.notification.NotificationSupport;

import java.io.IOException;
import java.util.Random;

public class MainMenuActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This also runs when the activity is recreated, for example after a rotation, so one
        // session can request a token more than once.
        registerPushNotifications();
    }

    @Override
    protected Fragment getFragment() {
        MainMenuListFragment f = new MainMenuListFragment();
        return f;
    }

    /**
     * Registers the device to receive Google Push notifications
     */
    private void registerPushNotifications() {
        new AsyncTask<Object, Object,Object>() {
            @Override
            protected Object doInBackground(Object... args) {
                // Stops before touching InstanceID when the availability check fails.
                if (!checkPlayServices()) {
                    return false;
                }

                Random rand = new Random();
                String token;
                InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                String senderId = getResources().getString(R.string.gcm_defaultSenderId);
                try {
                    // getToken blocks on network I/O, which is why this runs in doInBackground
                    // rather than on the main thread.
                    token = instanceID.getToken(senderId, "GCM");
                    Log.d("MainMenuActivity", "GCM Registration Token received");
                    NotificationSupport.getInstance().registerTokenWithVokol(token, getApplicationContext());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("GCM Registration Error", String.valueOf(e.getMessage()));
                    // For SERVICE_NOT_AVAILABLE the worker first sleeps 1000 plus nextInt(1001),
                    // that is 1000 to 2000 ms, before returning false; any other IOException
                    // returns false at once.
                    if("SERVICE_NOT_AVAILABLE".equals(e.getMessage())){
                        try {
                            Thread.sleep(1000 + rand.nextInt(1001));
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        return false;
                    }
                    return false;
                }
                return true;
            }
        }.execute(null, null, null);
    }

    /**
     * Checks whether Google Play Services is available.
     */
    private boolean checkPlayServices() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // Any status other than ConnectionResult.SUCCESS, such as a missing or outdated
        // installation, counts as unavailable.
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }
}
