/*
 * Dagger factory for VokolConferenceService: each get call asks the Vokol provider for the
 * application and constructs a new service with it, while create only wraps a provider in a new
 * factory.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolConferenceService_Factory implements Factory<VokolConferenceService> {
  private final Provider<Vokol> vokolProvider;

  public VokolConferenceService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolConferenceService get() {
    return new VokolConferenceService(vokolProvider.get());
  }

  public static VokolConferenceService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolConferenceService_Factory(vokolProvider);
  }
}
