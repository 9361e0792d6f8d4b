/*
 * Dagger members injector that fills ProfileDetailFragment's conferenceService field from a
 * Provider: injectMembers takes one instance from the provider and writes it through the static
 * injectConferenceService, which assigns the package-visible field directly.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileDetailFragment_MembersInjector implements
    MembersInjector<ProfileDetailFragment> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public ProfileDetailFragment_MembersInjector(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<ProfileDetailFragment> create(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    return new ProfileDetailFragment_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(ProfileDetailFragment instance) {
    // The provider is asked on every injection, so whether fragments share one service depends on
    // how that provider is bound.
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(
      ProfileDetailFragment instance, VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
