/*
 * Singleton BaseService subclass for the schedule-day list: its constructor switches the in-memory
 * setting off, and fetchWrapper reads DAY_URL through the caching RestTemplate into a
 * VokolDayWrapper, letting any RestTemplate error propagate.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolDayWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolDayService extends BaseService {

    private static final String DAY_URL = "https://api.eventapp.example/index.php/api/list/22/scheduleday";

    @Inject
    public VokolDayService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the day list from the rest service
        return getCachingRestTemplate().getForObject(DAY_URL, VokolDayWrapper.class);
    }

}
