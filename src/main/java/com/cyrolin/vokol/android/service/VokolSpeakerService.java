/*
 * Supplies the speaker list to BaseService as a VokolSpeakerWrapper fetched from a fixed speaker
 * endpoint; one injected instance is shared as a singleton.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolSpeakerWrapper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VokolSpeakerService extends BaseService {

    @Inject
    public VokolSpeakerService(Vokol applicationContext) {
        super(applicationContext);
        setUseInMemory(false);
    }

    private final static String SPEAKER_URL = "https://api.sample-host.example/index.php/api/list/22/speaker";
    
    @Override
    protected ApiResultWrapper fetchWrapper(){
    	// getForObject sends a GET and maps the JSON reply straight onto VokolSpeakerWrapper;
    	// nothing is caught here, so any HTTP or mapping error reaches whoever calls fetchWrapper.
    	return getCachingRestTemplate().getForObject(SPEAKER_URL, VokolSpeakerWrapper.class);
    }
}
