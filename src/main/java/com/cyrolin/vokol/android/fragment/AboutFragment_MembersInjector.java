/*
 * Fills the two service fields of an AboutFragment from Dagger providers. create wraps the
 * providers; injectMembers then asks each provider for one instance per call and passes it to the
 * matching static setter. The setters write the package-private fields directly, so this class has
 * to stay in the fragment's package.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.service.VokolInfoService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {
    private final Provider<VokolConferenceService> conferenceServiceProvider;
    private final Provider<VokolInfoService> vokolInfoServiceProvider;

    public AboutFragment_MembersInjector(Provider<VokolConferenceService> conferenceServiceProvider, Provider<VokolInfoService> vokolInfoServiceProvider) {
        this.conferenceServiceProvider = conferenceServiceProvider;
        this.vokolInfoServiceProvider = vokolInfoServiceProvider;
    }

    public static MembersInjector<AboutFragment> create(Provider<VokolConferenceService> conferenceServiceProvider, Provider<VokolInfoService> vokolInfoServiceProvider) {
        return new AboutFragment_MembersInjector(conferenceServiceProvider, vokolInfoServiceProvider);
    }

    /**
     * Each call pulls new values from the providers, so whether two fragments share one service
     * object depends on how the providers are scoped.
     */
    @Override
    public void injectMembers(AboutFragment instance) {
        injectConferenceService(instance, conferenceServiceProvider.get());
        injectVokolInfoService(instance, vokolInfoServiceProvider.get());
    }

    /**
     * Static, so a caller that already holds a service can set the field without going through a
     * provider.
     */
    public static void injectConferenceService(AboutFragment instance, VokolConferenceService conferenceService) {
        instance.conferenceService = conferenceService;
    }

    public static void injectVokolInfoService(AboutFragment instance, VokolInfoService vokolInfoService) {
        instance.vokolInfoService = vokolInfoService;
    }
}
