/*
 * Robolectric tests of analytics. Starting the splash screen must replace any stored analytics
 * rows with the two the server returns, and tracking must skip its work when no tracker exists.
 * Activity class names must also map to readable screen names for tracking.
 */
package com.cyrolin.vokol.android;

import android.content.Intent;

import com.cyrolin.vokol.android.activity.PollListActivity;
import com.cyrolin.vokol.android.activity.ProfileEditActivity;
import com.cyrolin.vokol.android.activity.SplashActivity;
import com.cyrolin.vokol.android.model.VokolAnalytics;
import com.cyrolin.vokol.android.util.AnalyticsUtil;
import com.cyrolin.vokol.android.util.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void splashLoadsAnalyticsAndReplacesTheTable() {
		Host.server();
		Vokol app = (Vokol) RuntimeEnvironment.getApplication();
		// A stale row is stored first, so the later count of 2 shows the table was replaced and
		// not appended to.
		DbUtils.dbReplaceAnalytics(app, new VokolAnalytics(9, 22, "UA-OLD", true, "stale"));
		Host.start(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName()));
		// The load finishes later than start returns, so the test waits for the in-memory list
		// before reading the database.
		Host.waitFor(() -> app.getmListAnalytics().size() == 2);
		List<VokolAnalytics> stored = DbUtils.dbGetAnalyticsList(app);
		assertEquals(2, stored.size());
		assertEquals("1 UA-00000000-1 true", stored.get(0).getId() + " " + stored.get(0).getUa() + " " + stored.get(0).isActive());
		assertEquals("2 UA-00000000-2 false", stored.get(1).getId() + " " + stored.get(1).getUa() + " " + stored.get(1).isActive());
		// Play services is missing here, so no tracker is made and hits are skipped
		assertNull(app.getTrackers());
		// With no trackers these calls must return without throwing. That is all they check.
		app.trackScreenHit("MainMenuActivity");
		app.trackEventHit("menu", "tap", "Schedule", null);
	}

	@Test
	public void screenNamesMapPollListAndProfileEditApart() {
		assertEquals("Poll List", AnalyticsUtil.getScreenTrackingName(PollListActivity.class.getSimpleName()));
		assertEquals("Profile Edit", AnalyticsUtil.getScreenTrackingName(ProfileEditActivity.class.getSimpleName()));
		// A name with no mapping comes back unchanged.
		assertEquals("NewActivity", AnalyticsUtil.getScreenTrackingName("NewActivity"));
	}
}
