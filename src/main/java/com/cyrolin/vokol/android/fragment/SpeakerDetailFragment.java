/*
 * Shows the profile of the speaker currently selected in the application object: name, title,
 * company, Twitter handle and biography. onCreateView fills the text views and starts an
 * asynchronous conference request, whose reply is kept for the hashtags of a later tweet. The
 * portrait loads from a layout listener once the header has been laid out, and a flag ensures it
 * starts only once per view. Tapping the handle opens a tweet composer prefilled with the handle
 * and the conference hashtags.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

/**
 * a detail fragment used to display a speaker
 */
public class SpeakerDetailFragment extends VokolFragment {
    private static final String TITLE = "PROFILE";

    /** the speaker to display for this detail page */
    private VokolSpeaker mSpeaker;

    /** the conference service used to retrieve conference data, specifically in this case, tweet hashtags */
    @Inject VokolConferenceService conferenceService;

    /** the conference data */
    private VokolConference conference;

    // view references
    private TextView bioSection;

    /** a boolean which records whether we have already started loading the speaker profile image */
    private boolean loadProfileImageStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // perform field injection
        getVokol().getApplicationComponent().inject(this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The speaker comes from the application object, not from fragment arguments, so it must
        // be selected before this fragment's view is created.
        mSpeaker = ((Vokol) getActivity().getApplicationContext()).getSelectedSpeaker();

        View rootView = inflater.inflate(R.layout.fragment_speaker_detail, container, false);
        bioSection = (TextView) rootView.findViewById(R.id.bio_section);

        configureActionBar(TITLE, inflater);

        // profile content is brought on top of the action bar content
        View profileContentContainer = rootView.findViewById(R.id.profile_header_content_container);
        profileContentContainer.bringToFront();

        TextView user_name = (TextView) rootView.findViewById(R.id.user_name);
        TextView user_twitter = (TextView) rootView.findViewById(R.id.user_twitter);
        TextView user_title = (TextView) rootView.findViewById(R.id.user_title);
        TextView user_company = (TextView) rootView.findViewById(R.id.user_company);

        String fullName = mSpeaker.getName();
        String jobTitle = mSpeaker.getTitle();
        String companyName = mSpeaker.getCompany();
        String description = mSpeaker.getDescription();
        String twitterHandle = mSpeaker.getTwitter();

        user_name.setText(fullName);
        user_title.setText(jobTitle);
        user_company.setText(companyName);

        // A handle that is null, blank or the literal text "null" hides the view; INVISIBLE still
        // keeps its space. Any other handle is lowercased and given a leading @ if it lacks one;
        // for example, "Abc" shows as "@abc".
        if (twitterHandle != null && !twitterHandle.trim().isEmpty() && !twitterHandle.equals("null")) {
            twitterHandle = twitterHandle.toLowerCase().startsWith("@") ? twitterHandle.toLowerCase() : "@"+twitterHandle.toLowerCase();
            user_twitter.setText(twitterHandle);
        }
        else {
            user_twitter.setVisibility(View.INVISIBLE);
        }

        bioSection.setText(description);

        // load the conference data if it hasn't already been loaded
        if (conference == null) {
            // The conference field outlives view recreation, so this request only repeats until a
            // reply has been stored. A null response leaves the field null, and the next view
            // creation asks again.
            conferenceService.getResultAsync(new ApiResponseRunnable() {
                @Override
                public void run() {
                    VokolConferenceWrapper response = (VokolConferenceWrapper) getWrapper();

                    if (response != null) {
                        SpeakerDetailFragment.this.conference = response.getResult();
                    }
                }
            }, uiHandler());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load the speaker profile image once the layout is available so that it can fit exactly into the
        // reserved space.
        View profileHeaderContainer = view.findViewById(R.id.profile_header_container);
        // Reset for each view so a recreated view loads its own image. The layout listener stays
        // registered, so this flag is what stops repeat loads on later layout passes.
        loadProfileImageStarted = false;
        profileHeaderContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadProfileImageOnce();
            }
        });
    }

    /**
     * load an individual speaker's profile image once per fragment view creation
     */
    private synchronized void loadProfileImageOnce() {
        // Waits until a view exists and the speaker has a non-empty image URL; with no URL the
        // check repeats on each layout pass and does nothing. synchronized keeps the check and the
        // setting of the flag together.
        if (!loadProfileImageStarted && getView() != null && !StringUtils.isEmpty(mSpeaker.getImageUrl())) {
            loadProfileImageStarted = true;

            ImageView profileView = (ImageView) getView().findViewById(R.id.user_portrait);
            ImageView profileBackgroundImage = (ImageView) getView().findViewById(R.id.user_portrait_background);
            View profileHeaderContainer = getView().findViewById(R.id.profile_header_container);
            ImageHelper.loadProfileImages(profileBackgroundImage, profileView, profileHeaderContainer, mSpeaker.getImageUrl(), getActivity());
        }
    }

    @Override
    public void viewClicked(View v) {
        // open the tweet composer when the user taps the Twitter handle
        if (v.getId() == R.id.user_twitter) {
            TweetComposer.Builder twitterBuilder = new TweetComposer.Builder(getActivity());

            StringBuilder tweetText = new StringBuilder();

            if (!StringUtils.isEmpty(mSpeaker.getTwitter())) {
                tweetText.append(mSpeaker.getTwitter().startsWith("@") ? mSpeaker.getTwitter() : "@"+mSpeaker.getTwitter());
            }

            if (conference != null && conference.getTwitterHashTags() != null && conference.getTwitterHashTags().size() > 0) {
                tweetText.append(" ");
                tweetText.append(TextUtils.join(" ", conference.getTwitterHashTags()));
            }

            if (!StringUtils.isEmpty(tweetText.toString())) {
                tweetText.append("\n");
            }

            twitterBuilder.text(tweetText.toString());
            twitterBuilder.show();
        }
    }

}
