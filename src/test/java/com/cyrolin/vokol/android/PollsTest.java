/*
 * Exercises the poll list and poll detail screens opened from the main menu: voting, the result
 * percentages, remembering a vote across reopening, screens left while loading, and failures.
 * openPolls waits for the list to fill, and openPoll starts the detail screen for the row showing
 * a title. resultsShown counts any shown text ending in % as a sign that results have replaced the
 * plain answer rows.
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.PollDetailActivity;
import com.cyrolin.vokol.android.activity.PollListActivity;
import com.cyrolin.vokol.android.model.VokolPollAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PollsTest {
	private static ListView openPolls() {
		ListView polls = (ListView) Host.start(Host.fromMenu("Polls")).findViewById(android.R.id.list);
		Host.waitFor(() -> polls.getAdapter().getCount() > 0);
		return polls;
	}

	private static ListView openPoll(ListView polls, String title) {
		Host.click(polls, title);
		Activity detail = Host.start(Host.nextStarted());
		return (ListView) detail.findViewById(android.R.id.list);
	}

	private static boolean resultsShown(ListView answers) {
		return Host.texts(answers).stream().anyMatch(t -> t.endsWith("%"));
	}

	@Test
	public void aVoteShowsEachAnswersResultAndIsRememberedOnReopen() {
		Host.server();
		ListView polls = openPolls();
		assertTrue(Host.texts(polls).containsAll(Arrays.asList("Keynote", "Opening Keynote", "Next year", "Planning")));
		ListView answers = openPoll(polls, "Next year");
		assertTrue(Host.texts(answers.getRootView()).contains("Should Harbour Dev Days be three days next year?"));
		assertEquals(Arrays.asList("A.", "Yes", "B.", "No"), Host.texts(answers));

		Vokol app = (Vokol) RuntimeEnvironment.getApplication();
		List<VokolPollAnswer> feed = app.getMapPollIdToAnswerList().get("2");
		// The poll's count is read before voting, so the total adds one for the vote cast here.
		// Example: a count of 9 gives a total of 10; a Yes count of 3 shows 30%, and a No count of
		// 4 shows (4+1)/10 = 50%.
		float total = Integer.parseInt(app.getSelectedPoll().getCount()) + 1;
		List<String> expected = Arrays.asList("A.", "Yes", Math.round(Integer.parseInt(feed.get(0).getCount()) / total * 100) + "%",
				"B.", "No", Math.round((Integer.parseInt(feed.get(1).getCount()) + 1) / total * 100) + "%");
		Host.click(answers, "No");
		Host.waitFor(() -> resultsShown(answers));
		assertEquals(expected, Host.texts(answers));

		// Reopening the poll must show results without a new tap, because the vote is remembered
		// for this poll.
		ListView reopened = openPoll(polls, "Next year");
		Host.waitFor(() -> resultsShown(reopened));
		assertEquals(expected, Host.texts(reopened));
	}

	@Test
	public void pollsLoadedWhileTheScreenIsInTheBackgroundAreListedOnReturn() {
		// Host.fromMenu starts the server itself. The loading dialog must be closed and both polls
		// listed even though the download ended while the screen was stopped.
		PollListActivity screen = Host.awayWhileLoading(PollListActivity.class, Host.fromMenu("Polls"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void leavingAVotedPollBeforeItsResultsArriveDoesNotCrash() {
		Host.server();
		// An entry under key 1 in the polls preferences marks that poll as already voted, so
		// opening its detail asks for results instead of showing answers to tap.
		RuntimeEnvironment.getApplication().getSharedPreferences("polls", Context.MODE_PRIVATE).edit().putInt("1", 11).commit();
		Host.click(openPolls(), "Keynote");
		ActivityController<PollDetailActivity> detail = Robolectric.buildActivity(PollDetailActivity.class, Host.nextStarted()).setup();
		// The detail is destroyed before the started services run, so the results arrive for a
		// screen that no longer exists; the test passes if nothing throws.
		detail.pause().stop().destroy();
		Host.runStartedServices();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFailedVoteKeepsTheAnswersListed() {
		Host.server();
		ListView answers = openPoll(openPolls(), "Keynote");
		Host.offline(() -> {
			Host.click(answers, "Okay");
			// The progress dialog closing is the sign that the vote attempt has ended, and it is
			// awaited while the network is still down.
			Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// After the failed vote, the answer rows stay as they were instead of switching to
		// percentages.
		assertTrue(Host.texts(answers).toString(), Host.texts(answers).containsAll(Arrays.asList("Great", "Okay", "Not for me")));
	}
}
