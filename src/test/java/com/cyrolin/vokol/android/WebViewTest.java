/*
 * Checks WebViewActivity's page loading and its control bar through the shadow WebView. Opened
 * from the menu, it loads the welcome page and shows the controls; started directly with controls
 * set to false, it hides them. The shadow counts goBack, goForward and reload calls, so those
 * controls are checked by invocation counts, while home is checked by the last loaded URL.
 */
package com.cyrolin.vokol.android;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cyrolin.vokol.android.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	/**
	 * The menu's welcome page, which the home control must return to.
	 */
	private static final String WELCOME = "https://api.eventapp.example/files/welcome.html";
	/**
	 * A second page, loaded as if a link on the welcome page had been followed.
	 */
	private static final String LINKED = "https://api.eventapp.example/files/about.html";

	@Test
	public void aMenuPageLoadsAndItsControlsGoBackForwardReloadAndHome() {
		WebViewActivity screen = Host.start(Host.fromMenu("Welcome"));
		WebView webView = (WebView) screen.findViewById(R.id.fragment_webview);
		ShadowWebView web = shadowOf(webView);
		// The menu entry must load its URL as soon as the screen starts.
		assertEquals(WELCOME, web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_webview_controls_container).getVisibility());

		webView.loadUrl(LINKED); // a link followed on the page, and the engine's history of both
		// Two history entries give back and forward a step to take.
		web.pushEntryToHistory(WELCOME);
		web.pushEntryToHistory(LINKED);
		screen.findViewById(R.id.fragment_webview_back).performClick();
		// Each click must reach the WebView exactly once, so every count is 1.
		assertEquals(1, web.getGoBackInvocations());
		screen.findViewById(R.id.fragment_webview_forward).performClick();
		assertEquals(1, web.getGoForwardInvocations());
		screen.findViewById(R.id.fragment_webview_reload).performClick();
		assertEquals(1, web.getReloadInvocations());
		screen.findViewById(R.id.fragment_webview_home).performClick();
		// Home loads WELCOME again after LINKED was the last page loaded.
		assertEquals(WELCOME, web.getLastLoadedUrl());
	}

	@Test
	public void withoutControlsTheyAreHidden() {
		// The intent is built directly with the extras the screen reads: url, controls and title.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", WELCOME).putExtra("controls", false).putExtra("title", "Welcome");
		WebViewActivity screen = Host.start(intent);
		assertEquals(WELCOME, shadowOf((WebView) screen.findViewById(R.id.fragment_webview)).getLastLoadedUrl());
		// GONE rather than INVISIBLE, so the hidden controls take up no space.
		assertEquals(View.GONE, screen.findViewById(R.id.fragment_webview_controls_container).getVisibility());
	}
}
