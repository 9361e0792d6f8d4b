/*
 * Runs TwitterFeedService against the server and checks that the speakers end up both in the
 * database table and in the application's in-memory list. It first stores a speaker that the feed
 * lacks, then registers a receiver for the download broadcast, starts the service and waits for
 * that broadcast. After that it compares both collections as rows flattened by row().
 */
package com.cyrolin.vokol.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.service.TwitterFeedService;
import com.cyrolin.vokol.android.util.DbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpeakerFeedTest {
	private static String row(VokolSpeaker s) {
		// Joins the id, name, handle, URL CSV and session name with '|' so that whole rows can be
		// compared as strings.
		return s.getDbId() + "|" + s.getName() + "|" + s.getTwitter() + "|" + s.getUrlCsv() + "|" + s.getSessionName();
	}

	@Test
	public void speakerFeedFillsTableAndListAndBroadcasts() {
		Host.server();
		Vokol app = (Vokol) RuntimeEnvironment.getApplication();
		// Id 9 is not in the feed, so its absence afterwards shows that the table is replaced, not
		// merged.
		DbUtils.dbReplaceSpeaker(app, new VokolSpeaker(9, "", "Old Speaker", "", "", "", "", "", "Gone"));
		boolean[] heard = new boolean[1];
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				heard[0] = true;
			}
		}, new IntentFilter(app.getString(R.string.broadcast_action_twitter_feed_downloaded)));
		app.startService(new Intent(app, TwitterFeedService.class));
		Host.waitFor(() -> heard[0]);
		List<String> table = new ArrayList<>();
		for (VokolSpeaker s : DbUtils.dbGetSpeakerList(app)) table.add(row(s));
		// Handles are kept as the feed gives them, with or without '@', and a speaker without URLs
		// keeps an empty CSV between the bars.
		assertEquals("[1|Amara Okafor|@amaraokafor|https://northwind.example,https://amara.example|Opening Keynote, "
				+ "2|Jonas Berg|jonasberg|https://fjordapps.example|Building Offline-First Apps, "
				+ "3|Priya Raman|@priyaraman||Designing for Accessibility]", table.toString());
		List<String> list = new ArrayList<>();
		for (VokolSpeaker s : app.getListSpeaker()) list.add(row(s));
		// The in-memory list must match the table row for row, in the same order.
		assertEquals(table, list);
	}
}
