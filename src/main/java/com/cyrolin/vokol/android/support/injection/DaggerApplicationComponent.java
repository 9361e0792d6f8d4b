/*
 * Builds and holds the app's dependency graph. A Builder takes an ApplicationModule, and build()
 * rejects a missing module before the constructor wires one memoizing provider per service. The
 * module supplies a BaseService and a Vokol, and every Vokol service factory is handed the shared
 * Vokol provider. Each public inject call passes the given activity, fragment or feed service to a
 * private helper. The helper pulls services from these providers and stores them into the target's
 * members through the matching MembersInjector. Because the providers cache their first result,
 * all targets injected by one component receive the same service objects.
 */
package com.cyrolin.vokol.android.support.injection;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.SplashActivity;
import com.cyrolin.vokol.android.activity.SplashActivity_MembersInjector;
import com.cyrolin.vokol.android.fragment.AboutFragment;
import com.cyrolin.vokol.android.fragment.AboutFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.EventDetailFragment;
import com.cyrolin.vokol.android.fragment.EventDetailFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.ExhibitorListFragment;
import com.cyrolin.vokol.android.fragment.ExhibitorListFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.ExhibitorMapFragment;
import com.cyrolin.vokol.android.fragment.ExhibitorMapFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.MainMenuListFragment;
import com.cyrolin.vokol.android.fragment.MainMenuListFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.ProfileDetailFragment;
import com.cyrolin.vokol.android.fragment.ProfileDetailFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.ProfileEditFragment;
import com.cyrolin.vokol.android.fragment.ProfileEditFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.ScheduleListFragment;
import com.cyrolin.vokol.android.fragment.ScheduleListFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.SpeakerDetailFragment;
import com.cyrolin.vokol.android.fragment.SpeakerDetailFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.SpeakerListFragment;
import com.cyrolin.vokol.android.fragment.SpeakerListFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.TwitterFeedWebViewFragment;
import com.cyrolin.vokol.android.fragment.TwitterFeedWebViewFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.TwitterListFragment;
import com.cyrolin.vokol.android.fragment.TwitterListFragment_MembersInjector;
import com.cyrolin.vokol.android.fragment.WorkshopListFragment;
import com.cyrolin.vokol.android.fragment.WorkshopListFragment_MembersInjector;
import com.cyrolin.vokol.android.service.BaseService;
import com.cyrolin.vokol.android.service.VokolAnalyticsFeedService;
import com.cyrolin.vokol.android.service.VokolAnalyticsFeedService_MembersInjector;
import com.cyrolin.vokol.android.service.VokolAreaFeedService;
import com.cyrolin.vokol.android.service.VokolAreaFeedService_MembersInjector;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.service.VokolConferenceService_Factory;
import com.cyrolin.vokol.android.service.VokolDayService;
import com.cyrolin.vokol.android.service.VokolDayService_Factory;
import com.cyrolin.vokol.android.service.VokolEventService;
import com.cyrolin.vokol.android.service.VokolEventService_Factory;
import com.cyrolin.vokol.android.service.VokolExhibitorService;
import com.cyrolin.vokol.android.service.VokolExhibitorService_Factory;
import com.cyrolin.vokol.android.service.VokolInfoService;
import com.cyrolin.vokol.android.service.VokolInfoService_Factory;
import com.cyrolin.vokol.android.service.VokolMenuService;
import com.cyrolin.vokol.android.service.VokolMenuService_Factory;
import com.cyrolin.vokol.android.service.VokolSpeakerService;
import com.cyrolin.vokol.android.service.VokolSpeakerService_Factory;
import com.cyrolin.vokol.android.service.VokolSponsorCategoryFeedService;
import com.cyrolin.vokol.android.service.VokolSponsorCategoryFeedService_MembersInjector;
import com.cyrolin.vokol.android.service.VokolUserService;
import com.cyrolin.vokol.android.service.VokolUserService_Factory;
import com.cyrolin.vokol.android.service.VokolWorkshopService;
import com.cyrolin.vokol.android.service.VokolWorkshopService_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ApplicationComponent. The constructor is private, so instances come only from
 * Builder.build().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Memoized BaseService from the module. Only the three feed-service helpers read it: analytics,
   * area and sponsor category.
   */
  private Provider<BaseService> provideBaseServiceProvider;

  /**
   * Memoized Vokol from the module. Each service factory built in initialize is handed this
   * provider object as its argument.
   */
  private Provider<Vokol> provideVokolProvider;

  /**
   * Read by seven of the seventeen inject helpers, more than any other provider. Because it is
   * memoized, AboutFragment, SplashActivity and the other five all receive one shared conference
   * service.
   */
  private Provider<VokolConferenceService> vokolConferenceServiceProvider;

  private Provider<VokolInfoService> vokolInfoServiceProvider;

  /**
   * Read only by ProfileEditFragment's helper.
   */
  private Provider<VokolUserService> vokolUserServiceProvider;

  /**
   * Read only by MainMenuListFragment's helper.
   */
  private Provider<VokolMenuService> vokolMenuServiceProvider;

  /**
   * Shared by SpeakerListFragment and EventDetailFragment.
   */
  private Provider<VokolSpeakerService> vokolSpeakerServiceProvider;

  /**
   * Shared by ScheduleListFragment and WorkshopListFragment, so both fragments hold the same day
   * service.
   */
  private Provider<VokolDayService> vokolDayServiceProvider;

  /**
   * Shared by ScheduleListFragment and WorkshopListFragment, like the day service.
   */
  private Provider<VokolEventService> vokolEventServiceProvider;

  private Provider<VokolWorkshopService> vokolWorkshopServiceProvider;

  private Provider<VokolExhibitorService> vokolExhibitorServiceProvider;

  /**
   * Reached only from Builder.build() after its null check, so initialize can read
   * builder.applicationModule without testing it again.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers chain applicationModule(...) and then build(). Skipping the module step makes build()
   * throw IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wraps every factory in DoubleCheck.provider, which creates the value on the first get() and
   * returns that same cached object on every later get. It locks so that concurrent first calls
   * still yield one instance. No service is constructed here; each is built lazily when an inject
   * helper first asks for it.
   */
  private void initialize(final Builder builder) {

    // BaseService does not depend on Vokol, so its place in this sequence is free. It is memoized
    // like the rest.
    this.provideBaseServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideBaseServiceFactory.create(builder.applicationModule));

    // Must be assigned before the service providers below, because each service factory receives
    // this field as its argument. Moving it after them would pass those factories a null provider.
    this.provideVokolProvider =
        DoubleCheck.provider(ApplicationModule_ProvideVokolFactory.create(builder.applicationModule));

    // The nine service providers from here down depend only on the Vokol provider, not on one
    // another, so their order among themselves does not matter.
    this.vokolConferenceServiceProvider =
        DoubleCheck.provider(
            VokolConferenceService_Factory.create(provideVokolProvider));

    this.vokolInfoServiceProvider =
        DoubleCheck.provider(
            VokolInfoService_Factory.create(provideVokolProvider));

    this.vokolUserServiceProvider =
        DoubleCheck.provider(
            VokolUserService_Factory.create(provideVokolProvider));

    this.vokolMenuServiceProvider =
        DoubleCheck.provider(
            VokolMenuService_Factory.create(provideVokolProvider));

    this.vokolSpeakerServiceProvider =
        DoubleCheck.provider(
            VokolSpeakerService_Factory.create(provideVokolProvider));

    this.vokolDayServiceProvider =
        DoubleCheck.provider(
            VokolDayService_Factory.create(provideVokolProvider));

    this.vokolEventServiceProvider =
        DoubleCheck.provider(
            VokolEventService_Factory.create(provideVokolProvider));

    this.vokolWorkshopServiceProvider =
        DoubleCheck.provider(
            VokolWorkshopService_Factory.create(provideVokolProvider));

    this.vokolExhibitorServiceProvider =
        DoubleCheck.provider(
            VokolExhibitorService_Factory.create(provideVokolProvider));
  }

  /**
   * Each inject override delegates to a private helper. The helper returns the instance it was
   * given, and that return value is dropped here.
   */
  @Override
  public void inject(VokolAnalyticsFeedService vokolAnalyticsFeedService) {
    injectVokolAnalyticsFeedService(vokolAnalyticsFeedService);
  }

  @Override
  public void inject(VokolAreaFeedService vokolAreaFeedService) {
    injectVokolAreaFeedService(vokolAreaFeedService);
  }

  @Override
  public void inject(VokolSponsorCategoryFeedService vokolSponsorCategoryFeedService) {
    injectVokolSponsorCategoryFeedService(vokolSponsorCategoryFeedService);
  }

  @Override
  public void inject(AboutFragment aboutFragment) {
    injectAboutFragment(aboutFragment);
  }

  @Override
  public void inject(ExhibitorMapFragment exhibitorMapFragment) {
    injectExhibitorMapFragment(exhibitorMapFragment);
  }

  @Override
  public void inject(ProfileEditFragment profileEditFragment) {
    injectProfileEditFragment(profileEditFragment);
  }

  @Override
  public void inject(TwitterListFragment twitterListFragment) {
    injectTwitterListFragment(twitterListFragment);
  }

  @Override
  public void inject(TwitterFeedWebViewFragment twitterFeedWebViewFragment) {
    injectTwitterFeedWebViewFragment(twitterFeedWebViewFragment);
  }

  @Override
  public void inject(SpeakerDetailFragment speakerDetailFragment) {
    injectSpeakerDetailFragment(speakerDetailFragment);
  }

  @Override
  public void inject(ProfileDetailFragment profileDetailFragment) {
    injectProfileDetailFragment(profileDetailFragment);
  }

  @Override
  public void inject(MainMenuListFragment mainMenuListFragment) {
    injectMainMenuListFragment(mainMenuListFragment);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(SpeakerListFragment speakerListFragment) {
    injectSpeakerListFragment(speakerListFragment);
  }

  @Override
  public void inject(ScheduleListFragment scheduleListFragment) {
    injectScheduleListFragment(scheduleListFragment);
  }

  @Override
  public void inject(WorkshopListFragment workshopListFragment) {
    injectWorkshopListFragment(workshopListFragment);
  }

  @Override
  public void inject(EventDetailFragment eventDetailFragment) {
    injectEventDetailFragment(eventDetailFragment);
  }

  @Override
  public void inject(ExhibitorListFragment exhibitorListFragment) {
    injectExhibitorListFragment(exhibitorListFragment);
  }

  /**
   * Stores the cached BaseService into the feed service. Injecting the same object twice stores
   * the same BaseService again, since the provider memoizes it.
   */
  private VokolAnalyticsFeedService injectVokolAnalyticsFeedService(
      VokolAnalyticsFeedService instance) {
    VokolAnalyticsFeedService_MembersInjector.injectBaseService(instance, provideBaseServiceProvider.get());
    return instance;
  }

  private VokolAreaFeedService injectVokolAreaFeedService(
          VokolAreaFeedService instance) {
    VokolAreaFeedService_MembersInjector.injectBaseService(instance, provideBaseServiceProvider.get());
    return instance;
  }

  private VokolSponsorCategoryFeedService injectVokolSponsorCategoryFeedService(
          VokolSponsorCategoryFeedService instance) {
    VokolSponsorCategoryFeedService_MembersInjector.injectBaseService(instance, provideBaseServiceProvider.get());
    return instance;
  }

  /**
   * Sets two services in turn, conference then info, each fetched from its memoized provider.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    AboutFragment_MembersInjector.injectVokolInfoService(instance, vokolInfoServiceProvider.get());
    return instance;
  }

  private ExhibitorMapFragment injectExhibitorMapFragment(ExhibitorMapFragment instance) {
    ExhibitorMapFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  /**
   * Only target that receives the user service.
   */
  private ProfileEditFragment injectProfileEditFragment(ProfileEditFragment instance) {
    ProfileEditFragment_MembersInjector.injectUserService(instance, vokolUserServiceProvider.get());
    return instance;
  }

  private TwitterListFragment injectTwitterListFragment(TwitterListFragment instance) {
    TwitterListFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  private TwitterFeedWebViewFragment injectTwitterFeedWebViewFragment(
      TwitterFeedWebViewFragment instance) {
    TwitterFeedWebViewFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  private SpeakerDetailFragment injectSpeakerDetailFragment(SpeakerDetailFragment instance) {
    SpeakerDetailFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  private ProfileDetailFragment injectProfileDetailFragment(ProfileDetailFragment instance) {
    ProfileDetailFragment_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  /**
   * Only target that receives the menu service.
   */
  private MainMenuListFragment injectMainMenuListFragment(MainMenuListFragment instance) {
    MainMenuListFragment_MembersInjector.injectVokolMenuService(
            instance, vokolMenuServiceProvider.get());
    return instance;
  }

  /**
   * Receives the same conference service object as the six fragments that also ask for it, because
   * vokolConferenceServiceProvider caches after its first get().
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectConferenceService(
            instance, vokolConferenceServiceProvider.get());
    return instance;
  }

  private SpeakerListFragment injectSpeakerListFragment(SpeakerListFragment instance) {
    SpeakerListFragment_MembersInjector.injectSpeakerService(
            instance, vokolSpeakerServiceProvider.get());
    return instance;
  }

  /**
   * Sets the day service, then the event service. Both come from providers shared with
   * WorkshopListFragment, so the two fragments see identical service objects.
   */
  private ScheduleListFragment injectScheduleListFragment(ScheduleListFragment instance) {
    ScheduleListFragment_MembersInjector.injectDayService(instance, vokolDayServiceProvider.get());
    ScheduleListFragment_MembersInjector.injectEventService(
            instance, vokolEventServiceProvider.get());
    return instance;
  }

  /**
   * Receives three services, the most of any target: day, event and workshop. The first two are
   * the same objects ScheduleListFragment receives.
   */
  private WorkshopListFragment injectWorkshopListFragment(WorkshopListFragment instance) {
    WorkshopListFragment_MembersInjector.injectDayService(instance, vokolDayServiceProvider.get());
    WorkshopListFragment_MembersInjector.injectEventService(
            instance, vokolEventServiceProvider.get());
    WorkshopListFragment_MembersInjector.injectWorkshopService(
            instance, vokolWorkshopServiceProvider.get());
    return instance;
  }

  /**
   * Gets the same speaker service instance as SpeakerListFragment.
   */
  private EventDetailFragment injectEventDetailFragment(EventDetailFragment instance) {
    EventDetailFragment_MembersInjector.injectSpeakerService(
            instance, vokolSpeakerServiceProvider.get());
    return instance;
  }

  /**
   * Only target that receives the exhibitor service.
   */
  private ExhibitorListFragment injectExhibitorListFragment(ExhibitorListFragment instance) {
    ExhibitorListFragment_MembersInjector.injectExhibitorService(
            instance, vokolExhibitorServiceProvider.get());
    return instance;
  }

  /**
   * Collects the single required module. Each build() call creates a separate component with its
   * own providers, so cached services are not shared across components built from one Builder.
   */
  public static final class Builder {

    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException naming ApplicationModule when no module was set, so
     * initialize never builds factories around a null module.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Sets the module containing provider methods required by the application.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException on null, so the field is either unset or
      // non-null. That is why build() only has to test for unset.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
