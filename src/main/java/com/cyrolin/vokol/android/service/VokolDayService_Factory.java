/*
 * Dagger factory whose get builds a new VokolDayService from the application that the Vokol
 * provider returns on that call; create just wraps a provider.
 */
package com.cyrolin.vokol.android.service;

import com.cyrolin.vokol.android.Vokol;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VokolDayService_Factory implements Factory<VokolDayService> {
  private final Provider<Vokol> vokolProvider;

  public VokolDayService_Factory(Provider<Vokol> vokolProvider) {
    this.vokolProvider = vokolProvider;
  }

  @Override
  public VokolDayService get() {
    return new VokolDayService(vokolProvider.get());
  }

  public static VokolDayService_Factory create(Provider<Vokol> vokolProvider) {
    return new VokolDayService_Factory(vokolProvider);
  }
}
