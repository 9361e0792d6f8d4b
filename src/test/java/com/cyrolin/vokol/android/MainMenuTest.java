package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.ScheduleListActivity;
import com.cyrolin.vokol.android.activity.WebViewActivity;
import com.cyrolin.vokol.android.view.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private static Intent tap(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((NavItem) list.getAdapter().getItem(i)).getMenuItem().getTitle().equals(title)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return Host.nextStarted();
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void menuListsEntriesByDisplayOrderAndOpensEachKind() {
		Host.server();
		Host.start(SplashTest.launcher());
		Intent[] next = new Intent[1];
		Host.waitFor(() -> (next[0] = Host.nextStarted()) != null);
		Activity menu = Host.start(next[0]);
		assertTrue(menu.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((NavItem) list.getAdapter().getItem(i)).getMenuItem().getTitle());
		}
		assertEquals(Arrays.asList("Welcome", "Schedule", "Speakers", "Workshops", "Connect", "Exhibitors", "Polls",
				"Sponsors", "Around the Venue", "Twitter", "Printable Program (PDF)", "About"), titles);

		Intent schedule = tap(list, "Schedule");
		assertEquals(ScheduleListActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals("Schedule", schedule.getStringExtra("title"));

		Intent web = tap(list, "Welcome");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://api.eventapp.example/files/welcome.html", web.getStringExtra("url"));
		assertTrue(web.getBooleanExtra("controls", false));

		Intent pdf = tap(list, "Printable Program (PDF)");
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals(Uri.parse("https://api.eventapp.example/files/program.pdf"), pdf.getData());
	}
}
