/*
 * Sets EventDetailFragment's speakerService field. The injector holds a Provider, and each
 * injectMembers call takes a value from it and hands that value to the static helper, which
 * assigns the field directly.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolSpeakerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailFragment_MembersInjector implements MembersInjector<EventDetailFragment> {
  private final Provider<VokolSpeakerService> speakerServiceProvider;

  public EventDetailFragment_MembersInjector(Provider<VokolSpeakerService> speakerServiceProvider) {  
    this.speakerServiceProvider = speakerServiceProvider;
  }

  public static MembersInjector<EventDetailFragment> create(Provider<VokolSpeakerService> speakerServiceProvider) {  
      return new EventDetailFragment_MembersInjector(speakerServiceProvider);
  }

  @Override
  public void injectMembers(EventDetailFragment instance) {  
    injectSpeakerService(instance, this.speakerServiceProvider.get());
  }

  /**
   * Static and Provider-free, so a caller can set the field with any value. Any earlier value is
   * overwritten.
   */
  public static void injectSpeakerService(EventDetailFragment instance, VokolSpeakerService speakerService) {  
    instance.speakerService = speakerService;
  }
}
