/*
 * Walks the Connect menu. Each row click must start the matching activity, and starting that
 * activity checks that the screen opens.
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.MessageListActivity;
import com.cyrolin.vokol.android.activity.ProfileEditActivity;
import com.cyrolin.vokol.android.activity.ProfileListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	@Test
	public void connectMenuOpensProfilesMessagesAndEditProfile() {
		Host.server();
		Activity connect = Host.start(Host.fromMenu("Connect"));
		ListView list = (ListView) connect.findViewById(android.R.id.list);
		String[][] rows = {{"VIEW PROFILES", ProfileListActivity.class.getName()},
				{"MESSAGES", MessageListActivity.class.getName()}, {"EDIT PROFILE", ProfileEditActivity.class.getName()}};
		// Rows are found by their label text. nextStarted returns the intent the click produced.
		for (String[] row : rows) {
			Host.click(list, row[0]);
			Intent next = Host.nextStarted();
			// Only the target class is compared, not extras or flags.
			assertEquals(row[1], next.getComponent().getClassName());
			Host.start(next);
		}
	}
}
