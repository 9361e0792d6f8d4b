/*
 * Shows a searchable list of exhibitors loaded from an injected service, with a toggle that
 * narrows the list to exhibitors starred as favorites in the default shared preferences. The full
 * result is kept in exhibitors, while the adapter renders filteredExhibitors. Every filter path
 * clears and refills filteredExhibitors in place, then calls notifyDataSetChanged. Injection in
 * onCreate must come before onResume asks the service for data, and the load callback then
 * reapplies whichever mode is active. Text search and favorites mode exclude each other: typing
 * leaves favorites mode, and turning favorites on clears the query.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.ExhibitorMapActivity;
import com.cyrolin.vokol.android.model.VokolExhibitor;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolExhibitorWrapper;
import com.cyrolin.vokol.android.service.VokolExhibitorService;
import com.cyrolin.vokol.android.util.ExhibitorUtils;
import com.cyrolin.vokol.android.util.RoundedLeftCornersLogoTransformation;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExhibitorListFragment extends VokolListFragment {

    private static final String TITLE = "EXHIBITORS";
    /**
     * Prefix for per-exhibitor favorite flags in the default shared preferences; an exhibitor with
     * id 42 is stored under KEY_EXHIBITOR_FAVORITE42. The flag is read with a default of false
     * both here and in the adapter.
     */
    private static final String KEY_EXHIBITOR_FAVORITE = "KEY_EXHIBITOR_FAVORITE";

    @Inject
    VokolExhibitorService exhibitorService;
    NavItemAdapter exhibitorsAdapter;
    Intent intent;
    IntentFilter intentFilter;

    /**
     * Holds the full list from the last successful load. onResume replaces it as a whole and never
     * edits it in place, and every filter reads from it.
     */
    private List<VokolExhibitor> exhibitors = new ArrayList<>();
    /**
     * Backing list of the adapter; filters must mutate this same instance, because assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<VokolExhibitor> filteredExhibitors = new ArrayList<>();
    
    private SearchView searchInput;
    private ImageButton favoriteFilter;
    private ProgressDialog progressDialog;
    
    /**
     * True while only favorites are shown; setFavorites keeps the favorite button icon in step
     * with it.
     */
    boolean favorites = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume, which is the first place exhibitorService is used.
        getVokol().getApplicationComponent().inject(this);


        // The adapter receives filteredExhibitors itself, so later clear and addAll calls followed
        // by notifyDataSetChanged redraw the list.
        exhibitorsAdapter = new NavItemAdapter(filteredExhibitors);
        setListAdapter(exhibitorsAdapter);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {

        // The position indexes the filtered list, because that is what the adapter displays.
        final VokolExhibitor exhibitor = filteredExhibitors.get(position);

        // The contact dialog opens only when at least one of phone, website or email is present;
        // otherwise the tap does nothing.
        if (!TextUtils.isEmpty(exhibitor.getPhone()) || !TextUtils.isEmpty(exhibitor.getExhibitorUrl())
            || !TextUtils.isEmpty(exhibitor.getEmail())) {
            ExhibitorUtils.launchExhibitorDialog(exhibitor, getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exhibitors, container, false);

        configureActionBar(TITLE, inflater);

        return view;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void configureActionBar(String title, LayoutInflater inflater) {

        // Inflated without a parent because it becomes the action bar's custom view, which is why
        // the lint warning for a null root is suppressed.
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.actionbar_custom_view_right_image_button, null, false);

        TextView titleBarTextView = (TextView) customView.findViewById(R.id.actionbar_custom_view_title);
        titleBarTextView.setText(title);

        ImageButton mapButton = (ImageButton) customView.findViewById(R.id.actionbar_custom_button_image);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent (getActivity(), ExhibitorMapActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mapButton.setImageResource(R.drawable.icon_map);

        // Without a support action bar, the custom view is built but never shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(customView);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchInput = (SearchView) view.findViewById(R.id.exhibitors_search_input);
        // Both a submit and every keystroke rerun the filter, so the list follows the text as it
        // is typed.
        searchInput.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterExhibitors(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterExhibitors(newText);
                return false;
            }
        });

        favoriteFilter = (ImageButton) view.findViewById(R.id.exhibitors_filter_favorite);
        // Starts as the grey outline to match favorites being false.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_favorite_border_black_36dp);
        DrawableCompat.setTint(drawable,getActivity().getResources().getColor(R.color.grey_500));
        favoriteFilter.setImageDrawable(drawable);
        favoriteFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFavorites();
            }
        });
    }



    // region Progress dialog
    
    @Override
    public void showLoadingDialog() {
          // Initialize the progress dialog if necessary.
          if (progressDialog == null) {
              progressDialog = new ProgressDialog(getActivity());
              progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
              progressDialog.setIndeterminate(true);
              progressDialog.setMessage(getString(R.string.interface_progress_dialog_loading));
          }

          // Calling again while the dialog is already up does nothing, so repeated loads do not
          // stack dialogs.
          if (!progressDialog.isShowing()) {
              progressDialog.show();
          }
    }

    @Override
    public void hideLoadingDialog() {
          // Does nothing when the dialog was never created or is already hidden, so both result
          // branches in onResume may call it.
          if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
          }
    }

    // endregion


    @Override
    public void onResume() {
        // Call super
        super.onResume();

        // Start loading dialog.
        if (exhibitors.isEmpty()) {
              // Only the first load, when there is nothing yet to show, blocks with a spinner;
              // later resumes refresh quietly over the cached list.
              showLoadingDialog();
        }

        // Get the exhibitors.
        exhibitorService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolExhibitorWrapper exhibitorWrapper = (VokolExhibitorWrapper) getWrapper();

                // A missing wrapper or result keeps the previously loaded list rather than
                // clearing it.
                if (exhibitorWrapper != null && exhibitorWrapper.getResult() != null) {
                    // Set the exhibitors to be displayed in the list.
                    exhibitors = exhibitorWrapper.getResult();
                }

                if (exhibitors != null && exhibitors.size() > 0){

                    //Remove any loading dialogs.
                    hideLoadingDialog();

                    //Update the exhibitor list under the active search or favorites mode;
                    //showFavorites needs the activity, gone if the screen closed before the load.
                    if (!favorites) {
                        filterExhibitors(searchInput.getQuery().toString());
                    } else if (getActivity() != null) {
                        showFavorites();
                    }
                }

                // Reached when nothing usable has come back. If the wrapper is null but an earlier
                // load filled exhibitors, both this branch and the one above run: the cached list
                // is redisplayed and the error toast still appears.
                if(exhibitorWrapper == null || exhibitors == null || exhibitors.size()<1){
                    hideLoadingDialog();
                    Utils.showVokolToast(getActivity(), R.string.interface_exhibitor_load_error, Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());

    }

    private void setFavorites() {
        // The search is reset first when favorites turns on, because the favorites view and the
        // text filter are exclusive. Passing false means no submit is fired.
        if (!favorites) {
            searchInput.setQuery("",false);
            searchInput.clearFocus();
            searchInput.setIconified(true);
        }
        favorites = !favorites;

        // Turning on shows a filled yellow icon and narrows the list to favorites. Turning off
        // shows the grey outline and the full list; when filterExhibitors is the caller, it then
        // applies the typed text itself.
        if (favorites) {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_favorite_black_36dp);
            DrawableCompat.setTint(drawable,getActivity().getResources().getColor(R.color.yellow_700));
            favoriteFilter.setImageDrawable(drawable);
            showFavorites();
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_favorite_border_black_36dp);
            DrawableCompat.setTint(drawable, getActivity().getResources().getColor(R.color.grey_500));
            favoriteFilter.setImageDrawable(drawable);
            filteredExhibitors.clear();
            filteredExhibitors.addAll(exhibitors);
            exhibitorsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the filtered list, in load order, from the exhibitors whose stored flag is true. It
     * needs an attached activity to reach the preferences.
     */
    private void showFavorites() {

        SharedPreferences sharedPreferences =  PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        List<VokolExhibitor> temp = new ArrayList<>();

        for (VokolExhibitor exhibitor : exhibitors) {
            if (sharedPreferences.getBoolean(KEY_EXHIBITOR_FAVORITE + exhibitor.getId(), false)) {
                temp.add(exhibitor);
            }
        }

        filteredExhibitors.clear();
        filteredExhibitors.addAll(temp);
        exhibitorsAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps an exhibitor only if every term appears, ignoring case, in its searchables text. For
     * the query "food, hall", both "food" and "hall" must match.
     */
    private void filterExhibitors(String filterText) {

        // Typing while in favorites mode first switches the mode off, so text search always runs
        // over all exhibitors; the typed query stays in the search field.
        if (favorites) {
            setFavorites();
        }

        // An empty query shows every exhibitor.
        if (TextUtils.isEmpty(filterText)) {
            filteredExhibitors.clear();
            filteredExhibitors.addAll(exhibitors);
            exhibitorsAdapter.notifyDataSetChanged();
            return;
        }


        List<String> filterTextList = splitQueryTerms(filterText);

        List<VokolExhibitor> temp = new ArrayList<>();
        for (VokolExhibitor e: exhibitors) {
            boolean add = true;

            for (String search : filterTextList) {
                // An exhibitor with empty searchables skips the check, so add stays true and it
                // passes any query.
                if (!TextUtils.isEmpty(e.getSearchables())) {
                    if (!e.getSearchables().toLowerCase().contains(search.toLowerCase())) {
                        add = false;
                        break;
                    }
                }
            }

            if (add) {
                temp.add(e);
            }

        }

        filteredExhibitors.clear();
        filteredExhibitors.addAll(temp);
        exhibitorsAdapter.notifyDataSetChanged();
    }

    /**
     * Commas take precedence over spaces: "red wine, cheese" gives ["red wine", "cheese"], while
     * "red wine" gives ["red", "wine"]. A single term is kept as typed, without trimming. Two
     * spaces in a row produce an empty term, and contains matches an empty term for every
     * exhibitor.
     */
    private List<String> splitQueryTerms(String filterText) {
        List<String> filterTextList = new ArrayList<>();

        if (filterText.contains(",")) {
            String[] searches = filterText.split(",");
            for (String search : searches) {
                filterTextList.add(search.trim());
            }
        } else if (filterText.contains(" ")) {
            String[] searches = filterText.split(" ");
            for (String search : searches) {
                filterTextList.add(search.trim());
            }
        } else {
            filterTextList.add(filterText);
        }

        return filterTextList;
    }

    /**
     * Renders rows of the filtered list and lets each row toggle its exhibitor's favorite flag.
     */
    private class NavItemAdapter extends ArrayAdapter<VokolExhibitor> {

        private final SharedPreferences sharedPrefs;

        NavItemAdapter(final List<VokolExhibitor> exhibitors) {
            super(ExhibitorListFragment.this.getActivity(), 0, exhibitors);
            // These are the same default preferences that showFavorites reads, so a toggle here
            // directly changes what the favorites filter shows.
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ExhibitorListFragment.this.getActivity());
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Rows are recycled, so a view holder is created only when a row is first inflated,
            // and it is stored as the row's tag.
            if (convertView == null) {
                convertView = ExhibitorListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.list_item_exhibitor, parent, false);
                convertView.setTag(new ExhibitorViewHolder(convertView));
            }

            final ExhibitorViewHolder viewHolder = (ExhibitorViewHolder) convertView.getTag();

            final VokolExhibitor exhibitor = getItem(position);

            // A recycled row may still have a logo load pending for the exhibitor it showed
            // before; cancelling it keeps that image from landing on this row.
            ExhibitorListFragment.this.getVokol().getPicasso().cancelRequest(viewHolder.logoImageView);

            if (exhibitor != null) {
                viewHolder.companyTextView.setText(exhibitor.getName());
                viewHolder.locationTextView.setText(exhibitor.getBoothNumber());
                viewHolder.tagsTextView.setText(exhibitor.getTags());
                viewHolder.websiteTextView.setText(exhibitor.getExhibitorUrl());
                // Recomputed from preferences on every bind, because a recycled holder may carry
                // another exhibitor's state.
                viewHolder.setFavorite(sharedPrefs.getBoolean(KEY_EXHIBITOR_FAVORITE + exhibitor.getId(), false));

                viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the negated state first, then flips the icon. Because apply
                        // updates the in-memory preferences at once, the showFavorites call
                        // triggered by setFavorite(false) already sees the cleared flag.
                        NavItemAdapter.this.sharedPrefs.edit()
                                .putBoolean(KEY_EXHIBITOR_FAVORITE + exhibitor.getId(), !viewHolder.isFavorite())
                                .apply();
                        viewHolder.setFavorite(!viewHolder.isFavorite());
                    }
                });

                // Load exhibitor image
                final String logo = exhibitor.getLogoUrl();
                if (!TextUtils.isEmpty(logo)) {
                    // Load the image for this
                    ExhibitorListFragment.this.getVokol().getPicasso()
                            .load(logo)
                            .transform(new RoundedLeftCornersLogoTransformation())
                            .into(viewHolder.logoImageView);

                    // A loaded logo gets a white backing, while a row without a logo gets the dark
                    // fill below.
                    viewHolder.logoImageView.setBackgroundColor(getResources().getColor(android.R.color.white));
                } else {
                    // Clearing the drawable removes any logo left over from the row's previous
                    // exhibitor.
                    viewHolder.logoImageView.setImageDrawable(null);
                    viewHolder.logoImageView.setBackgroundColor(getResources().getColor(R.color.black27));
                }
            } else {
                // Blanks every field so a recycled row shows no stale data when it has no
                // exhibitor.
                viewHolder.companyTextView.setText("");
                viewHolder.locationTextView.setText("");
                viewHolder.tagsTextView.setText("");
                viewHolder.websiteTextView.setText("");
                viewHolder.logoImageView.setImageDrawable(null);
                viewHolder.logoImageView.setBackgroundColor(getResources().getColor(R.color.black27));
                viewHolder.setFavorite(false);
            }

            return convertView;
        }
    }

    /**
     * Caches a row's child views along with the favorite state its star currently shows; the click
     * toggle negates that cached state.
     */
    private class ExhibitorViewHolder {

        final TextView companyTextView,locationTextView, tagsTextView, websiteTextView;
        final ImageButton favoriteView;
        final ImageView logoImageView;
        boolean favorite;

        ExhibitorViewHolder(final View view) {

            companyTextView = (TextView) view.findViewById(R.id.exhibitor_company);
            locationTextView = (TextView) view.findViewById(R.id.exhibitor_location);
            tagsTextView = (TextView) view.findViewById(R.id.exhibitor_tags);
            websiteTextView = (TextView) view.findViewById(R.id.exhibitor_website);
            favoriteView = (ImageButton) view.findViewById(R.id.exhibitor_favorite);
            logoImageView = (ImageView) view.findViewById(R.id.exhibitor_logo);
        }

        void setFavorite(boolean favorite) {

            this.favorite = favorite;

            if (favorite) {
                Drawable drawable = favoriteView.getContext().getResources().getDrawable(R.drawable.ic_favorite_black_24dp);
                DrawableCompat.setTint(drawable, favoriteView.getContext().getResources().getColor(R.color.yellow_700));
                favoriteView.setImageDrawable(drawable);
            } else {
                Drawable drawable = favoriteView.getContext().getResources().getDrawable(R.drawable.ic_favorite_border_black_24dp);
                DrawableCompat.setTint(drawable, favoriteView.getContext().getResources().getColor(R.color.grey_500));
                favoriteView.setImageDrawable(drawable);
                // When a favorite is cleared while favorites mode is on, the filtered list is
                // rebuilt, so the unstarred row disappears at once.
                if (favorites) {
                    showFavorites();
                }
            }
        }
        
        boolean isFavorite() {
            return favorite;
        }
    }

}
