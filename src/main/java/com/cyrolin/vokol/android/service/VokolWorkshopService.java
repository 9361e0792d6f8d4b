/*
 * Singleton service that supplies the workshop list. It is built with the injected Vokol and turns
 * off the base class's in-memory option. It answers the base class's fetch hook by issuing a GET
 * to a fixed endpoint and mapping the body to VokolWorkshopWrapper.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolWorkshopWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolWorkshopService extends BaseService {
    private static final String WORKSHOP_URL = "https://api.eventapp.example/index.php/api/list/22/workshop";

    @Inject
    public VokolWorkshopService(final Vokol vokol) {
        super(vokol);
        setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        return getCachingRestTemplate().getForObject(WORKSHOP_URL, VokolWorkshopWrapper.class);
    }
}
