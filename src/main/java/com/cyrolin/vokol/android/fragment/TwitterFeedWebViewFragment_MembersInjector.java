/*
 * Sets a TwitterFeedWebViewFragment's conferenceService field from a Provider; the field is
 * package-private, so this class in the same package can assign it. create wraps the provider. On
 * each call injectMembers gets a service from the provider and passes it to the static
 * injectConferenceService, which can also be called directly with a service.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolConferenceService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwitterFeedWebViewFragment_MembersInjector implements MembersInjector<TwitterFeedWebViewFragment> {
  private final Provider<VokolConferenceService> conferenceServiceProvider;

  public TwitterFeedWebViewFragment_MembersInjector(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    this.conferenceServiceProvider = conferenceServiceProvider;
  }

  public static MembersInjector<TwitterFeedWebViewFragment> create(
      Provider<VokolConferenceService> conferenceServiceProvider) {
    return new TwitterFeedWebViewFragment_MembersInjector(conferenceServiceProvider);
  }

  @Override
  public void injectMembers(TwitterFeedWebViewFragment instance) {
    injectConferenceService(instance, conferenceServiceProvider.get());
  }

  public static void injectConferenceService(
      TwitterFeedWebViewFragment instance, VokolConferenceService conferenceService) {
    instance.conferenceService = conferenceService;
  }
}
