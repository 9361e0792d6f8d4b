/*
 * Dagger members injector that, each time injectMembers runs, sets
 * SpeakerListFragment.speakerService to a value obtained from the provider.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolSpeakerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpeakerListFragment_MembersInjector implements MembersInjector<SpeakerListFragment> {
  private final Provider<VokolSpeakerService> speakerServiceProvider;

  public SpeakerListFragment_MembersInjector(Provider<VokolSpeakerService> speakerServiceProvider) {  
    this.speakerServiceProvider = speakerServiceProvider;
  }

  public static MembersInjector<SpeakerListFragment> create(Provider<VokolSpeakerService> speakerServiceProvider) {  
    return new SpeakerListFragment_MembersInjector(speakerServiceProvider);
  }

  @Override
  public void injectMembers(SpeakerListFragment instance) {  
    injectSpeakerService(instance, speakerServiceProvider.get());
  }

  /**
   * Static so the same field assignment can be made with an explicitly supplied service instead of
   * the provider.
   */
  public static void injectSpeakerService(SpeakerListFragment instance, VokolSpeakerService speakerService) {  
    instance.speakerService = speakerService;
  }
}
