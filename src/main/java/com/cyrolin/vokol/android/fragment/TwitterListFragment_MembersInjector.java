/*
 * Sets a TwitterListFragment's package-private conferenceService field from a Provider. create
 * wraps the provider. Each injectMembers call gets a service from the provider and passes it to
 * the static injectConferenceService, which can also be called directly with a service.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwitterListFragment_MembersInjector implements MembersInjector<TwitterListFragment> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public TwitterListFragment_MembersInjector(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<TwitterListFragment> create(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    return new TwitterListFragment_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(TwitterListFragment instance) {
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(
      TwitterListFragment instance, VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
