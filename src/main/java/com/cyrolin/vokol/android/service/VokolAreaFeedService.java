/*
 * Intent service that downloads the location list through the injected BaseService's RestTemplate,
 * publishes it on the Vokol application object and rewrites the stored locations with DbUtils. Any
 * exception is logged and copied into the application's exception message. The area-feed broadcast
 * goes out after every handled intent, whether it succeeded or not.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolLocation;
import com.cyrolin.vokol.android.model.wrappers.VokolLocationWrapper;
import com.cyrolin.vokol.android.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VokolAreaFeedService extends IntentService {

    @Inject
    BaseService baseService;

    private static final String TAG = "VokolAreaFeedService";

    public VokolAreaFeedService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        // The application component injects baseService after super.onCreate and before any intent
        // arrives; without it the field stays null and the fetch fails into the catch below.
        super.onCreate();
        ((Vokol) getApplicationContext()).getApplicationComponent().inject(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        try {

            // get the location list from the rest service
            VokolLocationWrapper vlw = baseService.getRestTemplate()
                    .getForObject("https://api.eventapp.example/index.php/api/list/22/business", VokolLocationWrapper.class);

            // The list starts empty and gains the server rows only when the wrapper is non-null,
            // reports success and carries a non-null result; any other reply publishes an empty
            // list.
            List<VokolLocation> listLocations = new ArrayList<VokolLocation>();
            if (vlw != null) {
                if (vlw.isSuccess()) {
                    if (vlw.getResult() != null)
                        listLocations.addAll(vlw.getResult());
                }
            }

            ((Vokol) getApplicationContext()).setmListLocations(listLocations);

            // Old locations are deleted only when at least one new one arrived, so an empty reply
            // keeps the database as it was; a row that fails to save is logged and skipped while
            // the rest are still written.
            if ((listLocations != null) && (listLocations.size() > 0)) {
                DbUtils.dbDeleteLocationsAll((Vokol) getApplicationContext());
                for (VokolLocation location : listLocations) {
                    try {
                        DbUtils.dbReplaceLocations((Vokol) getApplicationContext(), location);
                    } catch (Exception ex) {
                        Log.e(TAG, ex.toString());
                        continue;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ((Vokol) getApplicationContext()).setExceptionMessage(ex.toString());
            Log.e(TAG, ex.toString());
        }

        // create the broadcast intent
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(getString(R.string.broadcast_action_area_feed_downloaded));
        getBaseContext().sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
