/*
 * Covers the sponsors, about and Twitter screens opened from the main menu, checking their
 * rendered texts, images and the intents their taps start. Sponsor rows are built straight from
 * the adapter, so rows that are off screen can be read too. Other cases cover a screen sent to the
 * background while loading, the server stopped before the about screen opens, and the Twitter
 * screen destroyed while its reply is held back by the Host.server() monitor.
 */
package com.cyrolin.vokol.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.AboutActivity;
import com.cyrolin.vokol.android.activity.SponsorListActivity;
import com.cyrolin.vokol.android.activity.TwitterFeedActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.ConferenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SponsorsAboutTwitterTest {
	@Test
	public void sponsorsStandUnderTheirCategoriesAndOpenTheirUrls() {
		SponsorListActivity screen = Host.start(Host.fromMenu("SPONSORS"));
		// The list is the container's first child rather than a view found by id.
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.fragmentContainer)).getChildAt(0);
		Host.waitFor(() -> list.getAdapter() != null);
		View[] rows = new View[4];
		// getView with a null convertView builds each row fresh, whatever is laid out on screen.
		for (int i = 0; i < 4; i++) rows[i] = list.getAdapter().getView(i, null, list);
		// the feed lists Beacon Analytics (display_order 3) before Acme Cloud (2)
		assertEquals(Arrays.asList("Gold", "Acme Cloud", "Hosting for every app."), Host.texts(rows[0]));
		assertEquals(Arrays.asList("Beacon Analytics", "Know your users."), Host.texts(rows[1]));
		assertEquals(Arrays.asList("Silver", "Crate Devices"), Host.texts(rows[2]));
		assertEquals(Arrays.asList("Lotus Studio"), Host.texts(rows[3]));
		ImageView logo = (ImageView) rows[0].findViewById(R.id.list_item_sponsor_logo);
		// Logos load after the rows are built, so the test waits for a drawable.
		Host.waitFor(() -> logo.getDrawable() != null);

		// Clicking row 2 starts a view intent for that sponsor's URL.
		list.performItemClick(rows[2], 2, 2);
		assertEquals("https://crate.example", Host.nextStarted().getDataString());
	}

	@Test
	public void sponsorsLoadedWhileTheScreenIsInTheBackgroundAreShownOnReturn() {
		// The sponsors arrive while the screen is in the background; on return the dialog must be
		// gone and all four rows present.
		SponsorListActivity screen = Host.awayWhileLoading(SponsorListActivity.class, Host.fromMenu("SPONSORS"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.fragmentContainer)).getChildAt(0);
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // under the legacy mode windows stay hidden and Fresco never fetches
	public void aboutShowsTheConferenceAndTheAppAndOpensTheirUrls() {
		// A handler for https VIEW intents is installed so that the link taps below have an
		// activity to start.
		Host.installHandler(Intent.ACTION_VIEW, "https", null);
		AboutActivity screen = Host.start(Host.fromMenu("ABOUT"));
		View conference = screen.findViewById(R.id.about_conference);
		View app = screen.findViewById(R.id.about_cyrolin);
		// Each about block fills in with one text once its data arrives.
		Host.waitFor(() -> Host.texts(app).size() == 1 && Host.texts(conference).size() == 1);
		assertTrue(Host.texts(conference).get(0).startsWith("Harbour Dev Days is a two-day"));
		assertTrue(Host.texts(app).get(0).startsWith("This app runs on the Vokol event platform"));
		SimpleDraweeView conferenceLogo = (SimpleDraweeView) screen.findViewById(R.id.about_conference_image);
		SimpleDraweeView appLogo = (SimpleDraweeView) screen.findViewById(R.id.about_vokol_image);
		// The test waits until Fresco's hierarchy holds an image in both logos.
		Host.waitFor(() -> conferenceLogo.getHierarchy().hasImage() && appLogo.getHierarchy().hasImage());

		// Both blocks open the same about page URL.
		conference.performClick();
		assertEquals("https://api.eventapp.example/files/about.html", Host.nextStarted().getDataString());
		app.performClick();
		assertEquals("https://api.eventapp.example/files/about.html", Host.nextStarted().getDataString());

		// the view rebuilt, as on returning from the back stack
		FragmentManager fm = screen.getFragmentManager();
		// Detaching and then attaching rebuilds the fragment's view, and the app text must be back
		// once the attach has been committed.
		Fragment about = fm.findFragmentById(R.id.fragmentContainer);
		fm.beginTransaction().detach(about).commitNow();
		fm.beginTransaction().attach(about).commitNow();
		assertTrue(Host.texts(screen.findViewById(R.id.about_cyrolin)).get(0).startsWith("This app runs on the Vokol event platform"));
	}

	@Test
	public void aboutWithTheServerDownHidesItsLoadingDialog() {
		Intent about = Host.fromMenu("ABOUT");
		((HttpsServer) System.getProperties().remove(ConferenceServer.class.getName())).stop(0); // a later Host.server() starts anew
		Host.start(about);
		// With the server stopped the request fails, and the loading dialog must still come down.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void twitterShowsTheConferenceTimelineAndComposesATweetWithItsHashTags() {
		TwitterFeedActivity screen = Host.start(Host.fromMenu("TWITTER"));
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.fragment_webview));
		// The timeline arrives as HTML loaded with a base URL, and it must contain the link to the
		// conference's account.
		Host.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("href=\"https://twitter.com/harbourdevdays?ref_src"));

		// The compose button sits in the action bar's custom view, not in the activity layout.
		screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_custom_button_image).performClick();
		Uri tweet = Host.nextStarted().getData();
		assertEquals("/intent/tweet", tweet.getPath());
		// The tweet text holds two hash tags separated by a space, followed by a trailing newline.
		assertEquals("#harbourdevdays #mobiledev\n", tweet.getQueryParameter("text"));
	}

	/** Leaving the feed screen before the conference arrives takes its dialog down and lets the late reply pass. */
	@Test
	public void feedScreenLeftBeforeTheConferenceArrives() throws Exception {
		Intent intent = Host.fromMenu("TWITTER");
		Object fragment;
		// The screen is set up and destroyed while the reply is held back, so its dialog must
		// already be down when destroy returns.
		synchronized (Host.server()) { // the stand-in answers only once this is left
			ActivityController<TwitterFeedActivity> c = Robolectric.buildActivity(TwitterFeedActivity.class, intent).setup();
			fragment = c.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
			c.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// The private conference field is read by reflection; once it is non-null, the late reply
		// has reached the destroyed fragment.
		Field conference = fragment.getClass().getDeclaredField("conference");
		conference.setAccessible(true);
		Host.waitFor(() -> {
			try {
				return conference.get(fragment) != null;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
