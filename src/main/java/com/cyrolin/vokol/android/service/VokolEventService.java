/*
 * Singleton BaseService subclass for the schedule-event list: the constructor turns the in-memory
 * setting off, and fetchWrapper reads EVENT_URL through the caching RestTemplate as a
 * VokolEventWrapper without catching any RestTemplate error.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolEventWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolEventService extends BaseService {

    private static final String EVENT_URL = "https://api.eventapp.example/index.php/api/list/22/scheduleevent";

    @Inject
    public VokolEventService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the event list from the rest service
        return getCachingRestTemplate().getForObject(EVENT_URL, VokolEventWrapper.class);
    }

}
