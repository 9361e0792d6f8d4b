/*
 * Singleton BaseService subclass for the conference record: the constructor turns the in-memory
 * setting off, and fetchWrapper downloads CONFERENCE_URL through the caching RestTemplate, parsed
 * as a VokolConferenceWrapper.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolConferenceService extends BaseService {

    private static final String CONFERENCE_URL = "https://api.eventapp.example/index.php/api/view/conference/22";

    @Inject
    public VokolConferenceService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    /**
     * Nothing here catches RestTemplate errors; they propagate to the caller.
     */
    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the conference from the rest service
        return getCachingRestTemplate().getForObject(CONFERENCE_URL, VokolConferenceWrapper.class);
    }

}
