/*
 * Shows a web page given by URL in a WebView, with optional reload, back, forward and home
 * controls. onCreate reads the URL, title and controls flag from the arguments. onCreateView
 * builds the WebView and the action bar, and onViewCreated then loads the URL, so the WebView must
 * exist before the load. The WebViewClient lets ordinary links load in the WebView and sends links
 * ending in .pdf through the Google Docs viewer. onDestroy releases the WebView, and after that
 * viewClicked does nothing.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;

public class VokolWebViewFragment extends VokolFragment {

    public static final String URL_KEY = "url";
    public static final String CONTROLS_KEY = "controls";

    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTP_PREFIX = "http://";

    /**
     * Path of the Google Docs viewer, used without a scheme so that both http and https forms can
     * be matched.
     */
    public static final String GOOGLE_DOC_VIEWER_PREFIX = "docs.google.com/gview";

    private String url;
    private String title;
    private boolean showControls;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The arguments must be present: unlike in the base class, there is no null check before
        // they are read.
        url = getArguments().getString(URL_KEY);
        title = getArguments().getString("title");
        // Controls are shown unless the arguments explicitly set this flag to false.
        showControls = getArguments().getBoolean(CONTROLS_KEY, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // When the view is rebuilt on the same instance, the old WebView is destroyed before the
        // field is reassigned.
        if (webView != null) {
            webView.destroy();
        }

        final View view = inflater.inflate(R.layout.fragment_webview, container, false);

        final View webViewControls = view.findViewById(R.id.fragment_webview_controls_container);

        if (showControls) {
            webViewControls.setVisibility(View.VISIBLE);
        } else {
            webViewControls.setVisibility(View.GONE);
        }

        webView = (WebView) view.findViewById(R.id.fragment_webview);
        webView.setWebViewClient(new VokolWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom is always enabled; the on-screen zoom buttons appear only when controls are
        // shown.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(showControls);

        // Calls this class's override, which shows the "title" argument directly and skips the
        // base class's menuTitle preference.
        configureActionBar(title, inflater);

        return view;
    }

    @SuppressLint("InflateParams")
    protected void configureActionBar(final String actionBarTitle, LayoutInflater inflater) {
        if (getSupportActionBar() == null) {
            return;
        }

        RelativeLayout customView = (RelativeLayout) inflater.inflate(
                R.layout.actionbar_custom_view, null, false);

        // add the title to the action bar
        TextView actionBarTitleTextView = (TextView) customView.findViewById(R.id.actionbar_custom_view_title);
        actionBarTitleTextView.setText(actionBarTitle);

        getSupportActionBar().setCustomView(customView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The page loads only once the view exists, because onCreateView is what assigns webView.
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {

        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {

        if (webView != null) {
            webView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Nulling the field after destroy makes viewClicked return early from then on.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void viewClicked(View view) {
        if (webView == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fragment_webview_reload:
                webView.reload();
                break;
            case R.id.fragment_webview_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.fragment_webview_forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            // Home reloads the URL taken from the arguments, whatever page the WebView has moved
            // to.
            case R.id.fragment_webview_home:
                webView.loadUrl(url);
                break;
            default:
                break;
        }
    }

    private class VokolWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links that already point at the viewer load normally, so a rewritten PDF link is not
            // wrapped a second time.
            if (url.startsWith(HTTP_PREFIX + GOOGLE_DOC_VIEWER_PREFIX) ||
                    url.startsWith(HTTPS_PREFIX + GOOGLE_DOC_VIEWER_PREFIX)) {
                return false;
            } else if (url.toLowerCase().endsWith(".pdf")) {
                // open PDF documents through the Google Docs viewer
                String pdf = GOOGLE_DOC_VIEWER_PREFIX + "?embedded=true&url=" + url;
                view.loadUrl(HTTP_PREFIX + pdf);
                return true;
            }
            // Any other link loads inside the WebView.
            return false;
        }
    }
}
