/*
 * Singleton BaseService subclass for the app info record: with the in-memory setting turned off,
 * fetchWrapper reads VOKOL_INFO_URL as a VokolInfoWrapper through the plain getRestTemplate,
 * unlike the other services here, which use the caching one.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolInfoWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolInfoService extends BaseService {

    private static final String VOKOL_INFO_URL = "https://api.eventapp.example/index.php/api/vokol";

    @Inject
    public VokolInfoService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the app info from the rest service
        return getRestTemplate().getForObject(VOKOL_INFO_URL, VokolInfoWrapper.class);
    }

}
