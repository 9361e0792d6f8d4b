/*
 * Dagger members injector for ProfileEditFragment: injectMembers takes a VokolUserService from the
 * provider and assigns it to the fragment's userService field through the static
 * injectUserService, which needs that field visible from this package.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolUserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileEditFragment_MembersInjector implements MembersInjector<ProfileEditFragment> {
  private final Provider<VokolUserService> userServiceProvider;

  public ProfileEditFragment_MembersInjector(Provider<VokolUserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<ProfileEditFragment> create(
      Provider<VokolUserService> userServiceProvider) {
    return new ProfileEditFragment_MembersInjector(userServiceProvider);
  }

  @Override
  public void injectMembers(ProfileEditFragment instance) {
    // Each call asks the provider again rather than caching an instance here.
    injectUserService(instance, userServiceProvider.get());
  }

  public static void injectUserService(
      ProfileEditFragment instance, VokolUserService userService) {
    instance.userService = userService;
  }
}
