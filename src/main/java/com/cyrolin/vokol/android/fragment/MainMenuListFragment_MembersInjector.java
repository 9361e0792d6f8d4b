/*
 * Sets the vokolMenuService field of a MainMenuListFragment, pulling a new value from the stored
 * provider on each injectMembers call. create and the constructor only keep the provider. The
 * static injectVokolMenuService assigns the package-private field directly.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolMenuService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMenuListFragment_MembersInjector implements MembersInjector<MainMenuListFragment> {
  private final Provider<VokolMenuService> vokolMenuServiceProvider;

  public MainMenuListFragment_MembersInjector(
      Provider<VokolMenuService> vokolMenuServiceProvider) {
    this.vokolMenuServiceProvider = vokolMenuServiceProvider;
  }

  public static MembersInjector<MainMenuListFragment> create(
      Provider<VokolMenuService> vokolMenuServiceProvider) {
    return new MainMenuListFragment_MembersInjector(vokolMenuServiceProvider);
  }

  @Override
  public void injectMembers(MainMenuListFragment instance) {
    injectVokolMenuService(instance, vokolMenuServiceProvider.get());
  }

  public static void injectVokolMenuService(
      MainMenuListFragment instance, VokolMenuService vokolMenuService) {
    instance.vokolMenuService = vokolMenuService;
  }
}
