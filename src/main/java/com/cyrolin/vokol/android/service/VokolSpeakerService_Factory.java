/*
 * Builds VokolSpeakerService instances for Dagger. The Vokol provider is captured once, and get
 * asks it for the application object on every call.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolSpeakerService_Factory  implements Factory<VokolSpeakerService> {

  private final Provider<Vokol> vokolProvider;

  public VokolSpeakerService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolSpeakerService get() {
    // Each call constructs a fresh service, and no instance is kept in this factory.
    return new VokolSpeakerService(vokolProvider.get());
  }

  public static VokolSpeakerService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolSpeakerService_Factory(vokolProvider);
  }
}
