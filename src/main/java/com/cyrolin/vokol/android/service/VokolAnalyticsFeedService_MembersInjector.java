/*
 * Dagger members injector that fills the package-visible baseService field of a
 * VokolAnalyticsFeedService. create wraps a BaseService provider in a new injector, and
 * injectMembers asks that provider for an instance on every call. It passes that instance to the
 * static injectBaseService, which only assigns the field.
 */
package com.cyrolin.vokol.android.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VokolAnalyticsFeedService_MembersInjector implements MembersInjector<VokolAnalyticsFeedService> {
  private final Provider<BaseService> baseServiceProvider;

  public VokolAnalyticsFeedService_MembersInjector(Provider<BaseService> baseServiceProvider) {
    this.baseServiceProvider = baseServiceProvider;
  }

  public static MembersInjector<VokolAnalyticsFeedService> create(
      Provider<BaseService> baseServiceProvider) {
    return new VokolAnalyticsFeedService_MembersInjector(baseServiceProvider);
  }

  @Override
  public void injectMembers(VokolAnalyticsFeedService instance) {
    injectBaseService(instance, baseServiceProvider.get());
  }

  public static void injectBaseService(
      VokolAnalyticsFeedService instance, BaseService baseService) {
    instance.baseService = baseService;
  }
}
