/*
 * Sets the conferenceService field of SpeakerDetailFragment from a provider. injectMembers takes
 * one value from the provider on each call and passes it to injectConferenceService, which writes
 * the package-private field directly. The constructor and create only store the provider, so no
 * service is fetched until injection happens.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeakerDetailFragment_MembersInjector implements MembersInjector<SpeakerDetailFragment> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public SpeakerDetailFragment_MembersInjector(Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<SpeakerDetailFragment> create(Provider<VokolConferenceService> conferenceServiceProvider) {
    return new SpeakerDetailFragment_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(SpeakerDetailFragment instance) {
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(SpeakerDetailFragment instance, VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
