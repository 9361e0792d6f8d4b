/*
 * Sets the conferenceService field of an ExhibitorMapFragment from a provider, taking a fresh
 * value from the provider on every injectMembers call. create and the constructor only store the
 * provider. The static injectConferenceService writes the field directly, which works because the
 * field is package-private and in the same package.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExhibitorMapFragment_MembersInjector implements MembersInjector<ExhibitorMapFragment> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public ExhibitorMapFragment_MembersInjector(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<ExhibitorMapFragment> create(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    return new ExhibitorMapFragment_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(ExhibitorMapFragment instance) {
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(
      ExhibitorMapFragment instance, VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
