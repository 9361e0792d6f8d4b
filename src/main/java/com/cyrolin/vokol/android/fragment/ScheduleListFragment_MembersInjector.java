/*
 * Sets the two service fields of ScheduleListFragment from providers. injectMembers asks each
 * provider for a value when it is called and assigns it straight to the fragment. Those fields are
 * package-private, and this class shares their package, so it can write them directly. The static
 * inject methods let each field be set on its own.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolDayService;
import com.cyrolin.vokol.android.service.VokolEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleListFragment_MembersInjector implements MembersInjector<ScheduleListFragment> {
  private final Provider<VokolDayService> dayServiceProvider;
  private final Provider<VokolEventService> eventServiceProvider;

  public ScheduleListFragment_MembersInjector(Provider<VokolDayService> dayServiceProvider, Provider<VokolEventService> eventServiceProvider) {
    this.dayServiceProvider = dayServiceProvider;
    this.eventServiceProvider = eventServiceProvider;
  }

  public static MembersInjector<ScheduleListFragment> create(Provider<VokolDayService> dayServiceProvider, Provider<VokolEventService> eventServiceProvider) {
    return new ScheduleListFragment_MembersInjector(dayServiceProvider, eventServiceProvider);
  }

  @Override
  public void injectMembers(ScheduleListFragment instance) {
    // Each injectMembers call fetches values from the providers anew; whether they are new objects
    // depends on the provider.
    injectDayService(instance, dayServiceProvider.get());
    injectEventService(instance, eventServiceProvider.get());
  }

  public static void injectDayService(ScheduleListFragment instance, VokolDayService dayService) {
    instance.dayService = dayService;
  }

  public static void injectEventService(ScheduleListFragment instance, VokolEventService eventService) {
    instance.eventService = eventService;
  }
}
