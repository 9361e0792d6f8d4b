/*
 * Dagger factory: get asks the Vokol provider for the application and constructs a new
 * VokolExhibitorService with it on every call, while create just wraps a provider in a new
 * factory.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolExhibitorService_Factory implements Factory<VokolExhibitorService> {
  private final Provider<Vokol> vokolProvider;

  public VokolExhibitorService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolExhibitorService get() {
    return new VokolExhibitorService(vokolProvider.get());
  }

  public static VokolExhibitorService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolExhibitorService_Factory(vokolProvider);
  }
}
