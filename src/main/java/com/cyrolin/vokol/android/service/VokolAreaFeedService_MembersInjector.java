/*
 * Dagger members injector that sets the package-visible baseService field of a
 * VokolAreaFeedService. injectMembers takes a BaseService from the stored provider on each call
 * and hands it to the static injectBaseService, which does the assignment; create only wraps a
 * provider.
 */
package com.cyrolin.vokol.android.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VokolAreaFeedService_MembersInjector implements MembersInjector<VokolAreaFeedService> {
  private final Provider<BaseService> baseServiceProvider;

  public VokolAreaFeedService_MembersInjector(Provider<BaseService> baseServiceProvider) {
    this.baseServiceProvider = baseServiceProvider;
  }

  public static MembersInjector<VokolAreaFeedService> create(
      Provider<BaseService> baseServiceProvider) {
    return new VokolAreaFeedService_MembersInjector(baseServiceProvider);
  }

  @Override
  public void injectMembers(VokolAreaFeedService instance) {
    injectBaseService(instance, baseServiceProvider.get());
  }

  public static void injectBaseService(
      VokolAreaFeedService instance, BaseService baseService) {
    instance.baseService = baseService;
  }
}
