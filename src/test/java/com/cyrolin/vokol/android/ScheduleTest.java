/*
 * Opens each list screen from the main menu through Host, then checks the rows, the intents their
 * taps start and the screens those intents open. amazingList, top and tap are the shared steps:
 * wait for an adapter, scroll a row into view with the main looper drained, then click it and take
 * the intent started. Several tests reach private fields by reflection (the list's pinned header,
 * the server's seed document, the fragments' feed flags), so renaming those fields breaks the
 * tests only at run time. Two tests hold the Host.server() monitor so that replies are held back
 * while a screen is torn down.
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.activity.EventDetailActivity;
import com.cyrolin.vokol.android.activity.ScheduleListActivity;
import com.cyrolin.vokol.android.activity.SpeakerDetailActivity;
import com.cyrolin.vokol.android.activity.WorkshopListActivity;
import com.cyrolin.vokol.android.view.AmazingListView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import standin.ConferenceServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedule, Event detail, Workshops and Speakers, each from the main menu on the seed data. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	/**
	 * Rows arrive after the screen is created, so the list is only returned once it has an
	 * adapter; getCount or getChildAt before that would see no rows.
	 */
	private static AmazingListView amazingList(Activity a) {
		AmazingListView list = (AmazingListView) a.findViewById(R.id.listViewAmazing);
		Host.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Scrolls the row to the top and returns its view. */
	private static View top(ListView list, int position) {
		// setSelection only takes effect on the next layout, so the main looper is idled before
		// reading; the child index is the adapter position minus the first visible position, for
		// example position 4 with first visible 4 gives child 0.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row and returns the intent it starts. */
	private static Intent tap(ListView list, int position) {
		// The intent comes from Host.nextStarted, so each tap's intent must be read before the
		// next tap.
		top(list, position).performClick();
		return Host.nextStarted();
	}

	@Test
	public void scheduleShowsDaysWithPinnedHeaderAndOpensEventsAndWorkshops() throws Exception {
		Activity a = Host.start(Host.fromMenu("SCHEDULE"));
		AmazingListView list = amazingList(a);
		assertTrue(Host.texts(a.getWindow().getDecorView()).contains("Schedule"));
		// The first eight texts cover the Day 1 header and the first two events. Each event gives
		// its title, time, speaker if it has one, and location, so the first event, which has no
		// speaker, gives three texts.
		assertEquals(6, list.getCount());
		assertEquals(asList("Day 1\nMay 12, 2016", "Registration and Breakfast", "8:00 AM - 9:00 AM", "Foyer",
				"Opening Keynote", "9:00 AM - 10:00 AM", "Amara Okafor", "Main Hall"), Host.texts(list).subList(0, 8));

		// The pinned header is a private field of AmazingListView and can only be reached by
		// reflection.
		Field f = AmazingListView.class.getDeclaredField("headerView");
		f.setAccessible(true);
		TextView header = (TextView) f.get(list);
		// After top(list, 3), row 3 starts at 0. Scrolling by its bottom minus 10 leaves 10 px of
		// it showing, so the next day's first row begins at 10 and pushes the pinned Day 1 header
		// above 0.
		list.scrollListBy(top(list, 3).getBottom() - 10);
		assertEquals("Day 1\nMay 12, 2016", header.getText().toString());
		assertTrue(header.getTop() < 0);
		// With Day 2's first row at the top, the header switches to Day 2 and rests at top 0.
		top(list, 4);
		assertEquals("Day 2\nMay 13, 2016", header.getText().toString());
		assertEquals(0, header.getTop());

		// Position 4 is Day 2's first event. Its time extra joins the day label and the time
		// range, and its speaker CSV holds "3", the database id of that event's only speaker.
		Intent event = tap(list, 4);
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("Designing for Accessibility", event.getStringExtra("KEY_EVENT_DETAIL_TITLE"));
		assertEquals("Day 2: 9:00 AM - 10:00 AM", event.getStringExtra("KEY_EVENT_DETAIL_TIME"));
		assertEquals("Room A", event.getStringExtra("KEY_EVENT_DETAIL_LOCATION"));
		assertEquals("3", event.getStringExtra("KEY_EVENT_DETAIL_SPERAKER_CSV"));
		assertEquals("session14", event.getStringExtra("KEY_EVENT_DETAIL_NOTE_ID"));

		// Position 3 is not an event but the workshops block. Tapping it opens
		// WorkshopListActivity, whose first rows are the afternoon header and the first workshop.
		Intent workshops = tap(list, 3);
		assertEquals(WorkshopListActivity.class.getName(), workshops.getComponent().getClassName());
		List<String> shown = Host.texts(amazingList(Host.start(workshops)));
		assertEquals(asList("Afternoon Workshops\nMay 12 - 1:00 PM", "Testing Android Apps on the JVM"), shown.subList(0, 2));
	}

	@Test
	public void eventDetailShowsTheEventKeepsAndSharesItsNoteAndListsItsSpeakers() {
		// Position 1 is the opening keynote row; its intent is kept so the same event can be
		// opened a second time below.
		Intent event = tap(amazingList(Host.start(Host.fromMenu("SCHEDULE"))), 1);
		Activity a = Host.start(event);
		assertTrue(Host.texts(a.findViewById(R.id.fragmentContainer)).containsAll(asList("Opening Keynote",
				"Day 1: 9:00 AM - 10:00 AM", "Main Hall", "Where mobile is heading.")));

		a.findViewById(R.id.event_detail_segment_notes).performClick();
		View share = a.findViewById(R.id.event_button_share);
		// Share starts disabled while the note is empty.
		assertFalse(share.isEnabled());
		((EditText) a.findViewById(R.id.event_notes_text)).setText("Ask about offline sync");
		// setText alone must persist the note under the event's note id, since the default
		// preferences are read right after it with no other step.
		assertEquals("Ask about offline sync", PreferenceManager.getDefaultSharedPreferences(a).getString("keynote11", null));
		share.performClick();
		Intent chooser = Host.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing wraps an ACTION_SEND intent carrying the note text inside a chooser, so the
		// inner intent is read from EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Ask about offline sync", send.getStringExtra(Intent.EXTRA_TEXT));
		// Opening the same event again must load the saved note back into the edit text.
		Activity reopened = Host.start(event);
		assertEquals("Ask about offline sync", ((EditText) reopened.findViewById(R.id.event_notes_text)).getText().toString());

		// This acts on the first screen a, not on the reopened one.
		a.findViewById(R.id.event_detail_segment_speakers).performClick();
		ListView speakers = (ListView) a.findViewById(android.R.id.list);
		// Speaker rows load after the tab opens. The event's CSV names one speaker, so the list
		// gives four texts: name, title, company and handle.
		Host.waitFor(() -> speakers.getCount() > 0);
		assertEquals(asList("Amara Okafor", "CTO", "Northwind Labs", "@amaraokafor"), Host.texts(speakers));
		// performItemClick with position 0 and id 0 goes through the list's item listener, which
		// must start SpeakerDetailActivity.
		speakers.performItemClick(speakers.getChildAt(0), 0, 0);
		assertEquals(SpeakerDetailActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void workshopsFromTheMenuOpenTheirEventDetail() {
		Activity a = Host.start(Host.fromMenu("WORKSHOPS"));
		AmazingListView list = amazingList(a);
		assertTrue(Host.texts(a.getWindow().getDecorView()).contains("Workshops"));
		assertEquals(asList("Afternoon Workshops\nMay 12 - 1:00 PM", "Testing Android Apps on the JVM", "Room 101",
				"Theming and Typography", "Room 102"), Host.texts(list));

		Intent event = tap(list, 1);
		assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("Theming and Typography", event.getStringExtra("KEY_EVENT_DETAIL_TITLE"));
		assertEquals("Room 102", event.getStringExtra("KEY_EVENT_DETAIL_LOCATION"));
		assertEquals("Colours, fonts and styles from data.", event.getStringExtra("KEY_EVENT_DETAIL_SHORT_DESCRIPTION"));
		assertEquals("Day 1: 1:00 PM - 3:00 PM", event.getStringExtra("KEY_EVENT_DETAIL_TIME"));
		assertEquals("3", event.getStringExtra("KEY_EVENT_DETAIL_SPERAKER_CSV"));
		assertEquals("workshop6", event.getStringExtra("KEY_EVENT_DETAIL_NOTE_ID"));
	}

	@Test
	public void speakersListWithImagesOpensDetailThatTweetsTheHandle() {
		Activity a = Host.start(Host.fromMenu("SPEAKERS"));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		Host.waitFor(() -> list.getCount() > 0);
		assertEquals(asList("Amara Okafor", "CTO", "Northwind Labs", "@amaraokafor", "Jonas Berg", "Lead Engineer",
				"Fjord Apps", "@jonasberg", "Priya Raman", "Design Director", "Lotus Studio", "@priyaraman"), Host.texts(list));
		// Child 1 is the second speaker's row; its photo is loaded later, so the test waits for a
		// drawable instead of asserting at once.
		ImageView photo = (ImageView) list.getChildAt(1).findViewById(R.id.nav_icon);
		Host.waitFor(() -> photo.getDrawable() != null);

		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity d = Host.start(Host.nextStarted());
		assertEquals(asList("Jonas Berg", "Lead Engineer", "Fjord Apps", "@jonasberg",
				"Jonas works on sync engines and test tooling."), Host.texts(d.findViewById(R.id.fragmentContainer)));
		// The portrait must load again after the fragment is detached and reattached, which
		// rebuilds its view; commitNow applies each step before the next one.
		Fragment detail = d.getFragmentManager().findFragmentById(R.id.fragmentContainer);
		Host.waitForImage((ImageView) d.findViewById(R.id.user_portrait));
		d.getFragmentManager().beginTransaction().detach(detail).commitNow();
		d.getFragmentManager().beginTransaction().attach(detail).commitNow();
		Host.waitForImage((ImageView) d.findViewById(R.id.user_portrait));
		d.findViewById(R.id.user_twitter).performClick();
		Intent tweet = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// The twitter control opens an ACTION_VIEW tweet intent whose text starts with the
		// URI-encoded handle.
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=" + Uri.encode("@jonasberg")));
	}

	/** The event's speaker ids reach its speaker list also after recreation; an event without speakers has no Speakers tab. */
	@Test
	public void eventScreenListsOnlyItsSpeakersAfterRecreationAndHasNoSpeakersTabWithoutThem() {
		AmazingListView schedule = amazingList(Host.start(Host.fromMenu("SCHEDULE")));
		// Row 0's event has no speakers and row 2's event lists one; recreate() replaces the
		// activity, so the speaker ids must reach the new instance.
		Intent noSpeakers = tap(schedule, 0);
		ActivityController<EventDetailActivity> c = Robolectric.buildActivity(EventDetailActivity.class, tap(schedule, 2)).setup();
		c.recreate();
		c.get().findViewById(R.id.event_detail_segment_speakers).performClick();
		Fragment detail = c.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
		// allMatch is also true for an empty list, so this waits only on the child fragments
		// present at each check.
		Host.waitFor(() -> detail.getChildFragmentManager().getFragments().stream()
				.allMatch(f -> ((ListFragment) f).getListAdapter().getCount() > 0));
		List<String> shown = Host.texts(detail.getView().findViewById(R.id.event_speakers_frame));
		// Exactly one occurrence of row 2's speaker, and none of the other two seed speakers,
		// shows that the list is filtered by the event's ids and is not duplicated by recreation.
		assertEquals(1, Collections.frequency(shown, "Jonas Berg"));
		assertFalse(shown.contains("Amara Okafor") || shown.contains("Priya Raman"));

		Activity bare = Host.start(noSpeakers);
		// With no speakers, the Speakers segment is never added, which leaves two children in the
		// segmented control.
		assertNull(bare.findViewById(R.id.event_detail_segment_speakers));
		assertEquals(2, ((android.view.ViewGroup) bare.findViewById(R.id.segmented_control)).getChildCount());
	}

	/** A day feed without days takes the schedule's and the workshops' loading dialog down. */
	@Test
	public void aDayFeedWithoutDaysHidesTheLoadingDialog() throws Exception {
		Intent schedule = Host.fromMenu("SCHEDULE");
		Intent workshops = Host.fromMenu("WORKSHOPS");
		// The server's private seed document is edited in place to drop "days", and the finally
		// block puts it back, because Host.server() keeps the same server for later tests.
		Field f = ConferenceServer.class.getDeclaredField("seed");
		f.setAccessible(true);
		ObjectNode seed = (ObjectNode) f.get(Host.server());
		JsonNode days = seed.remove("days");
		try {
			Host.start(schedule);
			// getLatestDialog is the most recently shown dialog, so each wait checks the dialog of
			// the screen just started.
			Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			Host.start(workshops);
			Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			seed.set("days", days);
		}
	}

	/** Leaving the schedule or the workshops before their feeds arrive takes the loading dialog down, and the late feeds pass. */
	@Test
	public void leavingBeforeTheFeedsArrive() {
		Intent schedule = Host.fromMenu("SCHEDULE");
		Intent workshops = Host.fromMenu("WORKSHOPS");
		Fragment[] left = new Fragment[2];
		synchronized (Host.server()) { // the stand-in answers only once this is left
			ActivityController<ScheduleListActivity> s = Robolectric.buildActivity(ScheduleListActivity.class, schedule).setup();
			left[0] = s.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
			// Each screen is set up and destroyed while replies are still held back, so its dialog
			// must already be dismissed on destroy.
			s.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			ActivityController<WorkshopListActivity> w = Robolectric.buildActivity(WorkshopListActivity.class, workshops).setup();
			left[1] = w.get().getFragmentManager().findFragmentById(R.id.fragmentContainer);
			w.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Once the monitor is released, the late replies must still reach the destroyed fragments.
		// The schedule needs its day and event flags, and the workshops screen also needs its
		// workshop flag.
		Host.waitFor(() -> obtained(left[0], "bFeedDayObtained", "bFeedEventObtained")
				&& obtained(left[1], "bFeedDayObtained", "bFeedEventObtained", "bFeedWorkshopObtained"));
	}

	/** Whether each of the fragment's feed flags is set. */
	private static boolean obtained(Fragment fragment, String... flags) {
		// Flags are looked up with getDeclaredField on the fragment's own class, so a flag
		// declared in a superclass is not found and surfaces as IllegalStateException; the method
		// returns false at the first unset flag.
		try {
			for (String flag : flags) {
				Field f = fragment.getClass().getDeclaredField(flag);
				f.setAccessible(true);
				if (!f.getBoolean(fragment)) return false;
			}
			return true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
