/*
 * A Dagger component, built from ApplicationModule, that fills the @Inject fields of the listed
 * fragments, services and the splash activity. Dagger generates the implementation. Each target
 * gets its own inject method because members injection works on the declared parameter type.
 * Passing a subclass would inject only the fields declared on that type and its supertypes.
 */
package com.cyrolin.vokol.android.support.injection;

import com.cyrolin.vokol.android.activity.SplashActivity;
import com.cyrolin.vokol.android.fragment.AboutFragment;
import com.cyrolin.vokol.android.fragment.EventDetailFragment;
import com.cyrolin.vokol.android.fragment.ExhibitorListFragment;
import com.cyrolin.vokol.android.fragment.ExhibitorMapFragment;
import com.cyrolin.vokol.android.fragment.MainMenuListFragment;
import com.cyrolin.vokol.android.fragment.ProfileDetailFragment;
import com.cyrolin.vokol.android.fragment.ProfileEditFragment;
import com.cyrolin.vokol.android.fragment.ScheduleListFragment;
import com.cyrolin.vokol.android.fragment.SpeakerDetailFragment;
import com.cyrolin.vokol.android.fragment.SpeakerListFragment;
import com.cyrolin.vokol.android.fragment.TwitterFeedWebViewFragment;
import com.cyrolin.vokol.android.fragment.TwitterListFragment;
import com.cyrolin.vokol.android.fragment.WorkshopListFragment;
import com.cyrolin.vokol.android.service.VokolAnalyticsFeedService;
import com.cyrolin.vokol.android.service.VokolAreaFeedService;
import com.cyrolin.vokol.android.service.VokolSponsorCategoryFeedService;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = ApplicationModule.class )
@Singleton
public interface ApplicationComponent {
    void inject(TwitterFeedWebViewFragment twitterFeedWebViewFragment);
    void inject(TwitterListFragment twitterListFragment);
    void inject(WorkshopListFragment workshopListFragment);
    void inject(VokolAreaFeedService vokolAreaFeedService);
    void inject(VokolSponsorCategoryFeedService vokolSponsorCategoryFeedService);
    void inject(VokolAnalyticsFeedService vokolAnalyticsFeedService);
    void inject(ExhibitorListFragment exhibitorListFragment);
    void inject(ExhibitorMapFragment exhibitorMapFragment);
    void inject(SpeakerListFragment speakerListFragment);
    void inject(ScheduleListFragment scheduleListFragment);
    void inject(SpeakerDetailFragment speakerDetailFragment);
    void inject(AboutFragment aboutFragment);
    void inject(ProfileDetailFragment profileDetailFragment);
    void inject(ProfileEditFragment profileEditFragment);
    void inject(MainMenuListFragment mainMenuListFragment);
    void inject(EventDetailFragment eventDetailFragment);
    void inject(SplashActivity splashActivity);
}
