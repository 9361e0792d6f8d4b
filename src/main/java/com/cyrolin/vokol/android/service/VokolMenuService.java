/*
 * Singleton BaseService subclass for the menu: the constructor turns the in-memory setting off,
 * and fetchWrapper reads MENU_URL through the caching RestTemplate into a VokolMenuWrapper without
 * catching RestTemplate errors.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolMenuWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolMenuService extends BaseService {

    private static final String MENU_URL = "https://api.eventapp.example/index.php/api/menu/22";

    @Inject
    public VokolMenuService(Vokol application) {
        super(application);
        super.setUseInMemory(false);
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // get the menu from the rest service
        return getCachingRestTemplate().getForObject(MENU_URL, VokolMenuWrapper.class);
    }

}
