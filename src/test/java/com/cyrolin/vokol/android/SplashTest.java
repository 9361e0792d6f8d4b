/*
 * Launches the app through Host and checks what the splash screen leaves behind: the main menu
 * opening, the theme colour, the splash image and font cached on disk, and the analytics list. The
 * other cases cover a download that fails, back pressed during loading, and no network. In the
 * last two, no further activity may start.
 */
package com.cyrolin.vokol.android;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.SplashActivity;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashLoadsTheConferenceAndOpensTheMainMenu() {
		assertEquals(MainMenuActivity.class.getName(), Host.launch().getComponent().getClassName());

		VokolThemeService theme = VokolThemeService.Instance;
		assertEquals(Color.parseColor("#00796B"), theme.getColorForBackgroundColor(BackgroundColor.primary));
		assertTrue(new File(theme.getSplashImagePath()).length() > 0);
		// The font is cached in the cache dir under the decimal hashCode of its URL, so the file
		// name follows the URL string.
		File font = new File(RuntimeEnvironment.getApplication().getCacheDir(),
				String.valueOf("https://vokol-assets.s3.amazonaws.com/fonts/DejaVuSans.ttf".hashCode()));
		assertTrue(font.length() > 100000);
		assertEquals(2, Vokol.getInstance().getmListAnalytics().size());
	}

	@Test
	public void aFailedS3DownloadStillOpensTheMainMenu() {
		Host.launch();
		// With the cached splash image deleted, a relaunch under Host.offline must still end on
		// the main menu.
		assertTrue(new File(VokolThemeService.Instance.getSplashImagePath()).delete());
		Host.offline(() -> assertEquals(MainMenuActivity.class.getName(), Host.launch().getComponent().getClassName()));
	}

	@Test
	public void backWhileLoadingOpensNoMenu() {
		Host.server();
		SplashActivity splash = Host.start(Host.launcher());
		// Back is pressed before loading has finished.
		splash.onBackPressed();
		File font = new File(splash.getCacheDir(), String.valueOf("https://vokol-assets.s3.amazonaws.com/fonts/DejaVuSans.ttf".hashCode()));
		// The test waits for the font to be fully written, then one more second, so that any start
		// following the load would already have happened before it checks that nothing started.
		Host.waitFor(() -> font.length() == 759720);
		long loaded = System.currentTimeMillis();
		Host.waitFor(() -> System.currentTimeMillis() > loaded + 1000);
		assertEquals(null, Host.nextStarted());
	}

	@Test
	public void offlineSplashSaysSoAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the splash show the internet-required toast and finish later
		// rather than at once.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Host.start(Host.launcher());
		assertEquals(splash.getString(R.string.interface_internet_required), ShadowToast.getTextOfLatestToast());
		assertFalse(splash.isFinishing());
		Host.waitFor(splash::isFinishing);
		assertEquals(null, Host.nextStarted());
	}
}
