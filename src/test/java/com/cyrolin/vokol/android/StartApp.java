package com.cyrolin.vokol.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.cyrolin.vokol.android.view.NavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test; README runs it): the stand-in server, then the app from its launcher to the
 * main menu, whose entries it prints and draws; with -Dentry=NAME it then taps that entry and shows
 * the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity menu = Host.start(Host.launch());
		ListView list = Host.menuList(menu);
		System.out.println("Main menu:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + ((NavItem) list.getAdapter().getItem(i)).getMenuItem().getTitle());
		}
		shoot(menu, "main-menu");

		String entry = System.getProperty("entry");
		// Without -Dentry, the run stops after the menu.
		if (entry == null || entry.isEmpty()) return;
		Intent opened = Host.tapMenu(list, entry);
		// An entry with no component leaves the app, so there is no screen to start or draw.
		if (opened.getComponent() == null) {
			System.out.println(entry + " opens outside the app: " + opened.getAction() + " " + opened.getData());
			return;
		}
		Activity screen = Host.start(opened);
		// Four seconds of wall time let feeds and images arrive before the texts and the
		// screenshot.
		long settled = System.currentTimeMillis() + 4000;
		Host.waitFor(() -> System.currentTimeMillis() > settled);
		System.out.println(entry + ": " + Host.texts(screen.getWindow().getDecorView()));
		shoot(screen, entry.toLowerCase());
	}

	private static void shoot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor size follows the qualifiers: 360x640 dp at xhdpi (2x) gives 720x1280 px.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap)); // images that fade in start at this first draw
		// A second draw one second later captures images after their fade-in.
		long faded = System.currentTimeMillis() + 1000;
		Host.waitFor(() -> System.currentTimeMillis() > faded);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/screenshots/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getPath());
	}
}
