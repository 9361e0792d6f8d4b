package com.cyrolin.vokol.android;

import android.app.Activity;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.SplashActivity;
import com.cyrolin.vokol.android.model.VokolMenu;
import com.cyrolin.vokol.android.view.NavItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ConferenceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android host around the app in tests and the launcher: starts the stand-in server,
 * runs the services the app starts, starts the activities it asks for and waits for the app's
 * background work.
 */
public final class Host {
	/**
	 * Only static helpers; never instantiated.
	 */
	private Host() {
	}

	/**
	 * launch and fromMenu call this themselves before starting any screen.
	 */
	public static ConferenceServer server() {
		return ConferenceServer.start();
	}

	/** Runs every service the app has started since the last call, as Android would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() {
		// Loops until the queue is empty, so services started while another one is handled also
		// run in this call.
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				// The intent must name its component, and the class must be an IntentService, as
				// the unchecked cast assumes.
				Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
				// Each service runs its whole lifecycle synchronously, so its work has finished
				// when this returns.
				Robolectric.buildIntentService(cls, intent).create().handleIntent().destroy();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets time pass for the main looper, the started services and the app's threads until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 s of real time, because the app's own threads run on the wall clock,
		// not the looper's.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Advances the main looper 50 ms per round so delayed posts come due. Each round
			// sleeps at least 50 ms of real time, so the looper moves at most about 20 s before
			// the deadline.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			runStartedServices();
			// The condition is checked before the deadline, so one that holds on the last round
			// still passes. waitFor(() -> true) runs exactly one round.
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				// Gives background threads real time to progress between rounds.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Starts the activity that the intent names, as Android would, and returns it once resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, so it is on screen when
			// returned.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the screen, leaves it before its download ends and returns to it once the download has finished while it was away. */
	public static <T extends Activity> T awayWhileLoading(Class<T> screen, Intent intent) {
		// Stopped right after setup, so whatever the screen started is still pending.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().pause().stop();
		// One round runs the started services while the screen is stopped.
		waitFor(() -> true);
		// Delivers what was posted to the main looper before the screen comes back.
		shadowOf(Looper.getMainLooper()).idle();
		// Comes back through restart, start and resume, as when the user returns.
		return controller.restart().start().resume().get();
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		// Each call takes the intent off the queue, so a second call returns the one after it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The launcher's intent for SplashActivity, as Android starts the app. */
	public static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
	}

	/** Launches the app from its launcher and returns the intent the splash starts once it has loaded. */
	public static Intent launch() {
		// Starts the server first, so the splash's load gets an answer.
		server();
		start(launcher());
		// The array cell lets the lambda keep the intent it took off the queue.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** Opens the main menu as the splash does, taps the entry with this name and returns the intent it started. */
	public static Intent fromMenu(String name) {
		server();
		return tapMenu(menuList(start(new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class))), name);
	}

	/** The main menu's list, once its entries have loaded. */
	public static ListView menuList(Activity menu) {
		ListView list = (ListView) menu.findViewById(android.R.id.list);
		// An adapter can be set before entries arrive, so the count must be positive too.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Taps the main-menu entry with this name or title and returns the intent it starts. */
	public static Intent tapMenu(ListView list, String entry) {
		while (nextStarted() != null) ;
		// Earlier started intents are drained first, so the result is the intent this tap started,
		// or null.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			VokolMenu item = ((NavItem) list.getAdapter().getItem(i)).getMenuItem();
			// Matches the name or the title, ignoring case.
			if (entry.equalsIgnoreCase(item.getName()) || entry.equalsIgnoreCase(item.getTitle())) {
				// The position doubles as the row id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return nextStarted();
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	/** Installs an outside app (dialer, mail client, browser) whose activity handles the action for the scheme or type. */
	public static void installHandler(String action, String scheme, String type) {
		// One package per action: for example, "android.intent.action.VIEW" gives
		// "outside.android.intent.action.view". Repeat calls for one action add filters to the
		// same activity.
		ComponentName handler = new ComponentName("outside." + action.toLowerCase(), "Handler");
		IntentFilter filter = new IntentFilter(action);
		// Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would not
		// match them.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			if (scheme != null) filter.addDataScheme(scheme);
			if (type != null) filter.addDataType(type);
			// The activity must exist before a filter can be attached to it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(handler);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(handler, filter);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The options the latest options dialog (ExhibitorUtils, LocationUtils) lists. */
	public static List<String> dialogOptions() {
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
		return out;
	}

	/** Taps the option in the latest options dialog and returns the intent it started, or null. */
	public static Intent choose(String option) {
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_list);
		// The option must match a listed text exactly, or indexOf gives -1.
		int i = dialogOptions().indexOf(option);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Runs the click's posted work so the started intent is queued before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	/** Runs the step with the network down: every connection the app opens through a proxy selector is refused. */
	public static void offline(Runnable step) {
		// The default selector is JVM-wide, so it is restored in finally even if the step throws.
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI goes through an HTTP proxy at port 1 on the loopback address, so the
				// app's connections fail.
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		try {
			step.run();
		} finally {
			ProxySelector.setDefault(normal);
		}
	}

	/** Taps the first row of the list that shows the text. */
	public static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// Unlike tapMenu, this passes the adapter's own item id.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Waits until the image view shows a picture; Picasso hands its results over in 200 ms batches of the app's clock. */
	public static void waitForImage(ImageView view) {
		waitFor(() -> {
			// Each round adds 200 ms of looper time on top of waitFor's own 50 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return view.getDrawable() != null;
		});
	}

	/** Every shown text under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Hidden or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Depth first, with children in index order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
