/*
 * Exercises the messaging screens reached from the Connect menu: replying to a received message,
 * reading the recipient's inbox, leaving screens while their network work runs, and compose's
 * checks for empty and short texts and for failed sends. Every test starts the server first.
 * openMessages and openReplyToWelcome make the same taps a user would, and each one starts the
 * next screen from the intent the previous screen asked for. A send goes through a started
 * service, which Host.waitFor runs on each round of polling. The short-text test shows this by
 * asserting that no service has been started.
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.MessageComposeActivity;
import com.cyrolin.vokol.android.activity.MessageListActivity;
import com.cyrolin.vokol.android.model.VokolUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * Text of the received message that the reply tests tap. Host.click finds its row only if one
	 * of the row's shown texts equals this string exactly.
	 */
	private static final String WELCOME = "Welcome to Harbour Dev Days! Reply here if you need anything.";

	private static ListView openMessages() {
		Activity connect = Host.start(Host.fromMenu("Connect"));
		Host.click((ListView) connect.findViewById(android.R.id.list), "MESSAGES");
		ListView list = (ListView) Host.start(Host.nextStarted()).findViewById(android.R.id.list);
		// The list view exists as soon as the screen resumes but fills only after its download, so
		// callers always get a list with at least one row.
		Host.waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Messages, then the welcome message, then its reply action. */
	private static Activity openReplyToWelcome() {
		Host.click(openMessages(), WELCOME);
		Activity detail = Host.start(Host.nextStarted());
		assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Dana Whitfield", WELCOME)));
		// On the message detail, the send button opens compose as a reply to the sender shown
		// above it.
		detail.findViewById(R.id.send_message_button).performClick();
		return Host.start(Host.nextStarted());
	}

	@Test
	public void aReplyToAReceivedMessageReachesTheSendersList() {
		Host.server();
		Activity compose = openReplyToWelcome();
		assertEquals(MessageComposeActivity.class, compose.getClass());
		((EditText) compose.findViewById(R.id.message)).setText("Merci! See you at the café stand.");
		compose.findViewById(R.id.send_message_button).performClick();
		Host.waitFor(compose::isFinishing);
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

		// the recipient's phone
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("udid", "seed-device-1").commit();
		List<String> inbox = Host.texts(openMessages());
		assertTrue(inbox.toString(), inbox.containsAll(Arrays.asList("Malik Hassan", "Is the workshop room booked for 13:00?",
				"Merci! See you at the café stand.")));
		// The sent time is shown at the start of the row text as a short weekday followed by
		// 24-hour hours and minutes.
		assertTrue(inbox.stream().anyMatch(t -> t.startsWith("Wed 18:30"))); // sent_at 2016-05-11 18:30:00
	}

	@Test
	public void messagesLoadedWhileTheScreenIsInTheBackgroundAreListedOnReturn() {
		Host.server();
		Activity connect = Host.start(Host.fromMenu("Connect"));
		Host.click((ListView) connect.findViewById(android.R.id.list), "MESSAGES");
		// awayWhileLoading pauses and stops the list before its download ends, so the rows have to
		// be applied when the screen comes back, not only while it is visible.
		ListView list = (ListView) Host.awayWhileLoading(MessageListActivity.class, Host.nextStarted()).findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void aSendThatEndsWhileTheScreenIsInTheBackgroundStillClosesIt() {
		Host.server();
		Host.click(openMessages(), WELCOME);
		Host.start(Host.nextStarted()).findViewById(R.id.send_message_button).performClick();
		ActivityController<MessageComposeActivity> compose = Robolectric.buildActivity(MessageComposeActivity.class, Host.nextStarted()).setup();
		((EditText) compose.get().findViewById(R.id.message)).setText("See you at the stand.");
		compose.get().findViewById(R.id.send_message_button).performClick();
		// The screen is stopped right after the tap, so the send result arrives while it is in the
		// background and must still finish it.
		compose.pause().stop();
		Host.waitFor(compose.get()::isFinishing);
		assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void composeRefusesEmptyAndShortTextsAndStaysOpenWhenSendingFails() {
		Host.server();
		Activity compose = openReplyToWelcome();
		EditText text = (EditText) compose.findViewById(R.id.message);
		compose.findViewById(R.id.send_message_button).performClick();
		assertEquals("Please type a message.", ShadowToast.getTextOfLatestToast());
		text.setText("abcd");
		compose.findViewById(R.id.send_message_button).performClick();
		assertEquals("Please type a longer message (at least 5 characters).", ShadowToast.getTextOfLatestToast());
		// Neither refused text may start the sending service; both checks happen before any
		// network work.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

		text.setText("abcde");
		// offline routes every proxy-using connection to a refused local port. The toast wait sits
		// inside the block so the failure happens before the normal proxy selector is restored.
		Host.offline(() -> {
			compose.findViewById(R.id.send_message_button).performClick();
			Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not"));
		});
		assertEquals("Could not send the message.", ShadowToast.getTextOfLatestToast());
		assertFalse(compose.isFinishing());
	}

	@Test
	public void aMessageToAUserTheServerNoLongerKnowsIsNotShownAsSent() {
		Host.server(); // answers 404 for an unknown recipient
		Vokol app = (Vokol) RuntimeEnvironment.getApplication();
		// Setting the selected user on the application object is how compose gets its recipient,
		// so compose can be started directly without going through the profile screens.
		app.setSelectedUser(new VokolUser(999, "Former", "Attendee", "", "", "", "", "", "1", ""));
		Activity compose = Host.start(new Intent(app, MessageComposeActivity.class));
		((EditText) compose.findViewById(R.id.message)).setText("Are you still around?");
		compose.findViewById(R.id.send_message_button).performClick();
		// This waits for any toast at all and then checks that it is the failure text, not
		// "Message sent".
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Could not send the message.", ShadowToast.getTextOfLatestToast());
		assertFalse(compose.isFinishing());
	}
}
