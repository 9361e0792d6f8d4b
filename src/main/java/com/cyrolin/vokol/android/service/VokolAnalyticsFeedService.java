/*
 * Background job that fetches the conference analytics list through the shared non-caching
 * RestTemplate. It stores the list on the application object, replaces the analytics rows in the
 * local database, and then always broadcasts a completion action.
 */
package com.cyrolin.vokol.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolAnalytics;
import com.cyrolin.vokol.android.model.wrappers.VokolAnalyticsWrapper;
import com.cyrolin.vokol.android.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VokolAnalyticsFeedService extends IntentService {

    private static final String TAG = "VokolAnalyticsService";

    /**
     * Filled by the application's component in onCreate, which Android runs before onHandleIntent,
     * so the field is set by the time it is used.
     */
    @Inject
    BaseService baseService;

    public VokolAnalyticsFeedService() {
        super("VokolAnalyticsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((Vokol) getApplicationContext()).getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        try {
            String url = ApiConstants.BASE_URL + "list/" + ApiConstants.CONFERENCE_ID + "/analytics";
            VokolAnalyticsWrapper wrapper = baseService.getRestTemplate().getForObject(url, VokolAnalyticsWrapper.class);
            List<VokolAnalytics> listAnalytics = new ArrayList<>();
            // A list is taken only when the response exists, reports success and carries a result.
            // Otherwise the list stays empty.
            if (wrapper != null && wrapper.isSuccess() && wrapper.getResult() != null) {
                listAnalytics.addAll(wrapper.getResult());
            }
            Vokol vApp = (Vokol) getApplicationContext();
            // The application receives the list even when it is empty.
            vApp.setmListAnalytics(listAnalytics);
            // Stored rows are deleted and rewritten only when at least one item arrived, so a
            // failed or empty fetch keeps the existing data.
            if (listAnalytics.size() > 0) {
                DbUtils.dbDeleteAnalyticsAll(vApp);
                for (VokolAnalytics analytics : listAnalytics) {
                    try {
                        DbUtils.dbReplaceAnalytics(vApp, analytics);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error text is saved on the application so that the broadcast receiver can report
            // it.
            Vokol vApp = (Vokol) getApplicationContext();
            vApp.setExceptionMessage(e.toString());
            Log.e(TAG, e.toString());
        }
        // Sent after both success and failure, so listeners always learn that the job finished.
        Intent localIntent = new Intent();
        localIntent.setAction(getString(R.string.broadcast_action_analytics_feed_downloaded));
        getBaseContext().sendBroadcast(localIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
