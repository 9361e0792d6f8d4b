/*
 * Dagger factory whose get constructs a new VokolEventService from the application the Vokol
 * provider returns each time; create only wraps a provider in a new factory.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolEventService_Factory implements Factory<VokolEventService> {
  private final Provider<Vokol> vokolProvider;

  public VokolEventService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolEventService get() {
    return new VokolEventService(vokolProvider.get());
  }

  public static VokolEventService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolEventService_Factory(vokolProvider);
  }
}
