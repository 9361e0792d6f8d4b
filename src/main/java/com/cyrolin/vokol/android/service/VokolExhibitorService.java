/*
 * Singleton BaseService subclass for the exhibitor list: the constructor turns the in-memory
 * setting off, and fetchWrapper reads EXHIBITOR_URL through the caching RestTemplate as a
 * VokolExhibitorWrapper, leaving RestTemplate errors to the caller.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolExhibitorWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolExhibitorService extends BaseService {

    private static final String EXHIBITOR_URL = "https://api.eventapp.example/index.php/api/list/22/exhibitor";

    @Inject
    public VokolExhibitorService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the exhibitor list from the rest service
        return getCachingRestTemplate().getForObject(EXHIBITOR_URL, VokolExhibitorWrapper.class);
    }

}
