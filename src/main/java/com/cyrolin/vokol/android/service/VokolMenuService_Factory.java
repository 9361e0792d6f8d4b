/*
 * Dagger factory whose get builds a new VokolMenuService from the application the Vokol provider
 * returns each time; create only wraps a provider.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolMenuService_Factory implements Factory<VokolMenuService> {
  private final Provider<Vokol> vokolProvider;

  public VokolMenuService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolMenuService get() {
    return new VokolMenuService(vokolProvider.get());
  }

  public static VokolMenuService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolMenuService_Factory(vokolProvider);
  }
}
