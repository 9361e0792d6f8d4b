/*
 * Exercises the shared-profile list and the profile detail reached through the Connect menu's VIEW
 * PROFILES entry. It checks what the list shows, the detail's fields and interests, the detail's
 * tweet and message actions, feeds that arrive while a screen is stopped, and a failed list load.
 * profiles() taps through the menus and returns the list intent without starting it, so each test
 * chooses how to start it.
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.activity.MessageComposeActivity;
import com.cyrolin.vokol.android.activity.ProfileDetailActivity;
import com.cyrolin.vokol.android.activity.ProfileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
	/** The intent the Connect menu's VIEW PROFILES entry starts. */
	private static Intent profiles() {
		Activity connect = Host.start(Host.fromMenu("Connect"));
		Host.click((ListView) connect.findViewById(android.R.id.list), "VIEW PROFILES");
		return Host.nextStarted();
	}

	@Test
	public void sharedProfilesListWithPortraitsAndDetailShowsThePerson() {
		Host.server();
		ListView list = (ListView) Host.start(profiles()).findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> shown = Host.texts(list);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Dana Whitfield", "Organiser", "Harbour Dev Days", "@danawhitfield", "Malik Hassan")));
		// A person who has not shared a profile must not be listed.
		assertFalse(shown.contains("Sofia Lind"));
		// Only the first row's portrait is awaited; waitForImage advances the looper in steps
		// because the image loader delivers results in batches.
		Host.waitForImage((ImageView) list.getChildAt(0).findViewById(R.id.nav_icon));

		Host.click(list, "Malik Hassan");
		Intent next = Host.nextStarted();
		assertEquals(ProfileDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Host.start(next);
		// The detail's texts fill in after its own download, and a non-empty first interest label
		// is the sign that it has arrived.
		Host.waitFor(() -> ((TextView) detail.findViewById(R.id.interest_1).findViewById(R.id.interest_text)).length() > 0);
		assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Malik Hassan", "@malikhassan",
				"Android Developer", "Fjord Apps", "Kotlin curious, testing fan.")));
		int[] boxes = {R.id.interest_1, R.id.interest_2, R.id.interest_3, R.id.interest_4, R.id.interest_5};
		StringBuilder interests = new StringBuilder();
		for (int box : boxes) {
			TextView t = (TextView) detail.findViewById(box).findViewById(R.id.interest_text);
			// An enabled interest gets a + after its name, so the expected string records which of
			// the five boxes are on: the first and the fourth here.
			interests.append(t.getText()).append(t.isEnabled() ? "+ " : " ");
		}
		assertEquals("Android+ iOS Design Testing+ Cloud ", interests.toString());

		detail.findViewById(R.id.user_twitter).performClick();
		next = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// The @ of the handle appears percent-encoded as %40 in the tweet link.
		assertTrue(next.getDataString(), next.getDataString().startsWith("https://twitter.com/intent/tweet?text=%40malikhassan"));
		detail.findViewById(R.id.send_message_button).performClick();
		next = Host.nextStarted();
		assertEquals(MessageComposeActivity.class.getName(), next.getComponent().getClassName());
		// Compose must show the recipient chosen on the detail screen.
		assertTrue(Host.texts(Host.start(next).getWindow().getDecorView()).contains("Malik Hassan"));
	}

	@Test
	public void feedsThatArriveWhileTheScreenIsAwayAreShownOnReturn() {
		Host.server();
		// The list and then the detail are each stopped during their downloads, and each must show
		// its data on return.
		ListView list = (ListView) Host.awayWhileLoading(ProfileListActivity.class, profiles()).findViewById(android.R.id.list);
		assertTrue(Host.texts(list).contains("Malik Hassan"));
		Host.click(list, "Malik Hassan");
		Activity detail = Host.awayWhileLoading(ProfileDetailActivity.class, Host.nextStarted());
		assertEquals("Android", ((TextView) detail.findViewById(R.id.interest_1).findViewById(R.id.interest_text)).getText().toString());
	}

	@Test
	public void aFailedProfileFeedShowsNoSharedProfiles() {
		Host.server();
		Intent profiles = profiles();
		// The start and the toast wait both run offline, so the load fails; the result is an empty
		// adapter plus the no-profiles toast.
		Host.offline(() -> {
			ListView list = (ListView) Host.start(profiles).findViewById(android.R.id.list);
			Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("No one has shared a profile yet.", ShadowToast.getTextOfLatestToast());
			assertEquals(0, list.getAdapter().getCount());
		});
	}
}
