/*
 * Dagger factory for VokolWorkshopService that keeps the Vokol provider. On each get() it asks the
 * provider for a Vokol and constructs a new service with it, and it caches no instance itself.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolWorkshopService_Factory implements Factory<VokolWorkshopService> {
  private final Provider<Vokol> vokolProvider;

  public VokolWorkshopService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolWorkshopService get() {
    return new VokolWorkshopService(vokolProvider.get());
  }

  public static VokolWorkshopService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolWorkshopService_Factory(vokolProvider);
  }
}
