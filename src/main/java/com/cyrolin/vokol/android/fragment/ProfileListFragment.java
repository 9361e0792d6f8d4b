/*
 * Lists the shared user profiles as cards. onCreate installs an adapter over an empty list; each
 * time the view is created, onViewCreated registers a receiver for the profile-feed-downloaded
 * broadcast, starts VokolUserFeedService and shows a spinner, and the receiver then dismisses the
 * spinner, unregisters itself and installs a new adapter over the application's downloaded user
 * list. Tapping a card stores that user as the application's selected user and opens
 * ProfileDetailActivity, whose detail fragment reads it back. Rows are bound through a ViewHolder,
 * load their portrait with Picasso and show the Twitter handle beside a recolored icon.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.ProfileDetailActivity;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.service.VokolUserFeedService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.util.RoundedLeftCornersProfileTransformation;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class ProfileListFragment extends VokolListFragment {

    private static final String TAG = "ProfileListFragment"; 
    private static final String TITLE        = "PROFILES";

    /**
     * Users shown by the adapter; starts empty and is replaced by the application's list when the
     * broadcast arrives.
     */
    private List<VokolUser> mListNavItem;
    NavItemAdapter navItemAdaptor;

    Intent intent;
    IntentFilter intentFilter;
    private ProgressDialog progressBar;

    /**
     * Handles one download, since it unregisters itself on its first call. A null or empty user
     * list shows a toast and still installs an adapter over an empty list.
     */
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressBar!= null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            getActivity().unregisterReceiver(intentReceiver);
            Vokol app = (Vokol) getActivity().getApplicationContext();

            mListNavItem = app.getListUser();

            if (mListNavItem == null || mListNavItem.size() == 0) {
            	Utils.showVokolToast(getActivity(),
						R.string.profile_list_no_shared_profiles,
						Toast.LENGTH_SHORT);
            }

            if (mListNavItem == null) {
                mListNavItem = new ArrayList<>();
            }
            // A fresh adapter is built instead of updating the old one, because the old adapter
            // wraps the previous list object rather than the one just read.
            navItemAdaptor = new NavItemAdapter(mListNavItem);
            setListAdapter(navItemAdaptor);
            navItemAdaptor.notifyDataSetChanged();
         }
     };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gives the list an adapter before any data arrives, so it shows as empty while the
        // download runs.
        mListNavItem = new ArrayList<>();
        navItemAdaptor = new NavItemAdapter(mListNavItem);
        setListAdapter(navItemAdaptor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vokol_card_list_in_relative, container, false);
        configureActionBar(TITLE, inflater);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike the detail screen, this downloads on every view creation whether or not the
        // application already holds users.
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_action_profile_feed_downloaded));
        // Registering before the service starts keeps a fast broadcast from being missed.
        getActivity().registerReceiver(intentReceiver, intentFilter);

        Bundle userData = new Bundle();

        intent = new Intent(getActivity(), VokolUserFeedService.class);
        intent.putExtras(userData);
        getActivity().startService(intent);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        progressBar.show();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Pauses Universal Image Loader tasks while the list scrolls and while it flings, as set
        // by the two true flags.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        getListView().setOnScrollListener(listener);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the current adapter; it is null only when the list holds a null
        // entry.
        VokolUser user = (VokolUser) getListAdapter().getItem(position);
        if (user != null) {
        	Log.d(TAG, String.valueOf(user.getFirstName()));
        	((Vokol) getActivity().getApplicationContext()).setSelectedUser(user);
        	// The selected user must be stored before this start, since ProfileDetailFragment
        	// reads it back with getSelectedUser when it builds its view.
        	Intent startActivityIntent = new Intent(getActivity(),
        			ProfileDetailActivity.class);
        	startActivity(startActivityIntent);
        } else {
        	// Should not get here
        	Utils.showVokolToast(getActivity(), R.string.error_could_not_find_user, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers leaving the screen before the download broadcast arrived, when the receiver is
        // still registered.
        try {
            getActivity().unregisterReceiver(intentReceiver);
        } catch (Exception e) {
            // Receiver may already be unregistered in onReceive()
        }
    }

    /**
     * Binds each VokolUser to a list_item_profile row; rows are recycled through convertView, so
     * every holder field is rewritten on each call.
     */
    private class NavItemAdapter extends ArrayAdapter<VokolUser> {

        /**
         * Recolored Twitter icon, built on the first inflation and shared by every row of this
         * adapter; each new adapter from onReceive builds its own.
         */
        private Drawable twitterDrawable;

        public NavItemAdapter(List<VokolUser> users) {
            super(getActivity(), 0, users);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VokolUser user = getItem(position);

            ViewHolder holder;
            // A new row caches its child views in a ViewHolder tag so recycled rows skip
            // findViewById.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_profile, parent, false);
                holder = new ViewHolder();
                holder.twitterTextView = (TextView) convertView.findViewById(R.id.user_twitter);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.user_name);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.user_title);
                holder.companyTextView = (TextView) convertView.findViewById(R.id.user_company);
                holder.imageView = (ImageView) convertView.findViewById(R.id.nav_icon);
                if (twitterDrawable == null) {
	                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are
	                // set to a square of 10 scaled pixels before the icon is attached.
	                Drawable genericWhiteTwitterIcon = new BitmapDrawable(recolorResource(R.drawable.icon_twitter_white));
					final int size = Utils.getScaledPixels(10, getActivity().getApplicationContext());
					genericWhiteTwitterIcon.setBounds(0, 0, size, size);
					twitterDrawable = genericWhiteTwitterIcon;
                }
				holder.twitterTextView.setCompoundDrawables(twitterDrawable, null, null, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Same rule as the detail screen: non-empty names joined by one space, or NO_NAME when
            // both are empty.
            String displayName;
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            if (Utils.isStringEmpty(firstName)) {
                if (Utils.isStringEmpty(lastName)) {
                    displayName = getResources().getString(
                            R.string.NO_NAME);
                } else {
                    displayName = lastName;
                }
            } else {
                if (Utils.isStringEmpty(lastName)) {
                    displayName = firstName;
                } else {
                    displayName = firstName + " " + lastName;
                }
            }
            holder.nameTextView.setText(displayName);

            holder.titleTextView.setText(user.getTitle());
            holder.companyTextView.setText(user.getCompany());

            // A null, blank or literal "null" contact hides the handle; otherwise it is trimmed,
            // lowercased and given one leading @, e.g. " User1 " becomes "@user1" and "@User1"
            // becomes "@user1".
            if (user.getContact() == null
                    || user.getContact().trim().isEmpty()
                    || user.getContact().equals("null")) {
                holder.twitterTextView.setVisibility(View.INVISIBLE);
            } else {
                String twitterHandle;
                holder.twitterTextView.setVisibility(View.VISIBLE);
                if (user.getContact().trim().startsWith("@")) {
                    twitterHandle = user.getContact().trim().toLowerCase();
                } else {
                    twitterHandle = "@" + user.getContact().trim().toLowerCase();
                }
                holder.twitterTextView.setText(twitterHandle);
            }

            // Clean up and do this first to avoid seeing old image for failed load attempt
            holder.imageView.setImageBitmap(null);
            // Cancels any Picasso load still aimed at this recycled view, so a late result for the
            // row's previous user cannot land here; with an empty URL the view then stays blank.
            getVokol().getPicasso().cancelRequest(holder.imageView);

            String imageURI = user.getImageUrl(); 
            if (!StringUtils.isEmpty(imageURI)) {
                // The portrait is passed through RoundedLeftCornersProfileTransformation before
                // display.
                getVokol().getPicasso().load(imageURI).transform(new RoundedLeftCornersProfileTransformation()).into(holder.imageView);
            }

            return convertView;
        }

    	/**
    	 * Returns a mutable ARGB_8888 copy of the drawable resource in which every pixel exactly
    	 * equal to opaque white takes the theme's primary color. The copy is needed because
    	 * setPixel requires a mutable bitmap, and the decoded original is recycled once copied.
    	 * Near-white or partly transparent pixels do not equal Color.WHITE and keep their color;
    	 * the loop makes width times height getPixel calls, e.g. 4,096 for a 64 by 64 icon, which
    	 * runs once per adapter thanks to the cached drawable.
    	 */
    	private Bitmap recolorResource(int resourceId) {
    		Bitmap original = BitmapFactory.decodeResource(getResources(), resourceId);
    		Bitmap bmp = original.copy(Bitmap.Config.ARGB_8888, true);
    		original.recycle();

    		Paint paint = new Paint();
    		Canvas canvas = new Canvas(bmp);

    		VokolThemeService vokolThemeService = VokolThemeService.Instance;
    		// The replacement color is whatever the theme service maps the primary background
    		// color to.
    		int titleTextColor = vokolThemeService.getColorForBackgroundColor(BackgroundColor.primary);

    		// Replace pure white pixels with the theme's primary color
    		for(int x=0; x<bmp.getWidth(); x++ ) {
	    	    for(int y=0; y<bmp.getHeight(); y++ ) {
	        		int pixel = bmp.getPixel(x, y);
	        		if (pixel == Color.WHITE) {
	        			bmp.setPixel(x, y, titleTextColor);
	        		}
	    		}
    		}
    		return bmp;
    	}

        /**
         * Child views of one inflated row, stored as that row's tag.
         */
        private class ViewHolder {
            public TextView twitterTextView;
            public TextView nameTextView;
            public TextView titleTextView;
            public TextView companyTextView;
            public ImageView imageView;
        }
    }
}
