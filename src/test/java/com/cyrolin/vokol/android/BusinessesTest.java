/*
 * Robolectric tests of the businesses area list. They cover the row content, an options dialog
 * built only from what a business has, the database fallback when the feed fails, loading while
 * the screen is in the background, and the map screen's markers, info windows and camera bounds.
 * visit stores the list in a field that row() then reads, so visit must run before row().
 */
package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.AreaListActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessesTest {
	private ListView list;

	@Before
	public void dialerAndMaps() {
		// Handlers for dial, geo and https intents let the options chosen in the dialog be started
		// and inspected.
		Host.installHandler(Intent.ACTION_DIAL, "tel", null);
		Host.installHandler(Intent.ACTION_VIEW, "geo", null);
		Host.installHandler(Intent.ACTION_VIEW, "https", null);
	}

	private AreaListActivity visit(Intent intent) {
		AreaListActivity screen = Host.start(intent);
		list = (ListView) screen.findViewById(android.R.id.list);
		// The adapter appears only after the businesses load, so the test waits for it.
		Host.waitFor(() -> list.getAdapter() != null);
		return screen;
	}

	private View row(int i) {
		// No recycled view is passed, so every call builds a fresh row from the adapter's current
		// data.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void businessesShowTheirCardsAndOpenTheLocationOptions() {
		visit(Host.fromMenu("BUSINESSES"));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Quayside Coffee", "2 Quay Street", "San Diego, CA 92101", "619-555-0110"), Host.texts(row(0)));
		ImageView icon = (ImageView) row(0).findViewById(R.id.location_category_icon);
		// The category icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.map_list_coffee, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// A row click opens the options dialog. A business with a phone lists Call first, then the
		// map and directions options.
		list.performItemClick(row(0), 0, 0);
		assertEquals(Arrays.asList("Call", "Show on Map", "Get Directions"), Host.dialogOptions());
		assertEquals("tel:619-555-0110", Host.choose("Call").getDataString());
	}

	@Test
	public void aBusinessWithoutAPhoneHasNoPhoneLineAndNoCallOption() {
		visit(Host.fromMenu("BUSINESSES"));
		assertEquals(Arrays.asList("Information Booth", "Convention Centre, Foyer", "San Diego, CA 92101"), Host.texts(row(4)));
		list.performItemClick(row(4), 4, 4);
		// Without a phone number the Call option is left out entirely, not disabled.
		assertEquals(Arrays.asList("Show on Map", "Get Directions"), Host.dialogOptions());
		// The directions address is built from the business's latitude and longitude.
		assertEquals("https://maps.google.com/maps?daddr=32.7079,-117.1657", Host.choose("Get Directions").getDataString());
	}

	@Test
	public void withTheFeedFailingTheListComesFromTheDatabase() {
		Intent intent = Host.fromMenu("BUSINESSES");
		// The first visit loads the feed and fills the database that the second visit falls back
		// on.
		visit(intent).finish();
		Vokol vokol = (Vokol) RuntimeEnvironment.getApplication();
		vokol.setmListLocations(null); // as after a restart: nothing in memory, the database kept

		AreaListActivity again = Host.start(intent);
		Thread.currentThread().interrupt(); // the feed's HTTP call then fails with InterruptedIOException
		// The queued services run on this interrupted thread, so the feed call fails here and its
		// message is stored on the app.
		Host.runStartedServices();
		assertTrue(vokol.getExceptionMessage().contains("Interrupted"));
		list = (ListView) again.findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter() != null);
		// All five businesses still appear, read from the database this time.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Quayside Coffee", "2 Quay Street", "San Diego, CA 92101", "619-555-0110"), Host.texts(row(0)));
	}

	@Test
	public void businessesLoadedWhileTheScreenIsInTheBackgroundAreListedOnReturn() {
		// The screen goes to the background while the feed loads. The list must still fill once it
		// comes back.
		list = (ListView) Host.awayWhileLoading(AreaListActivity.class, Host.fromMenu("BUSINESSES")).findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void theAreaMapHasAMarkerPerBusinessFitsTheCameraAndOpensTheOptions() {
		AreaListActivity businesses = visit(Host.fromMenu("BUSINESSES"));
		// The action bar button starts the map screen. Its intent is taken with nextStarted and
		// then started.
		businesses.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_custom_button_image).performClick();
		Activity screen = Host.start(Host.nextStarted());
		GoogleMap[] map = new GoogleMap[1];
		((MapFragment) screen.getFragmentManager().findFragmentById(R.id.fragmentContainer)).getMapAsync(m -> map[0] = m);
		List<Marker> markers = map[0].getMarkers();
		assertEquals(5, markers.size());
		for (Marker marker : markers) assertNotNull(marker.getIcon().getBitmap());
		// Markers 0 and 2 belong to different categories and so must get different icons.
		assertNotEquals(markers.get(0).getIcon(), markers.get(2).getIcon());
		assertEquals(Arrays.asList("Harbour Grill", "15 Market Square"),
				Host.texts(map[0].getInfoWindowAdapter().getInfoContents(markers.get(1))));
		Host.waitFor(() -> map[0].getCameraUpdate() != null);
		CameraUpdate camera = map[0].getCameraUpdate();
		// The camera bounds must enclose every marker. Marker 1's latitude of 32.7068, seen in its
		// geo intent below, is the southern edge.
		assertEquals(32.7068, camera.getBounds().southwest.latitude, 1e-9);
		assertEquals(-117.1680, camera.getBounds().southwest.longitude, 1e-9);
		assertEquals(32.7090, camera.getBounds().northeast.latitude, 1e-9);
		assertEquals(-117.1648, camera.getBounds().northeast.longitude, 1e-9);

		// Clicking a marker's info window opens the same options dialog as a list row.
		map[0].getOnInfoWindowClickListener().onInfoWindowClick(markers.get(1));
		assertTrue(Host.choose("Show on Map").getDataString().startsWith("geo:32.7068,-117.1675?q="));
	}
}
