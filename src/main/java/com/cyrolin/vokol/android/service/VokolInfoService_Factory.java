/*
 * Dagger factory whose get builds a new VokolInfoService from the application the Vokol provider
 * returns on each call; create only wraps a provider.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolInfoService_Factory implements Factory<VokolInfoService> {
  private final Provider<Vokol> vokolProvider;

  public VokolInfoService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolInfoService get() {
    return new VokolInfoService(vokolProvider.get());
  }

  public static VokolInfoService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolInfoService_Factory(vokolProvider);
  }
}
