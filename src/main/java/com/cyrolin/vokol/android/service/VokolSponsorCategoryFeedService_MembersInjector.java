/*
 * Fills the injected baseService field of a VokolSponsorCategoryFeedService, which that service
 * requests from its onCreate through the application component. The field has package access, so
 * this injector, in the same package, assigns it directly with no setter.
 */
package com.cyrolin.vokol.android.service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VokolSponsorCategoryFeedService_MembersInjector implements MembersInjector<VokolSponsorCategoryFeedService> {

  private final Provider<BaseService> baseServiceProvider;

  public VokolSponsorCategoryFeedService_MembersInjector(Provider<com.cyrolin.vokol.android.service.BaseService> baseServiceProvider) {
    this.baseServiceProvider = baseServiceProvider;
  }

  public static MembersInjector<VokolSponsorCategoryFeedService> create(Provider<com.cyrolin.vokol.android.service.BaseService> baseServiceProvider) {
    return new VokolSponsorCategoryFeedService_MembersInjector(baseServiceProvider);
  }

  @Override
  public void injectMembers(VokolSponsorCategoryFeedService instance) {
    // A BaseService is taken from the provider on every injection, so each service instance gets
    // whatever the provider returns at that moment.
    injectBaseService(instance, baseServiceProvider.get());
  }

  public static void injectBaseService(VokolSponsorCategoryFeedService instance, BaseService baseService) {
    // The static form lets a caller inject a BaseService it already holds without creating an
    // injector.
    instance.baseService = baseService;
  }
}
