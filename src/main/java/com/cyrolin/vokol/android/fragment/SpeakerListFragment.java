/*
 * Shows speakers as profile cards, optionally narrowed to a comma-separated id list taken from the
 * launching intent or from fragment arguments. onCreate reads that list, has the injector fill
 * speakerService and attaches an adapter over an empty list. onViewCreated asks the service for
 * speakers asynchronously, and the callback, run through uiHandler(), stores the result and calls
 * populateSpeakers, which filters by id and installs a fresh NavItemAdapter. Tapping a row stores
 * the speaker on the application object and opens the detail screen, while onStart and onStop swap
 * the shared ImageLoader setup around the fragment's visible span.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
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
import com.cyrolin.vokol.android.activity.MainMenuActivity;
import com.cyrolin.vokol.android.activity.SpeakerDetailActivity;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolSpeakerWrapper;
import com.cyrolin.vokol.android.service.VokolSpeakerService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SpeakerListFragment extends VokolListFragment {
	
	private static final String TITLE = "SPEAKERS";
	/**
	 * Holds the full service result, replaced by the filtered subset when the id list matches at
	 * least one speaker; the adapter shows whichever list it was built with.
	 */
	private List<VokolSpeaker> mSpeakers;
    private static final String TAG = "SpeakerListFragment";
    Intent intent;
    IntentFilter intentFilter;
    /**
     * Rebuilt in populateSpeakers because an ArrayAdapter keeps the list it was constructed with,
     * and mSpeakers is reassigned rather than changed in place.
     */
    NavItemAdapter navItemAdaptor;

    /**
     * Filled by SpeakerListFragment_MembersInjector when onCreate calls inject, so it is usable
     * only after that call.
     */
    @Inject
    VokolSpeakerService speakerService;

    // restrict list to display only event speakers
    private String speakerIdsToDisplay;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            speakerIdsToDisplay = bundle
                    .getString("KEY_EVENT_DETAIL_SPERAKER_CSV");
        }
        // The event detail screen hands its speaker ids on in the arguments; they win over the intent.
        if(getArguments() != null && getArguments().containsKey("speakerIdCsv")) {
        	speakerIdsToDisplay = getArguments().getString("speakerIdCsv");
        }
        // Injection has to happen here, before onViewCreated calls speakerService.
        getVokol().getApplicationComponent().inject(this);
        mSpeakers = new ArrayList<VokolSpeaker>();
        // An adapter over an empty list gives the list view something to bind before the data
        // arrives.
        navItemAdaptor = new NavItemAdapter(mSpeakers);
        setListAdapter(navItemAdaptor);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.vokol_card_list_in_relative,
				container, false);
		configureActionBar(TITLE, inflater);
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Image loading keeps running during ordinary scrolling and pauses only while the list is
        // being flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        getListView().setOnScrollListener(listener);

        if (mSpeakers == null) {
            showLoadingDialog();
        }

        speakerService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolSpeakerWrapper speakerWrapper = (VokolSpeakerWrapper) getWrapper();
                // A null wrapper or null result leaves the previous list in place, which on the
                // first load is the empty list from onCreate.
                if (speakerWrapper != null && speakerWrapper.getResult() != null) {
                    mSpeakers = speakerWrapper.getResult();
                }

                if (mSpeakers != null) {
                    hideLoadingDialog();
                    populateSpeakers();
                }
                // With no speakers this toast follows an empty populateSpeakers call; for example
                // a null wrapper keeps the empty list from onCreate, so both branches run.
                if (speakerWrapper == null || mSpeakers == null || mSpeakers.size() < 1) {
                    hideLoadingDialog();
                    Utils.showVokolToast(getActivity(), R.string.interface_main_menu_url_load_error, Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());
    }
	
	@Override
	public void onListItemClick(ListView parent, View view, int position, long id) {
		// Reads from the adapter currently attached, which after loading wraps the same list as
		// mSpeakers.
		VokolSpeaker vokolSpeaker = (VokolSpeaker) getListAdapter().getItem(position);
        Log.d(TAG, vokolSpeaker.getName());
		Vokol app = ((Vokol) getActivity().getApplicationContext());
        // The chosen speaker is passed through the application object; the intent started below
        // carries no extras.
        app.setSelectedSpeaker(vokolSpeaker);
        Intent intent = new Intent(getActivity(), SpeakerDetailActivity.class);
        startActivity(intent);
    }

    private void populateSpeakers() {
    	// Skips the update when the async callback arrives after the fragment has left its
    	// activity.
    	if(getActivity() == null || getActivity().getApplicationContext() == null )
    		return;
    	Intent intent = new Intent(getActivity(), MainMenuActivity.class);
        hideLoadingDialog();
        Log.d(TAG, "Speakers" + mSpeakers.size() + " "
				+ speakerIdsToDisplay);
		if (mSpeakers == null) {
			mSpeakers = new ArrayList<VokolSpeaker>();
		}

		// do next two steps only if speakerIdsToDisplay is populated
		if (speakerIdsToDisplay != null) {
			// First split speakerIds which are ',' delimited
			String[] speakerIds = speakerIdsToDisplay.split(",");
			Log.d(TAG, speakerIds.toString());
			// Now get all valid speakers

			List<VokolSpeaker> validSpeakers = new ArrayList<VokolSpeaker>(
					speakerIds.length);
			// The outer loop follows the id list, so results keep the id order and an id listed
			// twice adds its speaker twice; for example "12, 7" against speakers with ids 7, 12
			// and 30 yields the speakers 12 then 7, each id being trimmed before comparison.
			for (String speakerId : speakerIds) {
				for (VokolSpeaker tempSpeaker : mSpeakers) {
					if (speakerId.trim().equals(
							Integer.toString(tempSpeaker.getId()))) {
						validSpeakers.add(tempSpeaker);
					}
				}
			}
			// Now restrict the list to the matching speakers, if any
			if (validSpeakers.size() > 0) {
				// When no id matches, for example a list of "99" with no speaker 99, the
				// unfiltered list is shown rather than an empty one.
				mSpeakers = validSpeakers;
			}
		}

        navItemAdaptor = new NavItemAdapter(mSpeakers);
        setListAdapter(navItemAdaptor);
        navItemAdaptor.notifyDataSetChanged();

    }

    @Override
	public void onStart() {
        super.onStart();
        // The shared loader is destroyed before ImageHelper configures it again, so rows load
        // under the profile-card setup while this fragment is started; onStop does the same with
        // the default setup.
        ImageLoader.getInstance().destroy();
        ImageHelper.configureImageLoaderForProfileCards(getActivity().getApplicationContext());
	}

	@Override
	public void onStop() {
		super.onStop();
        ImageLoader.getInstance().destroy();
        ImageHelper.configureImageLoaderDefault(getActivity().getApplicationContext());
	}

	/**
	 * Row adapter that passes 0 as the resource id because getView inflates list_item_profile
	 * itself and never uses ArrayAdapter's default view.
	 */
	private class NavItemAdapter extends ArrayAdapter<VokolSpeaker> {

        /**
         * Built on the first inflated row and shared by every row's handle view for the life of
         * this adapter instance.
         */
        private Drawable twitterDrawable;

        public NavItemAdapter(List<VokolSpeaker> speakers) {
            super(getActivity(), 0, speakers);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public View getView(int position, View convertView, ViewGroup parent) {

            final VokolSpeaker vokolSpeaker = getItem(position);
            final ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse that tag, so the binding below must set every field again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_profile, parent, false);

                holder = new ViewHolder();
                holder.twitterTextView = (TextView) convertView.findViewById(R.id.user_twitter);
                holder.speakerNameTextView = (TextView) convertView.findViewById(R.id.user_name);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.user_title);
                holder.companyTextView = (TextView) convertView.findViewById(R.id.user_company);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.nav_icon);

                if (twitterDrawable == null) {
                    Bitmap whiteTwitter = recolorResource(R.drawable.icon_twitter_white);
                    Drawable twitterIcon = new BitmapDrawable(whiteTwitter);
                    // setCompoundDrawables draws with the drawable's own bounds, so a square of 10
                    // units converted by Utils.getScaledPixels is set first.
                    int scaledPixels = Utils.getScaledPixels(10,getActivity().getApplicationContext());
                    twitterIcon.setBounds(0,0,scaledPixels,scaledPixels);
                    twitterDrawable = twitterIcon;
                }
                holder.twitterTextView.setCompoundDrawables(twitterDrawable, null, null, null);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.speakerNameTextView.setText(vokolSpeaker.getName());
            holder.titleTextView.setText(vokolSpeaker.getTitle());
            holder.companyTextView.setText(vokolSpeaker.getCompany());

            // Handling empty, null or "null" Strings
            if (vokolSpeaker.getTwitter() == null
                    || vokolSpeaker.getTwitter().trim().isEmpty()
                    || vokolSpeaker.getTwitter().equals("null")) {
                // INVISIBLE rather than GONE keeps the view's space in the row layout when there
                // is no handle.
                holder.twitterTextView.setVisibility(View.INVISIBLE);
            } else {
                holder.twitterTextView.setVisibility(View.VISIBLE);
                // The handle is shown lowercase.
                String twitter = vokolSpeaker.getTwitter().trim().startsWith("@") ?
                        vokolSpeaker.getTwitter().trim().toLowerCase() : "@"
                        + vokolSpeaker.getTwitter().trim().toLowerCase();
                // The handle is trimmed and prefixed with @ only when missing, so " Abc " becomes
                // "@abc" and "@Abc" also becomes "@abc".
                holder.twitterTextView.setText(twitter);
            }

            String imageUrl = vokolSpeaker.getImageUrl();
            // Tagging with the URL and calling displayImage on every bind lets a recycled row's
            // old image be replaced by this speaker's.
            holder.imageView.setTag(imageUrl);
            ImageLoader.getInstance().displayImage(imageUrl, holder.imageView);

            return convertView;
        }

        /**
         * Returns a mutable ARGB_8888 copy of the resource in which every pixel exactly equal to
         * opaque white is repainted in the theme's primary colour; off-white or partly transparent
         * edge pixels keep their value. The copy exists because setPixel needs a mutable bitmap
         * and decodeResource returns an immutable one; the decoded original is recycled once
         * copied.
         */
        private Bitmap recolorResource(final int twitterLogoId) {
            Resources resources = getResources();
            Bitmap twitterIcon = BitmapFactory.decodeResource(resources, twitterLogoId);
            Bitmap bitmapResult = twitterIcon.copy(Bitmap.Config.ARGB_8888, true);
            twitterIcon.recycle();

            Paint paint = new Paint();

            Canvas canvas = new Canvas(bitmapResult);
            int color = VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.primary);

            for (int x = 0; x < bitmapResult.getWidth(); x++) {
                for (int y = 0; y < bitmapResult.getHeight(); y++) {
                    int pixel = bitmapResult.getPixel(x, y);
                    if (pixel == Color.WHITE) {
                        bitmapResult.setPixel(x, y, color);
                    }
                }
            }
            return bitmapResult;
        }

        /**
         * Cached child views of one row, stored as that row view's tag.
         */
        private class ViewHolder {
            public TextView twitterTextView;
            public TextView speakerNameTextView;
            public TextView titleTextView;
            public TextView companyTextView;
            public ImageView imageView;
        }
    }
}
