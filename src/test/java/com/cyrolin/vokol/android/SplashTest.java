package com.cyrolin.vokol.android;

import android.content.Intent;
import android.widget.ListView;

import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashLoadsTheConferenceAndOpensTheMainMenu() {
		Host.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		SplashActivity splash = Host.start(launch);
		final Intent[] next = new Intent[1];
		Host.waitFor(() -> (next[0] = Host.nextStarted()) != null);
		assertEquals(MainMenuActivity.class.getName(), next[0].getComponent().getClassName());
		MainMenuActivity menu = Host.start(next[0]);
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		System.out.println(Host.texts(menu.getWindow().getDecorView()));
	}
}
