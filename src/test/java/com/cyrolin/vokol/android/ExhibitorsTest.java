/*
 * Robolectric tests of the exhibitor list. They cover the row cards, a contact dialog holding only
 * the channels an exhibitor has, multi-term search, the favourites filter and its persistence,
 * search surviving a reload on return, and the exhibitor map image with its file cache. visit
 * starts the screen and waits for all three fixture exhibitors. row() and names() then read the
 * stored list, so visit must come first.
 */
package com.cyrolin.vokol.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.cyrolin.vokol.android.activity.ExhibitorListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {
	private ListView list;

	@Before
	public void dialerMailAndBrowser() {
		// Handlers for dial, mail and https intents let each contact choice be started and
		// inspected. Mail is matched by the message/rfc822 type, not by a scheme.
		Host.installHandler(Intent.ACTION_DIAL, "tel", null);
		Host.installHandler(Intent.ACTION_SEND, null, "message/rfc822");
		Host.installHandler(Intent.ACTION_VIEW, "https", null);
	}

	private ExhibitorListActivity visit(Intent intent) {
		ExhibitorListActivity screen = Host.start(intent);
		list = (ListView) screen.findViewById(android.R.id.list);
		// The list fills after the load, so the test waits until all three exhibitors are there.
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		return screen;
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private List<String> names() {
		List<String> out = new ArrayList<>();
		// The first text in each row is the exhibitor's name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Host.texts(row(i)).get(0));
		return out;
	}

	@Test
	public void exhibitorsShowTheirCardsAndOfferCallWebSiteAndEmail() {
		Intent intent = Host.fromMenu("EXHIBITORS");
		// The dialog count is taken before the visit, so the progress dialog this visit shows sits
		// at that index.
		int dialogs = ShadowDialog.getShownDialogs().size();
		visit(intent);
		assertTrue(ShadowDialog.getShownDialogs().get(dialogs) instanceof ProgressDialog);
		// The progress dialog must be dismissed once the list has loaded.
		assertFalse(ShadowDialog.getShownDialogs().get(dialogs).isShowing());
		View acme = row(0);
		assertEquals(Arrays.asList("Acme Cloud", "A1", "Cloud, Hosting", "https://acmecloud.example"), Host.texts(acme));
		ImageView logo = (ImageView) acme.findViewById(R.id.exhibitor_logo);
		// The logo loads after the row is built, so the test waits until a bitmap is set.
		Host.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);

		list.performItemClick(acme, 0, 0);
		assertEquals(Arrays.asList("Call", "Visit Website", "Email"), Host.dialogOptions());
		assertEquals("tel:555-0101", Host.choose("Call").getDataString());
		// Choosing an option closes the dialog, so the row is clicked again before each choice.
		list.performItemClick(acme, 0, 0);
		Intent site = Host.choose("Visit Website");
		assertEquals("https://acmecloud.example", site.getDataString());
		// The toolbar-colour extra shows the website opens through a Custom Tabs intent rather
		// than a plain view intent.
		assertTrue(site.hasExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR));
		list.performItemClick(acme, 0, 0);
		// The address goes in EXTRA_EMAIL as an array, the form ACTION_SEND mail apps read.
		assertArrayEquals(new String[]{"hello@acmecloud.example"}, Host.choose("Email").getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void theDialogOffersOnlyTheContactsAnExhibitorHas() {
		visit(Host.fromMenu("EXHIBITORS"));
		list.performItemClick(row(1), 1, 1);
		// The second exhibitor has no email, and the third has only email, so each dialog lists
		// just those channels.
		assertEquals(Arrays.asList("Call", "Visit Website"), Host.dialogOptions());
		assertEquals("https://beacon.example", Host.choose("Visit Website").getDataString());
		list.performItemClick(row(2), 2, 2);
		assertEquals(Arrays.asList("Email"), Host.dialogOptions());
		assertEquals(Intent.ACTION_SEND, Host.choose("Email").getAction());
	}

	@Test
	public void searchKeepsOnlyExhibitorsWhoseSearchablesHoldEveryTerm() {
		ExhibitorListActivity screen = visit(Host.fromMenu("EXHIBITORS"));
		SearchView search = (SearchView) screen.findViewById(R.id.exhibitors_search_input);
		// Terms are split on spaces and commas and matched without regard to case. "hosting"
		// matches the "Hosting" category, and every term must match the same exhibitor.
		search.setQuery("Cloud hosting", false);
		assertEquals(Arrays.asList("Acme Cloud"), names());
		search.setQuery("data, beacon", false);
		assertEquals(Arrays.asList("Beacon Analytics"), names());
		search.setQuery("testing cloud", false);
		// "testing" matches no exhibitor, so the list is empty even though "cloud" alone would
		// match.
		assertEquals(0, list.getAdapter().getCount());
		search.setQuery("", false);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void typingWhileFavouritesAreShownKeepsTheTypedText() {
		ExhibitorListActivity screen = visit(Host.fromMenu("EXHIBITORS"));
		SearchView search = (SearchView) screen.findViewById(R.id.exhibitors_search_input);
		// The favourites filter is switched on before typing. No exhibitor was starred in this
		// test, so Beacon Analytics appearing shows the typed search runs while that filter is on.
		screen.findViewById(R.id.exhibitors_filter_favorite).performClick();
		search.setIconified(false);
		search.setQuery("beacon", false);
		assertEquals("beacon", search.getQuery().toString());
		assertEquals(Arrays.asList("Beacon Analytics"), names());
	}

	@Test
	public void theReloadOnReturnKeepsTheSearch() {
		ActivityController<ExhibitorListActivity> screen = Robolectric.buildActivity(ExhibitorListActivity.class, Host.fromMenu("EXHIBITORS")).setup();
		list = (ListView) screen.get().findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		((SearchView) screen.get().findViewById(R.id.exhibitors_search_input)).setQuery("Cloud hosting", false);
		// A one-element array lets the anonymous observer set a flag that the test then reads.
		boolean[] reloaded = {false};
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				reloaded[0] = true;
			}
		});
		// Returning to the screen reloads the list. The test waits for the reload before checking
		// that the filter still applies.
		screen.pause().stop().restart().start().resume();
		Host.waitFor(() -> reloaded[0]);
		assertEquals(Arrays.asList("Acme Cloud"), names());
	}

	@Test
	public void aFavouriteIsKeptAcrossVisits() {
		Intent intent = Host.fromMenu("EXHIBITORS");
		ExhibitorListActivity first = visit(intent);
		// This stars the second exhibitor, which the filter below shows is Beacon Analytics.
		row(1).findViewById(R.id.exhibitor_favorite).performClick();
		first.finish();

		ExhibitorListActivity second = visit(intent);
		// Starred and unstarred rows must show different icons, compared by their drawables'
		// constant state.
		assertNotEquals(((ImageView) row(0).findViewById(R.id.exhibitor_favorite)).getDrawable().getConstantState(),
				((ImageView) row(1).findViewById(R.id.exhibitor_favorite)).getDrawable().getConstantState());
		second.findViewById(R.id.exhibitors_filter_favorite).performClick();
		assertEquals(Arrays.asList("Beacon Analytics"), names());
	}

	@Test
	public void theExhibitorMapIsDownloadedCachedAndShownAndASecondVisitUsesTheFile() throws IOException {
		ExhibitorListActivity exhibitors = visit(Host.fromMenu("EXHIBITORS"));
		exhibitors.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_custom_button_image).performClick();
		Intent open = Host.nextStarted();
		ImageView map = (ImageView) Host.start(open).findViewById(R.id.exhibitor_map_image);
		Host.waitFor(() -> map.getDrawable() != null);
		// The first visit downloads the map, which is 400 pixels wide.
		assertEquals(400, map.getDrawable().getIntrinsicWidth());
		File cached = new File(exhibitors.getFilesDir(), "exhibitor_map.jpg");
		assertTrue(cached.length() > 0);

		// The cached file is overwritten with a 30 by 20 JPEG. A width of 30 on the next visit
		// proves the screen reads the file instead of downloading the map again.
		try (FileOutputStream out = new FileOutputStream(cached)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ImageView again = (ImageView) Host.start(open).findViewById(R.id.exhibitor_map_image);
		Host.waitFor(() -> again.getDrawable() != null);
		assertEquals(30, again.getDrawable().getIntrinsicWidth());
	}
}
