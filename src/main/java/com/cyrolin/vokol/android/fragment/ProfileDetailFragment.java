/*
 * Shows the profile of the user selected in the application object: name, Twitter handle, title,
 * company, description and up to ten interest boxes. onCreateView builds the static fields and
 * starts an async fetch of the conference. onViewCreated fills the interest boxes from the
 * application's cached interest list; when that cache is empty it registers a receiver, starts
 * VokolInterestFeedService and shows a spinner until the download broadcast arrives and the boxes
 * are filled again. The profile image loads on the first usable layout pass of the header, and
 * tapping the Twitter handle opens a tweet composer prefilled with the handle and the conference
 * hashtags.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.MessageComposeActivity;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolInterest;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.service.VokolInterestFeedService;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.Utils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class ProfileDetailFragment extends VokolFragment {

    private static final String TAG = "ProfileDetailFragment";
    private static final String TITLE        = "PROFILE";
    private static final String HEADER_INTERESTS = "INTERESTS";
    private static final String HEADER_DESCRIPTION = "DESCRIPTION";
    /**
     * Shown in place of the description when the user's description is empty.
     */
    private static final String TAG_NO_DESCRIPTION = "No description entered.";

    /**
     * Set by Dagger in onCreate; onCreateView uses it to fetch the conference whose hashtags go
     * into tweets.
     */
    @Inject
    VokolConferenceService conferenceService;

    /**
     * The profile being shown, read from the application's selected user each time the view is
     * created; ProfileListFragment stores that user on a list tap before opening this screen.
     */
    private VokolUser mUser;
    /**
     * Stays null until the async fetch returns a wrapper; until then viewClicked builds tweets
     * without hashtags.
     */
    private VokolConference conference;

    /**
     * Interests from the application's cache, replaced when the download broadcast arrives;
     * interest box n shows entry n-1.
     */
    private List<VokolInterest> mListNavItem;

    /**
     * Guards loadProfileImageOnce so the image load starts at most once per fragment instance,
     * however many layout passes follow; it is never reset.
     */
    private boolean loadProfileImageStarted = false;

    Intent intent;
    IntentFilter intentFilter;
    /**
     * Created and shown only when the interest cache is empty, and dismissed by the receiver.
     */
    private ProgressDialog progressBar;

    /**
     * Registered in onViewCreated only for the interest-feed-downloaded action; it unregisters
     * itself on its first broadcast, so it handles one download per registration.
     */
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressBar!= null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Must run before onDestroyView, which swallows the exception from a second unregister.
            getActivity().unregisterReceiver(intentReceiver);
            Vokol app = (Vokol) getActivity().getApplicationContext();

            // Reads the cache again, now filled by the download; a null result becomes an empty
            // list, which makes populateInterestBoxes hide the whole interest table.
            mListNavItem = app.getListInterest();

            if (mListNavItem == null) {
                mListNavItem = new ArrayList<>();
            }
            populateInterestBoxes();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView, because onCreateView calls
        // conferenceService.
        getVokol().getApplicationComponent().inject(this);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mUser = ((Vokol) getActivity().getApplicationContext()).getSelectedUser();
        View v = inflater.inflate(R.layout.fragment_profile_details, container, false);
        configureActionBar(TITLE, inflater);

        Button sendMessagebutton = (Button) v.findViewById(R.id.send_message_button);
        sendMessagebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d(TAG, "send message button clicked");
                Intent intent = new Intent(getActivity(),
                        MessageComposeActivity.class);
                startActivity(intent);
            }
        });

        TextView name = (TextView) v.findViewById(R.id.user_name);
        // Joins whichever names are non-empty: both give first and last separated by one space,
        // only one gives that name alone, and neither gives the NO_NAME string resource.
        String displayName;
        String firstName = mUser.getFirstName();
        String lastName = mUser.getLastName();
        if (Utils.isStringEmpty(firstName)) {
            if (Utils.isStringEmpty(lastName)) {
                displayName = getResources().getString(
                        R.string.NO_NAME);
            } else {
                displayName = lastName;
            }
        } else {
            if (Utils.isStringEmpty(lastName)) {
                displayName = firstName;
            } else {
                displayName = firstName + " " + lastName;
            }
        }
        name.setText(displayName);

        TextView twitter = (TextView) v.findViewById(R.id.user_twitter);
        // A null or blank contact hides the handle but keeps its space in the layout (INVISIBLE,
        // not GONE); otherwise it is trimmed and lowercased before going through
        // Utils.prependAtSign.
        if (mUser.getContact() == null
                || mUser.getContact().trim().isEmpty()) {
            twitter.setVisibility(View.INVISIBLE);
        } else {
            twitter.setText(Utils.prependAtSign(mUser.getContact().trim().toLowerCase()));
            twitter.setVisibility(View.VISIBLE);
        }

        TextView title = (TextView) v.findViewById(R.id.user_title);
        title.setText(mUser.getTitle());

        TextView company = (TextView) v.findViewById(R.id.user_company);
        company.setText(mUser.getCompany());

        // Raises the header content above its sibling views in drawing order.
        v.findViewById(R.id.profile_header_content_container).bringToFront();

        // Both section headers reuse one layout, so each header_text is looked up inside its own
        // header container rather than from the root view.
        RelativeLayout interestTitleLayout = (RelativeLayout) v.findViewById(R.id.section_header_interests); 
        TextView title_tv = (TextView) interestTitleLayout.findViewById(R.id.header_text);
        title_tv.setText(HEADER_INTERESTS);

        RelativeLayout descriptionTitleLayout = (RelativeLayout) v.findViewById(R.id.section_header_description); 
        title_tv = (TextView) descriptionTitleLayout.findViewById(R.id.header_text);
        title_tv.setText(HEADER_DESCRIPTION);

        String userDescription = mUser.getDescription();
        if (Utils.isStringEmpty(userDescription)) {
            userDescription = TAG_NO_DESCRIPTION;
        }
        TextView userDescriptionView = (TextView) v.findViewById(R.id.user_description);
        userDescriptionView.setText(userDescription);

        // The conference is kept in a field across view recreation, so it is fetched only while
        // still null; the callback is handed uiHandler(), and a null wrapper leaves conference
        // null.
        if (conference == null) {
            conferenceService.getResultAsync(new ApiResponseRunnable() {
                @Override
                public void run() {
                    VokolConferenceWrapper conferenceWrapper = (VokolConferenceWrapper) this.getWrapper();
                    if (conferenceWrapper != null) {
                        conference = conferenceWrapper.getResult();
                    }
                }
            }, uiHandler());
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // populateInterestBoxes calls getView(), which is null until onCreateView has returned, so
        // the boxes are filled here rather than in onCreateView.
        mListNavItem = ((Vokol) getActivity().getApplicationContext()).getListInterest();

        populateInterestBoxes();

        // No cached interests: download them and repopulate when the broadcast arrives
        if (mListNavItem == null || mListNavItem.size() == 0) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(getString(R.string.broadcast_action_interest_feed_downloaded));
            // The receiver is registered before the service starts so a broadcast sent right after
            // the download is not missed.
            getActivity().registerReceiver(intentReceiver, intentFilter);
    
            Bundle userData = new Bundle();
    
            intent = new Intent(getActivity(), VokolInterestFeedService.class);
            intent.putExtras(userData);
            getActivity().startService(intent);
    
            // The spinner blocks the screen until the receiver dismisses it on the download
            // broadcast.
            progressBar = new ProgressDialog(getActivity());
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setIndeterminate(true);
            progressBar.setMessage("Loading. Please wait...");
            progressBar.show();
        }

        View headerContainer = view.findViewById(R.id.profile_header_container);
        // Global layout fires on every layout pass and this listener is never removed, so
        // loadProfileImageOnce keeps its own once-only flag.
        headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        loadProfileImageOnce();
                    }
                });
    }

    /**
     * Synchronized check-and-set of loadProfileImageStarted. A missing view or empty image URL
     * returns before the flag is set, so a later layout pass tries again; once started,
     * ImageHelper gets the background image view, the portrait view, the laid-out header container
     * and the URL.
     */
    private synchronized void loadProfileImageOnce() {
        if (loadProfileImageStarted) return;
        if (getView() == null || StringUtils.isEmpty(mUser.getImageUrl())) return;
        loadProfileImageStarted = true;

        ImageView photoView = (ImageView) this.getView().findViewById(R.id.user_portrait); 
        ImageHelper.loadProfileImages((ImageView) this.getView().findViewById(R.id.user_portrait_background), photoView, this.getView().findViewById(R.id.profile_header_container), mUser.getImageUrl(), getActivity());
    }

    /**
     * Fills ten boxes in five rows of two. A row appears when the list holds an item for it, so 5
     * interests show rows 1 to 3 (the sixth box left empty) and hide the rest.
     */
    private void populateInterestBoxes() {
        // t is the list index for the next box: row 1 sets it to 0 and 1 directly and later rows
        // add one per box, so box n always reads index n-1, because a row is only reached when
        // every earlier row was filled.
        int t = 0;
        LinearLayout llayout = (LinearLayout) getView().findViewById(R.id.tableLayout1);
        // A null or empty list hides the table as a whole; the individual rows are left untouched.
        if (mListNavItem == null || mListNavItem.size() == 0) {
            // No interests to display
            llayout.setVisibility(View.GONE);
        } else {
            llayout.setVisibility(View.VISIBLE);

            // Lists longer than ten show only the first ten; e.g. 12 interests fill rows 1 to 5
            // with indices 0 to 9.
            final int total = mListNavItem.size();

            // Below one item the first row hides; the next rows need more, so they hide too.
            if (total >= 1) {
                TextView view_1 = (TextView) getView().findViewById(R.id.interest_1).findViewById(R.id.interest_text);
                t = 0; populateInterestBox(t, view_1);
                TextView view_2 = (TextView) getView().findViewById(R.id.interest_2).findViewById(R.id.interest_text);
                t = 1; populateInterestBox(t, view_2);
            } else {
                ViewGroup rowView = (ViewGroup) getView().findViewById(R.id.table_row_1);
                rowView.setVisibility(View.GONE);
            }

            if (total >= 3) {
                TextView view_3 = (TextView) getView().findViewById(R.id.interest_3).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_3);
                TextView view_4 = (TextView) getView().findViewById(R.id.interest_4).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_4);
            } else {
                ViewGroup rowView = (ViewGroup) getView().findViewById(R.id.table_row_2);
                rowView.setVisibility(View.GONE);
            }

            if (total >= 5) {
                TextView view_5 = (TextView) getView().findViewById(R.id.interest_5).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_5);
                TextView view_6 = (TextView) getView().findViewById(R.id.interest_6).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_6);
            } else {
                ViewGroup rowView = (ViewGroup) getView().findViewById(R.id.table_row_3);
                rowView.setVisibility(View.GONE);
            }

            if (total >= 7) {
                TextView view_7 = (TextView) getView().findViewById(R.id.interest_7).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_7);
                TextView view_8 = (TextView) getView().findViewById(R.id.interest_8).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_8);
            } else {
                ViewGroup rowView = (ViewGroup) getView().findViewById(R.id.table_row_4);
                rowView.setVisibility(View.GONE);
            }

            if (total >= 9) {
                TextView view_9 = (TextView) getView().findViewById(R.id.interest_9).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_9);
                TextView view_10 = (TextView) getView().findViewById(R.id.interest_10).findViewById(R.id.interest_text);
                t += 1; populateInterestBox(t, view_10);
            } else {
                ViewGroup rowView = (ViewGroup) getView().findViewById(R.id.table_row_5);
                rowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the interest name into the box and enables the box when that name matches an entry of
     * the user's comma-separated interest list; a box with no match keeps whatever enabled state
     * it already had, and an index past the end of the list makes the box INVISIBLE.
     */
    private void populateInterestBox(int index, TextView v){
        VokolInterest inter = null;

        // An out-of-range index leaves inter null
        try {
            inter = mListNavItem.get(index);
        } catch (Exception e) {}

        if (inter != null) {
            String s_int_name = inter.getName();
            v.setText(s_int_name);

            String interestCSV = mUser.getInterestCsv();
            // Without a user interest list the name is still shown and the enabled state is left
            // alone.
            if (Utils.isStringEmpty(interestCSV)) return;

            // Entries are compared exactly as split here, with no trimming, so a list written with
            // a space after each comma yields entries that start with a space.
            String[] s_interests = interestCSV.split(",");
            try {
                for (String element: s_interests) {
                    if (Utils.isStringEqual(element, s_int_name)) {
                        v.setEnabled(true);
                    }
                }
            } catch (Exception e) { 
            }
        } else {
            // length(list) < binding location
            v.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Covers leaving the screen before the interest broadcast arrived, when the receiver is
        // still registered.
        super.onDestroyView();
        // Unregisters here too in case the broadcast never came while the fragment had its view.
        try {
            getActivity().unregisterReceiver(intentReceiver);
        } catch (Exception e) {
            // Receiver may already be unregistered in onReceive() or never registered
        }
    }

    @Override
    public void viewClicked(View v) {
        if (v.getId() == R.id.user_twitter) {
            TweetComposer.Builder tweetComposeBuilder = new TweetComposer.Builder(this.getActivity());
            StringBuilder tweetText = new StringBuilder();

            if (!StringUtils.isEmpty(mUser.getContact())) {
                tweetText.append(mUser.getContact().trim().startsWith("@")? mUser.getContact().trim() : "@" + mUser.getContact().trim());
            }
            if (conference != null && conference.getTwitterHashTags() != null && conference.getTwitterHashTags().size() > 0) {
                tweetText.append(" ");
                tweetText.append(TextUtils.join(" ", conference.getTwitterHashTags()));
            }
            if (!StringUtils.isEmpty(tweetText.toString())) tweetText.append("\n");
            tweetComposeBuilder.text(tweetText.toString());

            tweetComposeBuilder.show();
        }
    }
}
