/*
 * Lists tweets from a conference's Twitter account, or with its hashtags, using the Twitter SDK's
 * search timeline and list adapter. onCreateView sets up the action bar, then either reuses the
 * cached conference or fetches it through the injected service, with the callback run on the base
 * class's UI handler. Both paths end in configureTwitterSearch, which installs the adapter.
 * onResume refreshes that adapter, and viewClicked opens the SDK's tweet composer prefilled with
 * the hashtags.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import java.util.List;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class TwitterListFragment extends VokolListFragment {

    private static final String TITLE = "TWITTER";

    /**
     * Cached after the first fetch so a rebuilt view reuses it. It stays null if the service
     * returns no wrapper, in which case the search query is empty.
     */
    private VokolConference conference;

    @Inject
    VokolConferenceService conferenceService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This base class has no injection hook, so injection happens here, after super.onCreate
        // and before onCreateView uses conferenceService.
        getVokol().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.vokol_listview_white_dividers, container, false);

        configureActionBar(TITLE, inflater);

        if (conference == null) {

            showLoadingDialog();
            // The callback sets the conference first so that configureTwitterSearch builds its
            // query from the fetched data.
            conferenceService.getResultAsync(new ApiResponseRunnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {

                    final VokolConferenceWrapper conferenceWrapper = (VokolConferenceWrapper) getWrapper();
                    if (conferenceWrapper != null) {
                        conference = conferenceWrapper.getResult();
                    }

                    configureTwitterSearch();
                    hideLoadingDialog();
                }
            }, uiHandler());
        } else {
            configureTwitterSearch();
        }

        return view;
    }

    private void configureTwitterSearch() {

        // Each request to the search timeline asks for at most 100 tweets matching the query.
        SearchTimeline searchTimeline = new SearchTimeline.Builder()
                .query(getTwitterQuery())
                .maxItemsPerRequest(100)
                .build();

        // Replaces the list adapter on every call. onResume casts the adapter back to
        // TweetTimelineListAdapter, so no other adapter type may be set.
        setListAdapter(new TweetTimelineListAdapter.Builder(getActivity())
                .setTimeline(searchTimeline)
                .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                .build());
    }

    /**
     * For name conf and tags conf and #mobile the query is "from:conf OR #conf OR #mobile"; a '#'
     * is added only to tags that lack one. Tags are used only when the name is set; with no
     * conference or an empty name the query is empty.
     */
    private String getTwitterQuery() {
        if (conference != null && !StringUtils.isEmpty(conference.getTwitterName())) {
                StringBuilder query = new StringBuilder("from:" + conference.getTwitterName());

                if (conference.getTwitterHashTags() != null && conference.getTwitterHashTags().size() > 0) {
                    StringBuilder hashTagBuilder = new StringBuilder();
                    for (String hashTag : conference.getTwitterHashTags()) {
                        hashTagBuilder.append(" OR ");
                        hashTagBuilder.append(hashTag.startsWith("#") ? "" : "#");
                        hashTagBuilder.append(hashTag);
                    }
                    query.append(hashTagBuilder);
                }
                return query.toString();
        }
        return "";
    }

    /**
     * Always shows the given title and ignores menuTitle. The image button gets the compose icon
     * and the id that viewClicked handles; the view is attached only when an action bar exists.
     */
    @SuppressLint("InflateParams")
    protected void configureActionBar(final String actionBarTitle, LayoutInflater inflater) {
        // select the custom view with right image button
        RelativeLayout customView = (RelativeLayout) inflater.inflate(
                R.layout.actionbar_custom_view_right_image_button, null, false);

        TextView actionBarTitleTextView = (TextView) customView.findViewById(R.id.actionbar_custom_view_title);
        actionBarTitleTextView.setText(actionBarTitle);

        // setup custom image button compose tweet
        ImageButton composeTweetButton = (ImageButton) customView.findViewById(R.id.actionbar_custom_button_image);
        composeTweetButton.setImageResource(R.drawable.icon_compose_tweet);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(customView);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // The adapter exists only after configureTwitterSearch has run, which can be after the
        // first resume because of the async fetch. It is refreshed with no callback.
        if (getListAdapter() != null) {
            ((TweetTimelineListAdapter) getListAdapter()).refresh(null);
        }
    }

    @Override
    public void viewClicked(View view) {
        switch(view.getId()) {
            case R.id.actionbar_custom_button_image:
                // Composer text is the tags joined with spaces plus a newline, with no '#' added
                // here. With no conference or no tags, the composer opens with no text set.
                TweetComposer.Builder builder = new TweetComposer.Builder(getActivity());
                if (conference != null) {
                    List<String> conferenceTags = conference.getTwitterHashTags();
                    if (conferenceTags != null && conferenceTags.size() > 0) {
                        builder.text(TextUtils.join(" ", conferenceTags) + "\n");
                    }
                }
                builder.show();
                break;
            default:
                break;
        }
    }
}
