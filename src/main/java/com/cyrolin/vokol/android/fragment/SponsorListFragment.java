/*
 * Lists sponsors under pinned category headers. onViewCreated registers intentReceiver for the
 * sponsor-feed broadcast, starts VokolSponsorCategoryFeedService and shows a spinner. On the
 * broadcast the receiver reads the mixed list of categories and sponsors from the application,
 * copies the sponsors into their own list, maps each sponsor's index to a section number and
 * installs SponsorsAdapter. The adapter serves only sponsors as rows and takes headers from the
 * categories, so sponsors, sponsorsAndCategories and sectionsForPosition must be filled before it
 * is set. Whether a row can be tapped and what tapping does both depend on the sponsor having a
 * URL.
 */
package com.cyrolin.vokol.android.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolDisplayOrderedObject;
import com.cyrolin.vokol.android.model.VokolSponsor;
import com.cyrolin.vokol.android.model.VokolSponsorCategory;
import com.cyrolin.vokol.android.service.VokolSponsorCategoryFeedService;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.AmazingAdapter;
import com.cyrolin.vokol.android.view.AmazingListView;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class SponsorListFragment extends VokolFragment {

	private static final String TITLE = "SPONSORS";
	/**
	 * Display-ordered mix in which each category entry comes before the sponsors that belong to
	 * it.
	 */
	private List<VokolDisplayOrderedObject> sponsorsAndCategories;
	/**
	 * Maps a sponsor's index in sponsors to the index of its category among the categories of
	 * sponsorsAndCategories; a missing key reads as 0.
	 */
	private SparseIntArray sectionsForPosition;
	/**
	 * Only the sponsors, in display order; adapter positions and the click listener index into
	 * this list.
	 */
	private List<VokolSponsor> sponsors;
	/**
	 * A custom AmazingListView
	 */
	private AmazingListView amazingListView;
	private Intent intent;
	private IntentFilter intentFilter;
	/**
	 * Shown in onViewCreated and dismissed either once the list is built or when the view is
	 * destroyed.
	 */
	private ProgressDialog progressBar;

	private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

            // The receiver unregisters itself on the first broadcast, so the list is built only
            // once per registration. That is why onDestroyView ignores a failed unregister.
            getActivity().unregisterReceiver(intentReceiver);

			Vokol application = (Vokol) getActivity().getApplicationContext();
			sponsorsAndCategories = application.getmListSponsorCategories();

			if (sponsorsAndCategories == null
					|| sponsorsAndCategories.size() < 1) {
				// An empty list keeps the loops and the adapter below working with zero rows.
				sponsorsAndCategories = new ArrayList<VokolDisplayOrderedObject>();
				Utils.showVokolToast(getActivity(), R.string.NO_SPONSORS,
						Toast.LENGTH_SHORT);
			}
			sectionsForPosition = new SparseIntArray();
			sponsors = new ArrayList<VokolSponsor>();
			for (VokolDisplayOrderedObject entry : sponsorsAndCategories) {
				// Exact class comparison, so a subclass of VokolSponsor would be neither a row nor
				// a section.
				if (entry.getClass().equals(VokolSponsor.class)) {
					sponsors.add((VokolSponsor) entry);
				}
			}

			// section counts the categories passed, except that a category at index 0 leaves it at
			// 0; for example [CatA, S1, S2, CatB, S3] maps sponsor indices 0 and 1 to section 0
			// and index 2 to section 1. Indices come from indexOf, so equal entries resolve to
			// their first occurrence.
			int section = 0;
			for (VokolDisplayOrderedObject entry : sponsorsAndCategories) {
				int position = sponsorsAndCategories.indexOf(entry);
				if (entry.getClass().equals(VokolSponsorCategory.class)) {
					if (position != section) {
						section++;
					}

				} else {
					sectionsForPosition.put(sponsors.indexOf(entry), section);
				}

			}

			// Initialize amazingListView
			amazingListView
					.setPinnedHeaderView(LayoutInflater.from(getActivity())
							.inflate(R.layout.amazing_listview_section_header,
									amazingListView, false));
			// Attached only after the section map is filled, since every row and header binding
			// reads it.
			amazingListView.setAdapter(new SponsorsAdapter());

			if (progressBar != null && progressBar.isShowing()) {
				progressBar.dismiss();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.amazing_listview, container,
				false);
		configureActionBar(TITLE, inflater);
		amazingListView = (AmazingListView) rootView;
		amazingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row position is used directly as an index into sponsors; a failure while
				// opening the link is printed and the tap is ignored.
				try {
					VokolSponsor sponsor = sponsors.get(position);
					if (!StringUtils.isEmpty(sponsor.getUrl())) {
						Intent intent = new Intent( Intent.ACTION_VIEW,
								Uri.parse(sponsor.getUrl()));
						startActivity(intent);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		rootView.setBackgroundColor(getResources().getColor(R.color.white_plain));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((Vokol) getActivity().getApplicationContext()).setExceptionMessage("");
		// Registering before startService means a broadcast sent soon after the service starts is
		// still received.
		intentFilter = new IntentFilter();
		intentFilter.addAction(getString(R.string.broadcast_action_sponsor_feed_downloaded));
		getActivity().registerReceiver(intentReceiver, intentFilter);

		intent = new Intent(getActivity(),
				VokolSponsorCategoryFeedService.class);
		getActivity().startService(intent);

		progressBar = new ProgressDialog(getActivity());
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setIndeterminate(true);
		progressBar.setMessage("Loading. Please wait...");
		progressBar.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			getActivity().unregisterReceiver(intentReceiver);
		} catch (Exception e) {}
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	private class SponsorsAdapter extends AmazingAdapter {

		@Override
		public int getCount() {
			// Counts only sponsors; categories appear as section headers, not as rows.
			return sponsors.size();
		}

		@Override
		public VokolSponsor getItem(int position) {
			return sponsors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected void bindSectionHeader(View view, int position,
				boolean displaySectionHeader) {
			// The header is shown only when the base adapter asks for one at this position, with
			// the category name from getHeaderText.
			TextView headerText = (TextView) view
					.findViewById(R.id.amazing_listview_header);
			headerText.setBackgroundColor(getResources().getColor(R.color.white_plain));
			if (displaySectionHeader) {
				headerText.setVisibility(View.VISIBLE);
				headerText.setText(getHeaderText(position));
			} else {
				headerText.setVisibility(View.GONE);
			}
		}

		@Override
		public View getAmazingView(int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_sponsor, parent, false);
			}

			ImageView sponsorLogoImage = (ImageView) view
					.findViewById(R.id.list_item_sponsor_logo);

			TextView description = (TextView) view
					.findViewById(R.id.list_item_sponsor_description);

			TextView title = (TextView) view
					.findViewById(R.id.list_item_sponsor_title);

			View detailsHolder = view
					.findViewById(R.id.list_item_sponsor_details_holder);


			VokolSponsor sponsor = sponsors.get(position);
			ImageLoader.getInstance().displayImage(sponsor.getLogo_url(), sponsorLogoImage);
			title.setText(sponsor.getName());
			description.setText(sponsor.getDescription());

			// The details area of a row is shown only when its category has show_description set;
			// section indices outside the category array skip this step.
			Object[] sections = getSections();
			int section = getSectionForPosition(position);

			if (sections != null && sections.length > 0
					&& section < sections.length) {
				VokolSponsorCategory category = (VokolSponsorCategory) sections[section];

				if (category != null && category.isShow_description()) {

					detailsHolder.setVisibility(View.VISIBLE);
				} else {
					detailsHolder.setVisibility(View.GONE);
				}

			}

			return view;

		}

		@Override
		public void configurePinnedHeader(View header, int position, int alpha) {

			header.setBackgroundColor(getResources().getColor(R.color.white_plain));
			TextView textView = (TextView) header;
			textView.setText(getHeaderText(position));
		}

		@Override
		protected void onNextPageRequested(int page) {
		}

		/**
		 * Gives the category name for the row's section, or an empty string when the section index
		 * has no category or the name is null.
		 */
		private String getHeaderText(int position) {

			Object[] sections = getSections();
			int section = getSectionForPosition(position);
			if (sections != null && sections.length > 0
					&& section < sections.length) {
				VokolSponsorCategory category = (VokolSponsorCategory) sections[section];

				if (category != null
						&& category.getName() != null) {
					return category.getName();
				}

			}
			return "";

		}

		@Override
		public int getPositionForSection(int section) {
			// Returns the first sponsor index whose section matches, and 0 when no sponsor belongs
			// to the section, such as a category with no sponsors.
			for (VokolSponsor sponsor : sponsors) {
				int position = sponsors.indexOf(sponsor);
				if (sectionsForPosition.get(position) == section)
					return position;
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// SparseIntArray returns 0 for unmapped positions, so such rows fall under the first
			// section.
			return sectionsForPosition.get(position);
		}

		@Override
		public Object[] getSections() {
			// Rebuilt from sponsorsAndCategories on every call, in list order, so array indices
			// line up with the section numbers counted in the receiver.
			List<VokolSponsorCategory> categories = new ArrayList<VokolSponsorCategory>();
			for (VokolDisplayOrderedObject entry : sponsorsAndCategories) {
				if (entry.getClass().equals(VokolSponsorCategory.class)) {
					categories.add((VokolSponsorCategory) entry);
				}
			}
			return categories.toArray();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Declaring that some rows are disabled makes the list consult isEnabled for each row.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			try {
				// Rows without a URL are disabled, and an index outside sponsors or any other
				// failure also counts as disabled.
				return !StringUtils.isEmpty(sponsors.get(position).getUrl());
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
	}

}
