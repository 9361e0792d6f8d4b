/*
 * Shows a conference's Twitter timeline inside a WebView by loading a small HTML snippet that
 * embeds the timeline widget for the conference's Twitter name. onCreateView builds the WebView
 * and the action bar. It then either uses the cached conference or fetches it through the injected
 * VokolConferenceService; the fetch callback is posted on the base class's UI handler, and
 * configureTwitterSearch loads the snippet. Links tapped in the page never load in place:
 * VokolWebViewClient sends them to an app whose package matches a tested prefix, or otherwise to
 * whatever activity the system picks. The lifecycle callbacks and viewClicked share the webView
 * field and check it for null after onDestroy clears it.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolConferenceWrapper;
import com.cyrolin.vokol.android.service.VokolConferenceService;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.ViewClicker;

import java.util.List;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class TwitterFeedWebViewFragment extends VokolFragment implements ViewClicker {

    /**
     * These keys have the same values as in VokolWebViewFragment, but this class never reads its
     * arguments, so neither key is used here.
     */
    public static final String URL_KEY = "url";
    public static final String CONTROLS_KEY = "controls";

    private static final String TITLE = "TWITTER";

    private String url;
    /**
     * onCreate sets this to false, so the navigation controls container is hidden and zoom
     * controls are not displayed.
     */
    private boolean showControls;
    private WebView webView;

    /**
     * Cached after the first fetch, so a later onCreateView on the same instance builds the feed
     * without another service call. It stays null if the service returns no wrapper.
     */
    private VokolConference conference;

    @Inject
    VokolConferenceService conferenceService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // conferenceService must be injected here, before onCreateView calls it.
        getVokol().getApplicationComponent().inject(this);

        showControls = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // When the view is rebuilt while the fragment instance lives on, the previous WebView is
        // destroyed before a new one replaces the field.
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
        // JavaScript is needed because the widgets script in the embedded snippet is what turns
        // the anchor into a timeline.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(showControls);

        // Calls this class's override, which always shows TITLE and ignores any menuTitle from the
        // arguments.
        configureActionBar(TITLE, inflater);

        // Only the first view creation fetches. The loading dialog stays up until the callback has
        // stored the result and built the feed.
        if (conference == null) {

            showLoadingDialog();
            conferenceService.getResultAsync(new ApiResponseRunnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {

                    final VokolConferenceWrapper conferenceWrapper = (VokolConferenceWrapper) getWrapper();
                    if (conferenceWrapper != null) {
                        conference = conferenceWrapper.getResult();
                    }

                    // Runs on uiHandler, so touching webView and showing the Toast happen on the
                    // UI thread; once onDestroy has released webView there is nothing to show.
                    if (webView != null) {
                        configureTwitterSearch();
                    }
                    hideLoadingDialog();
                }
            }, uiHandler());
        } else {
            configureTwitterSearch();
        }

        return view;
    }

    private void configureTwitterSearch() {

        // embed the timeline feed
        String twitter_query = getTwitterQuery();
        String embeddedHTML = "<a class=\"twitter-timeline\" href=\"https://twitter.com/" + twitter_query +"?ref_src=twsrc%5Etfw\">Tweets by " + twitter_query + "</a> <script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>\n";

        // Null base and history URLs load the snippet as a standalone page; the widget script is
        // still fetched because its address is absolute.
        webView.loadDataWithBaseURL(null, embeddedHTML, "text/html", "utf-8", null);

        // This toast appears on every call, both after the async fetch and whenever a rebuilt view
        // reuses the cached conference.
        Toast.makeText(getActivity(), "If you are having trouble viewing videos, do not click directly on the OK button to confirm Twitter's use of cookies.", Toast.LENGTH_LONG).show();
    }

    /**
     * Falls back to an empty string when the conference or its Twitter name is missing, so the
     * snippet is always built from a non-null value.
     */
    private String getTwitterQuery() {
        if (conference != null && !StringUtils.isEmpty(conference.getTwitterName())) {
            return conference.getTwitterName();
        }
        return "";
    }

    /**
     * Unlike the base version, there is no early return for a missing action bar: the custom view
     * is always inflated but attached only if an action bar exists. Its image button gets the
     * compose icon and the id that viewClicked handles.
     */
    @SuppressLint("InflateParams")
    protected void configureActionBar(final String actionBarTitle, LayoutInflater inflater) {
        // select the custom view with right image button
        RelativeLayout customView = (RelativeLayout) inflater.inflate(
                R.layout.actionbar_custom_view_right_image_button, null, false);

        TextView actionBarTitleTextView = (TextView) customView.findViewById(R.id.actionbar_custom_view_title);
        actionBarTitleTextView.setText(actionBarTitle);

        // setup custom image button compose tweet
        ImageButton composeTweetButton = (ImageButton) customView.findViewById(R.id.actionbar_custom_button_image);
        composeTweetButton.setImageResource(R.drawable.icon_compose_tweet);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(customView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView along with the fragment; skipped once onDestroy has released it.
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

        // Clearing the field after destroy is what makes the null checks in the fetch callback and
        // in viewClicked stop any further use.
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
            case R.id.actionbar_custom_button_image:
                // Tags are joined as they are, with no '#' added, and followed by a newline. For
                // tags #conf and #mobile the text is "#conf #mobile\n"; with no conference or no
                // tags an empty string is passed.
                String tagString = "";
                if (conference != null) {
                    List<String> conferenceTags = conference.getTwitterHashTags();
                    if (conferenceTags != null && conferenceTags.size() > 0) {
                        tagString = TextUtils.join(" ", conferenceTags) + "\n";
                    }
                }
                Utils.startTwitterPost(getActivity(), tagString);
                break;
            case R.id.fragment_webview_reload:
                webView.reload();
                break;
            case R.id.fragment_webview_back:
                // Back and forward only move when the WebView history allows it, so a tap at
                // either end does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.fragment_webview_forward:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.fragment_webview_home:
                webView.loadUrl(url);
                break;
            default:
                break;
        }
    }

    /**
     * Intercepts every navigation so that links open outside the fragment.
     */
    private class VokolWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            boolean activityFound = false;

            // Lists the activities that can view the URL as a default action. The first whose
            // package name starts with the tested prefix becomes the explicit target.
            final List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resolveInfos) {

                String packageName = info.activityInfo.packageName;

                if (packageName.startsWith("com.twitter.android")) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    activityFound = true;
                    break;
                }
            }

            // When no package matches, a plain view intent lets the system choose the handler.
            if (activityFound) {
                startActivity(intent);
            } else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            // Returning true tells the WebView not to load the URL itself, whichever branch ran.
            return true;
        }
    }
}
