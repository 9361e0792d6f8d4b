/*
 * Turns an activity's simple class name into the readable screen name used for analytics tracking.
 * The single static method compares the input against the simple name of each imported activity
 * class in turn and returns the label paired with the first match. Any name that matches no listed
 * activity is returned unchanged, so new screens still report something without being added here.
 */
package com.cyrolin.vokol.android.util;

import com.cyrolin.vokol.android.activity.AboutActivity;
import com.cyrolin.vokol.android.activity.AreaListActivity;
import com.cyrolin.vokol.android.activity.AreaMapActivity;
import com.cyrolin.vokol.android.activity.ConnectMenuActivity;
import com.cyrolin.vokol.android.activity.ExhibitorListActivity;
import com.cyrolin.vokol.android.activity.ExhibitorMapActivity;
import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.MessageComposeActivity;
import com.cyrolin.vokol.android.activity.MessageDetailActivity;
import com.cyrolin.vokol.android.activity.MessageListActivity;
import com.cyrolin.vokol.android.activity.PollDetailActivity;
import com.cyrolin.vokol.android.activity.PollListActivity;
import com.cyrolin.vokol.android.activity.ProfileDetailActivity;
import com.cyrolin.vokol.android.activity.ProfileEditActivity;
import com.cyrolin.vokol.android.activity.ProfileListActivity;
import com.cyrolin.vokol.android.activity.ScheduleListActivity;
import com.cyrolin.vokol.android.activity.SpeakerDetailActivity;
import com.cyrolin.vokol.android.activity.SpeakerListActivity;
import com.cyrolin.vokol.android.activity.SponsorListActivity;
import com.cyrolin.vokol.android.activity.TwitterFeedActivity;
import com.cyrolin.vokol.android.activity.WorkshopListActivity;

public class AnalyticsUtil {
    /**
     * Expects the value an activity would get from getSimpleName(), not a fully qualified name; a
     * qualified name matches no branch and comes back as is.
     */
    public static String getScreenTrackingName(String simpleActivityName) {
        // Starts from the input so the fallback for an unlisted name is the name itself; a null
        // input also falls through every branch and is returned as null.
        String tracking_name = simpleActivityName;
        // Calling equals on the class-derived string rather than on the argument means a null
        // argument yields false here instead of throwing. The chain stops at the first match, so
        // each branch is checked at most once.
        if (AboutActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "About";
        } else if (AreaListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Area List";
        } else if (AreaMapActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Area Map";
        } else if (ConnectMenuActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Menu Connect";
        } else if (ExhibitorListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Exhibitor List";
        } else if (ExhibitorMapActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Exhibitor Map";
        } else if (MainMenuActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Menu Main";
        } else if (MessageComposeActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Message Compose";
        } else if (MessageDetailActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Message Detail";
        } else if (MessageListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Message List";
        } else if (PollDetailActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Poll Detail";
        } else if (PollListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Poll List";
        } else if (ProfileDetailActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Profile Detail";
        } else if (ProfileEditActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Profile Edit";
        } else if (ProfileListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Profile List";
        } else if (ScheduleListActivity.class.getSimpleName().equals(simpleActivityName)) {
            // For example, "ScheduleListActivity" matches here and is reported as "Schedule"; list
            // screens are not all given a " List" suffix, so each label must be read from its own
            // branch.
            tracking_name = "Schedule";
        } else if (SpeakerDetailActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Speaker Detail";
        } else if (SpeakerListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Speaker List";
        } else if (SponsorListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Sponsors";
        } else if (TwitterFeedActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Twitter Feed";
        } else if (WorkshopListActivity.class.getSimpleName().equals(simpleActivityName)) {
            tracking_name = "Workshops";
        }
        // The result is either one of the fixed labels above or the untouched input.
        return tracking_name;
    }
}
