/*
 * Dagger members injector that sets SplashActivity's package-visible conferenceService field.
 * injectMembers asks the provider for a value on each call and delegates to the static
 * injectConferenceService, which can also be called directly with a given service.
 */
package com.cyrolin.vokol.android.activity;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public SplashActivity_MembersInjector(Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<VokolConferenceService> conferenceServiceProvider) {
    return new SplashActivity_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(SplashActivity instance,
      VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
