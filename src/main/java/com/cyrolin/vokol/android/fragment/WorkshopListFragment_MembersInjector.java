/*
 * Sets the three service fields of WorkshopListFragment from providers, as Dagger's
 * MembersInjector contract requires. injectMembers takes one value from each provider on every
 * call, in day, event, workshop order, and assigns each one directly to the fragment's
 * package-private field. The static inject methods set a single field in the same way.
 */
package com.cyrolin.vokol.android.fragment;

import com.cyrolin.vokol.android.service.VokolDayService;
import com.cyrolin.vokol.android.service.VokolEventService;
import com.cyrolin.vokol.android.service.VokolWorkshopService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkshopListFragment_MembersInjector implements MembersInjector<WorkshopListFragment> {
  /**
   * The providers are kept unresolved; get() is called only when injectMembers runs, so each
   * injection uses whatever the provider yields at that moment.
   */
  private final Provider<VokolDayService> dayServiceProvider;
  private final Provider<VokolEventService> eventServiceProvider;
  private final Provider<VokolWorkshopService> workshopServiceProvider;

  public WorkshopListFragment_MembersInjector(
      Provider<VokolDayService> dayServiceProvider,
      Provider<VokolEventService> eventServiceProvider,
      Provider<VokolWorkshopService> workshopServiceProvider) {
    this.dayServiceProvider = dayServiceProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.workshopServiceProvider = workshopServiceProvider;
  }

  public static MembersInjector<WorkshopListFragment> create(
      Provider<VokolDayService> dayServiceProvider,
      Provider<VokolEventService> eventServiceProvider,
      Provider<VokolWorkshopService> workshopServiceProvider) {
    return new WorkshopListFragment_MembersInjector(
        dayServiceProvider, eventServiceProvider, workshopServiceProvider);
  }

  @Override
  public void injectMembers(WorkshopListFragment instance) {
    injectDayService(instance, dayServiceProvider.get());
    injectEventService(instance, eventServiceProvider.get());
    injectWorkshopService(instance, workshopServiceProvider.get());
  }

  public static void injectDayService(
      WorkshopListFragment instance, VokolDayService dayService) {
    instance.dayService = dayService;
  }

  public static void injectEventService(
      WorkshopListFragment instance, VokolEventService eventService) {
    instance.eventService = eventService;
  }

  public static void injectWorkshopService(
      WorkshopListFragment instance, VokolWorkshopService workshopService) {
    instance.workshopService = workshopService;
  }
}
