/*
 * Builds VokolUserService for Dagger, asking the captured Vokol provider for the application
 * object on every get.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolUserService_Factory  implements Factory<VokolUserService> {

  private final Provider<Vokol> vokolProvider;

  public VokolUserService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolUserService get() {
    // Each call returns a new service built around the Vokol the provider currently gives.
    return new VokolUserService(vokolProvider.get());
  }

  public static VokolUserService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolUserService_Factory(vokolProvider);
  }
}
