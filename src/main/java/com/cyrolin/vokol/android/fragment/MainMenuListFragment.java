/*
 * Builds the main menu as a list. onCreate paints a centre-cropped splash image as the window
 * background, and onResume fetches the menu through VokolMenuService, sorts it by display order
 * and turns each entry into a NavItem holding the Intent to launch. Entries with a name and no URL
 * map to a built-in activity, URL entries open in an external viewer or in WebViewActivity, and
 * tapping a row hands its Intent to NavItem.onSelected. menuItems persists across resumes, so a
 * failed refresh still redraws the last menu.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.AboutActivity;
import com.cyrolin.vokol.android.activity.AreaListActivity;
import com.cyrolin.vokol.android.activity.ConnectMenuActivity;
import com.cyrolin.vokol.android.activity.ExhibitorListActivity;
import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.PollListActivity;
import com.cyrolin.vokol.android.activity.ScheduleListActivity;
import com.cyrolin.vokol.android.activity.SpeakerListActivity;
import com.cyrolin.vokol.android.activity.SponsorListActivity;
import com.cyrolin.vokol.android.activity.TwitterFeedActivity;
import com.cyrolin.vokol.android.activity.WebViewActivity;
import com.cyrolin.vokol.android.activity.WorkshopListActivity;
import com.cyrolin.vokol.android.model.VokolMenu;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolMenuWrapper;
import com.cyrolin.vokol.android.service.VokolMenuService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.NavItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class MainMenuListFragment extends VokolListFragment {
    /**
     * Parallel to the adapter's rows: onListItemClick indexes it with the adapter position, so
     * both must come from the same build.
     */
    private ArrayList<NavItem> mListNavItem;

    /**
     * Last menu received; kept when a later fetch returns nothing, and used to decide whether to
     * show the loading dialog.
     */
    private List<VokolMenu> menuItems;

    @Inject
    VokolMenuService vokolMenuService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here, before onResume needs vokolMenuService.
        getVokol().getApplicationComponent().inject(this);

        // Set the splash image as the window background.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // decodeFile returns null if the splash file is missing or unreadable, and the window
        // background is then left unchanged.
        Bitmap bitmap =
                BitmapFactory.decodeFile(VokolThemeService.Instance.getSplashImagePath(),
                        options);

        if (bitmap != null) {
            // System display metrics give the full screen size, which the crop targets so the
            // background fills the window.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

            bitmap = ImageHelper.scaleCenterCrop(bitmap, screenHeight, screenWidth);

            getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(),
                    bitmap));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_layout_main_menu, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog shows only on the first load; later resumes refresh over the existing list.
        if (menuItems == null) {
            showLoadingDialog();
        }

        // Fetches on every resume, so menu changes on the server appear when the user returns.
        vokolMenuService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolMenuWrapper wrapper = (VokolMenuWrapper) getWrapper();

                // A null wrapper or result keeps the previous menuItems instead of clearing them.
                if (wrapper != null && wrapper.getResult() != null) {
                    menuItems = wrapper.getResult();
                }

                if (menuItems != null) {
                    // Order items by their specified display order.
                    Collections.sort(menuItems, new Comparator<VokolMenu>() {
                        public int compare(final VokolMenu object1, final VokolMenu object2) {
                            return Double.compare(object1.getDisplayOrder(), object2.getDisplayOrder());
                        }
                    });

                    hideLoadingDialog();
                    populateNavItems();
                }

                // Runs after the populate block, so a null wrapper with a cached menu redraws the
                // old list and still shows the toast; an empty list gives an empty adapter plus
                // the toast.
                if (wrapper == null || menuItems == null || menuItems.size() < 1) {
                    // We have no menu? It's all over lads.
                    hideLoadingDialog();
                    Utils.showVokolToast(getActivity(), R.string.interface_main_menu_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());
    }

    // Loops through menu items, creating a NavItem for each one, pairs it with an intent, and
    // then
    // passes the collection on to the ListView adapter.
    private void populateNavItems() {
        // The callback can arrive after the fragment detaches, and without an activity no Intents
        // or adapter can be built.
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return;
        }

        mListNavItem = new ArrayList<NavItem>();

        // Null entries are skipped, so a row's position can differ from its index in menuItems;
        // clicks therefore use mListNavItem.
        for (VokolMenu item : menuItems) {
            if (item == null) {
                continue;
            }

            // Fallback target, kept for names with no case below, for entries with neither a name
            // nor a URL, and when URL parsing fails.
            Intent intent = new Intent(getActivity(), MainMenuActivity.class);

            // If Name exists and there is no url, we look for and use an Activity registered for it.
            if (!StringUtils.isEmpty(item.getName()) && StringUtils
                    .isEmpty(item.getUrl())) {
                // I have Name
                switch (item.getName().toUpperCase()) {
                    // Names match case-insensitively through toUpperCase, so "speakers" and
                    // "Speakers" both open SpeakerListActivity.
                    case "SPEAKERS":
                        intent = new Intent(getActivity(), SpeakerListActivity.class);
                        break;
                    case "SCHEDULE":
                        intent = new Intent(getActivity(), ScheduleListActivity.class);
                        break;
                    case "EXHIBITORS":
                        intent = new Intent(getActivity(), ExhibitorListActivity.class);
                        break;
                    case "WORKSHOPS":
                        intent = new Intent(getActivity(), WorkshopListActivity.class);
                        break;
                    case "TWITTER":
                        intent = new Intent(getActivity(), TwitterFeedActivity.class);
                        break;
                    case "CONNECT":
                        intent = new Intent(getActivity(), ConnectMenuActivity.class);
                        break;
                    case "SPONSORS":
                        intent = new Intent(getActivity(), SponsorListActivity.class);
                        break;
                    case "ABOUT":
                        intent = new Intent(getActivity(), AboutActivity.class);
                        break;
                    case "BUSINESSES":
                        intent = new Intent(getActivity(), AreaListActivity.class);
                        break;
                    case "POLLS":
                        intent = new Intent(getActivity(), PollListActivity.class);
                        break;
                }

            } else if (!StringUtils.isEmpty(item.getUrl())) {

                // We have a url, so we might think about making an intent for that url.
                if (item.getUrl().toLowerCase().endsWith(".pdf") || !item.isNativeUrl()) {
                    // PDFs (in any case, e.g. guide.PDF) and non-native URLs go to whatever app
                    // handles ACTION_VIEW; PDFs do so even when marked native.
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                    } catch (Exception e) {
                        // Problem parsing url
                        e.printStackTrace();
                        // After a parse error the entry keeps the MainMenuActivity fallback
                        // intent.
                        Utils.showVokolToast(getActivity(),
                                R.string.interface_main_menu_url_load_error,
                                Toast.LENGTH_LONG);
                    }

                } else {
                    // It is a url, and native url, let's make a WebView Intent to open it.
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    // The controls extra carries the item's native-controls flag alongside the
                    // URL.
                    intent.putExtra("url", item.getUrl());
                    intent.putExtra("controls", item.isNativeControls());
                }
            }

            // Set the intent title extra.
            intent.putExtra("title", item.getTitle());
            // The title extra is set on every intent, whichever branch built it.
            NavItem navItem = new NavItem(item, intent);
            mListNavItem.add(navItem);
        }
        // A new adapter on each resume rebuilds all rows from the freshly sorted list.
        NavItemAdapter adapter = new NavItemAdapter(mListNavItem);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes mListNavItem directly, which holds because the adapter wraps that same
        // list.
        NavItem item = mListNavItem.get(position);
        item.onSelected(getActivity());
    }


    private class NavItemAdapter extends ArrayAdapter<NavItem> {
        public NavItemAdapter(ArrayList<NavItem> items) {
            // Resource id 0 because getView inflates list_item_menu itself instead of using
            // ArrayAdapter's default view.
            super(getActivity(), 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their text is reset, so every row must set it
            // here.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.list_item_menu, parent, false);
            }

            NavItem item = getItem(position);
            VokolMenu menuItem = item.getMenuItem();

            TextView textView = (TextView) convertView.findViewById(R.id.nav_text);
            // Falls back to the name when the title is empty, e.g. a SPEAKERS entry with no title
            // shows SPEAKERS.
            textView
                    .setText(StringUtils.isEmpty(menuItem.getTitle()) ? menuItem.getName() : menuItem
                            .getTitle());

            return convertView;
        }
    }
}
