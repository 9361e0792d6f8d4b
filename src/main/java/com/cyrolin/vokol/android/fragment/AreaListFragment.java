/*
 * Lists area locations as cards with a name, address, phone and a tinted category icon. Once the
 * view exists, it registers for the area-feed-downloaded broadcast, starts VokolAreaFeedService
 * and shows a spinner. The broadcast handler then takes the list from the application object,
 * falls back to the database and finally to an empty list with a toast, and binds the result
 * through NavItemAdapter. Tapping a row opens a location options dialog, which onPause dismisses.
 * The action bar carries a button that opens the area map.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.AreaMapActivity;
import com.cyrolin.vokol.android.model.VokolLocation;
import com.cyrolin.vokol.android.service.VokolAreaFeedService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.LocationCategory;
import com.cyrolin.vokol.android.util.DbUtils;
import com.cyrolin.vokol.android.util.LocationUtils;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AreaListFragment extends VokolListFragment {
    private static final String TAG = "AreaListFragment";

    /**
     * This is the same list object the adapter receives, so a clicked position indexes both the
     * same way. It is only assigned in onReceive, so it stays null until the broadcast arrives.
     */
    private List<VokolLocation> locations;
    private NavItemAdapter navItemAdaptor;
    private Intent intent;
    private ProgressDialog progressBar;
    private IntentFilter intentFilter;
    /**
     * Holds the dialog from the latest row tap so that onPause can close it.
     */
    private AlertDialog pickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rows only appear once onReceive sets the list adapter, so the list is empty until then.
        View rootView = inflater.inflate(R.layout.vokol_card_list_in_relative, container, false);
        // A non-null "title" argument becomes the action bar title; otherwise the area menu string
        // is used.
        if (getArguments() != null && getArguments().getString("title") != null) {

            Intent launchingIntent = getActivity().getIntent();
            Bundle extras = launchingIntent.getExtras();
            configureActionBar(getArguments().getString("title"), inflater);
        } else {
            configureActionBar(getString(R.string.menu_main_area), inflater);
        }

        return rootView;
    }

    /***
     * Configures the content of the action bar with a title and a button that opens the area map.
     *
     * @param title    a string for the title that will be displayed on the action bar
     * @param inflater the inflater used to inflate the custom view.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void configureActionBar(String title, LayoutInflater inflater) {
        // inflate a custom view with a title and an image button.
        RelativeLayout buttonsView =
            (RelativeLayout)inflater.inflate(R.layout.actionbar_custom_view_right_image_button, null, false);

        // set the title
        TextView titleView = (TextView)buttonsView.findViewById(R.id.actionbar_custom_view_title);
        titleView.setText(title);

        // set the custom button image and implement its onClick
        ImageButton mapButton = (ImageButton)buttonsView.findViewById(R.id.actionbar_custom_button_image);

        // Each tap starts a new AreaMapActivity from the hosting activity.
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivity(
                    new Intent(getActivity(), AreaMapActivity.class));
            }
        });

        mapButton.setImageResource(R.drawable.icon_map);

        // Without a support action bar, the built view is dropped, so neither the title nor the
        // map button appears.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(buttonsView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Vokol)getActivity().getApplicationContext()).setExceptionMessage("");

        // The filter holds a single action read from resources, so only the area-feed broadcast
        // reaches the receiver.
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_action_area_feed_downloaded));
        // Registered here and unregistered both in onReceive and in onDestroyView. The double
        // unregister is why onDestroyView swallows the exception.
        getActivity().registerReceiver(intentReceiver, intentFilter);

        // The service is started each time the view is created, so coming back to this screen
        // fetches again and shows the spinner again.
        intent = new Intent(getActivity(), VokolAreaFeedService.class);
        getActivity().startService(intent);

        // The spinner stays up until the broadcast arrives or the view is destroyed. No timeout
        // hides it.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Indeterminate because no progress value is ever set; the spinner only ever goes away by
        // dismissal.
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        progressBar.show();
    }

    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The spinner is dismissed first, so the user is not left waiting even when the list
            // turns out to be empty.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }

            // Unregistering here makes the list bind once per view. Later broadcasts with the same
            // action are ignored until the view is created again.
            getActivity().unregisterReceiver(intentReceiver);
            Vokol vokol = (Vokol)getActivity().getApplicationContext();

            // The first source is the list held on the application object.
            locations = vokol.getmListLocations();

            // A null or empty list from there falls back to the database. A failed database read
            // is only logged and leaves locations as it was.
            if (locations == null || locations.size() == 0) {
                try {
                    locations = DbUtils.dbGetLocationsList(vokol);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            // Every path ends with locations non-null: an empty or missing result becomes a fresh
            // empty list, so the adapter and onListItemClick never receive null, and the toast
            // tells the user nothing was found.
            if (locations == null || locations.size() < 1) {
                locations = new ArrayList<>();
                Utils.showVokolToast(getActivity(), R.string.NO_LOCATIONS, Toast.LENGTH_SHORT);
            }

            // A new adapter is built on each broadcast instead of refreshing an old one.
            navItemAdaptor = new NavItemAdapter(locations);
            setListAdapter(navItemAdaptor);
            navItemAdaptor.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            getActivity().unregisterReceiver(intentReceiver);
        } catch (Exception e) {
        }

        // Dismissing here keeps the spinner from outliving its view when the broadcast never
        // arrived.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed and dropped, so none stays attached after the screen leaves the
        // foreground and a later pause finds nothing to close.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // position comes from the adapter built on this same list, so it is in range.
        VokolLocation location = locations.get(position);
        if (location != null) {
            // The returned dialog replaces any earlier one in pickerDialog, and only the newest
            // one is dismissed in onPause.
            pickerDialog = LocationUtils.launchLocationOptions(location, getActivity());
        }
    }

    private class NavItemAdapter extends ArrayAdapter<VokolLocation> {

        public NavItemAdapter(List<VokolLocation> items) {
            // Resource id 0 is passed because getView inflates list_item_area itself instead of
            // relying on ArrayAdapter's default row layout.
            super(getActivity(), 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so a non-null convertView still holds a previous location's
            // values. That is why every field below sets both its text and its visibility.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_area, parent, false);
            }

            // Configure the view for this Location
            VokolLocation location = getItem(position);

            TextView mTitleTextView = (TextView)convertView.findViewById(R.id.location_title);

            // A blank name or first address line becomes INVISIBLE and keeps its space, while a
            // blank second line or phone becomes GONE and collapses.
            if (location.getName() != null && !location.getName().trim().isEmpty()) {
                mTitleTextView.setText(location.getName());
                mTitleTextView.setVisibility(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.INVISIBLE);
            }

            TextView locationAddressLine1 = (TextView)convertView.findViewById(R.id.location_address_line1);

            if (location.getAddress() != null && !location.getAddress().trim().isEmpty()) {
                locationAddressLine1.setText(location.getAddress());
                locationAddressLine1.setVisibility(View.VISIBLE);

            } else {
                locationAddressLine1.setVisibility(View.INVISIBLE);
            }

            TextView locationAddressLine2 = (TextView)convertView.findViewById(R.id.location_address_line2);
            // Joins city, state and zip into one line, with a comma between city and state and a
            // space before the zip. For city Austin, state TX and zip 78701 the result is "Austin,
            // TX 78701"; with no city it is "TX 78701"; with only a zip it is "78701".
            StringBuilder addressLine2 = new StringBuilder();

            if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                addressLine2.append(location.getCity());
            }

            if (location.getState() != null && !location.getState().trim().isEmpty()) {
                if (location.getCity() != null && !location.getCity().trim().isEmpty()) {
                    addressLine2.append(", ");

                }
                addressLine2.append(location.getState());
            }

            // Unlike city and state, the zip is only checked for null, so an empty zip still adds
            // the separating space after a city or state.
            if (location.getZip() != null) {
                if (addressLine2.toString() != null && !addressLine2.toString().trim().isEmpty()) {
                    addressLine2.append(" ");
                }

                addressLine2.append(location.getZip());
            }

            String lineTwo = addressLine2.toString();

            // When city, state and zip are all absent, the builder yields an empty string and the
            // second line is hidden.
            if (lineTwo != null && !lineTwo.trim().isEmpty()) {
                locationAddressLine2.setText(lineTwo);
                locationAddressLine2.setVisibility(View.VISIBLE);
            } else {
                locationAddressLine2.setVisibility(View.GONE);
            }

            TextView mPhoneTextView = (TextView)convertView.findViewById(R.id.location_phone_number);

            if (location.getPhone() != null && !location.getPhone().trim().isEmpty()) {
                mPhoneTextView.setText(location.getPhone());
                mPhoneTextView.setVisibility(View.VISIBLE);
            } else {
                mPhoneTextView.setVisibility(View.GONE);
            }

            // set the image
            Drawable listImage;
            ImageView locationCategoryImage = (ImageView)convertView.findViewById(R.id.location_category_icon);

            // Every food cuisine shares the food icon. Beer, Brewery, Distillery and Drinks share
            // the beer icon. Unknown categories get the POI icon.
            switch (LocationCategory.fromString(location.getCategory())) {
            case American:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case ADA:
                listImage = getResources().getDrawable(R.drawable.map_list_ada);
                break;

            case ADADropoff:
                listImage = getResources().getDrawable(R.drawable.map_list_ada_drop_off);
                break;

            case Air1:
                listImage = getResources().getDrawable(R.drawable.map_list_air1);
                break;

            case ASL:
                listImage = getResources().getDrawable(R.drawable.map_list_asl);
                break;

            case Bathroom:
                listImage = getResources().getDrawable(R.drawable.map_list_bathroom);
                break;

            case Beer:
                listImage = getResources().getDrawable(R.drawable.map_list_beer);
                break;

            case Brewery:
                listImage = getResources().getDrawable(R.drawable.map_list_beer);
                break;

            case Cafe:
                listImage = getResources().getDrawable(R.drawable.map_list_coffee);
                break;

            case Chinese:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Coffee:
                listImage = getResources().getDrawable(R.drawable.map_list_coffee);
                break;

            case Compassion:
                listImage = getResources().getDrawable(R.drawable.map_list_compassion);
                break;

            case Concessions:
                listImage = getResources().getDrawable(R.drawable.map_list_concessions);
                break;

            case Distillery:
                listImage = getResources().getDrawable(R.drawable.map_list_beer);
                break;

            case Donors:
                listImage = getResources().getDrawable(R.drawable.map_list_donors);
                break;

            case Drinks:
                listImage = getResources().getDrawable(R.drawable.map_list_beer);
                break;

            case FirstAid:
                listImage = getResources().getDrawable(R.drawable.map_list_first_aid);
                break;

            case French:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Garage:
                listImage = getResources().getDrawable(R.drawable.map_list_garage);
                break;

            case Indian:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case InformationBooth:
                listImage = getResources().getDrawable(R.drawable.map_list_information_booth);
                break;

            case Italian:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Japanese:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case KLove:
                listImage = getResources().getDrawable(R.drawable.map_list_klove);
                break;

            case Media:
                listImage = getResources().getDrawable(R.drawable.map_list_media);
                break;

            case Mediterranean:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Merch:
                listImage = getResources().getDrawable(R.drawable.map_list_merch);
                break;

            case Mexican:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case POI:
                listImage = getResources().getDrawable(R.drawable.map_list_poi);
                break;

            case Partners:
                listImage = getResources().getDrawable(R.drawable.map_list_partners);
                break;

            case Prayer:
                listImage = getResources().getDrawable(R.drawable.map_list_prayer);
                break;

            case Restaurant:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case SandwichAndBakery:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Seafood:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Spanish:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Stage:
                listImage = getResources().getDrawable(R.drawable.map_list_stage);
                break;

            case Steakhouse:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Tent:
                listImage = getResources().getDrawable(R.drawable.map_list_tent);
                break;

            case Thai:
                listImage = getResources().getDrawable(R.drawable.map_list_food);
                break;

            case Tram:
                listImage = getResources().getDrawable(R.drawable.map_list_tram);
                break;

            case VolunteerCheckIn:
                listImage = getResources().getDrawable(R.drawable.map_list_volunteer_check_in);
                break;

            default:
                listImage = getResources().getDrawable(R.drawable.map_list_poi);
                break;
            }

            // SRC_IN with a solid color repaints every opaque pixel of the icon in the theme's
            // accent color, keeping its shape and transparency.
            if (listImage != null) {
                listImage.setColorFilter(
                    VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.accent),
                    PorterDuff.Mode.SRC_IN);
            }

            // This is set even when listImage is null, which clears any icon a recycled row was
            // still showing.
            locationCategoryImage.setImageDrawable(listImage);

            return convertView;
        }
    }
}
