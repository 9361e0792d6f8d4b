/*
 * Drives the app from its launcher, through the splash, into the main menu. It checks the menu's
 * background and the order of its entries, then taps three entries and checks the intent each one
 * starts: an in-app list screen, an in-app web page with controls, and a plain view intent for a
 * PDF that some other app has to open. Host.launch returns the intent the splash starts, and
 * Host.start runs that intent until the menu is resumed.
 */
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
	@Test
	public void menuListsEntriesByDisplayOrderAndOpensEachKind() {
		Activity menu = Host.start(Host.launch());
		// This check runs straight after Host.start returns and before menuList waits for the
		// entries, so the bitmap background must already be set when the menu resumes.
		assertTrue(menu.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		ListView list = Host.menuList(menu);

		// Titles come from the adapter's NavItems rather than from row views, so the order check
		// does not depend on how rows are rendered.
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((NavItem) list.getAdapter().getItem(i)).getMenuItem().getTitle());
		}
		assertEquals(Arrays.asList("Welcome", "Schedule", "Speakers", "Workshops", "Connect", "Exhibitors", "Polls",
				"Sponsors", "Around the Venue", "Twitter", "Printable Program (PDF)", "About"), titles);

		// tapMenu first drains any intents started earlier, so each call here returns only the
		// intent its own tap started.
		Intent schedule = Host.tapMenu(list, "Schedule");
		assertEquals(ScheduleListActivity.class.getName(), schedule.getComponent().getClassName());
		assertEquals("Schedule", schedule.getStringExtra("title"));

		Intent web = Host.tapMenu(list, "Welcome");
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://api.eventapp.example/files/welcome.html", web.getStringExtra("url"));
		assertTrue(web.getBooleanExtra("controls", false));

		// The PDF entry names no activity class: it is an ACTION_VIEW with the file's address as
		// data.
		Intent pdf = Host.tapMenu(list, "Printable Program (PDF)");
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals(Uri.parse("https://api.eventapp.example/files/program.pdf"), pdf.getData());
	}
}
