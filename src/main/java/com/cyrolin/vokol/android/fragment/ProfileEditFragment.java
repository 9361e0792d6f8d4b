/*
 * Shows and edits the app user's profile: names, contact, title, company, description, public or
 * private sharing, a fixed grid of interests and a photo. onViewCreated starts a background
 * service for the profile, and one for the interest list when the app has none cached, each
 * answered by a broadcast receiver that sets a done flag and calls processProfileQueryData; the
 * form is filled only when both flags are set. Edits go through saveProfile, which keeps one
 * pending Runnable on the UI handler so bursts of changes collapse into one update sent from a
 * worker thread. A new photo is taken or picked, resized into a private JPEG file, and handed to
 * an upload service whose broadcast refreshes the image caches.
 */
package com.cyrolin.vokol.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolInterest;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.service.VokolInterestFeedService;
import com.cyrolin.vokol.android.service.VokolProfileImageUploadService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.service.VokolUserGetService;
import com.cyrolin.vokol.android.service.VokolUserService;
import com.cyrolin.vokol.android.support.FontColor;
import com.cyrolin.vokol.android.support.TintColor;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.ViewClicker;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class ProfileEditFragment extends VokolFragment implements ViewClicker {

    /**
     * Request code for the camera and storage permission request; onRequestPermissionsResult
     * matches on it to resume the capture.
     */
    public static final int CAMERA_REQUEST_CODE = 10;
    private static final String HEADER_DESCRIPTION = "DESCRIPTION";
    private static final String HEADER_INTERESTS = "INTERESTS";
    /**
     * Activity result codes for the two image sources; onActivityResult uses them to decide where
     * the image URI comes from.
     */
    private static final int PICK_FROM_CAMERA = 1;
    /**
     * Save delays in milliseconds: a sharing change or leaving the screen saves at once, interest
     * taps wait 3 s and typing waits 6 s, so fast edits reschedule the pending save instead of
     * sending one request each.
     */
    private static final long PUBLISH_CHANGE_SAVE_DELAY = 0;
    private static final String TAG = "ProfileEditFragment";
    private static final String TITLE = "EDIT PROFILE";
    private static final long TEXT_CHANGE_SAVE_DELAY = 6000;
    private static final long INTEREST_CHANGE_SAVE_DELAY = 3000;
    private static final int PICK_FROM_FILE = 3;
    @Inject
    VokolUserService userService;
    IntentFilter intentFilterProfileGet;
    IntentFilter intentFilterInterest;
    IntentFilter intentFilterImageUpload;
    Intent intentInterest;
    Intent intentProfileGet;
    Intent intentImageUpload;
    /**
     * Interest name to selection state: "ON" when selected, "" when not; buildInterestCsv turns
     * the "ON" keys into the list sent on save.
     */
    private Map<String, String> mMapInterestToButtonState;
    /**
     * Interest list from the app, replaced by an empty list when the app has none after the feed
     * broadcast.
     */
    private List<VokolInterest> mListNavItem;
    private VokolUser vokolUser;
    private EditText descriptionText;
    private SegmentedGroup publishControl;
    private ImageView profileImage;
    private View profileImagePlaceHolder;
    /**
     * The save currently waiting on the UI handler, kept so the next saveProfile call can cancel
     * it before scheduling its own.
     */
    private Runnable doSave;
    /**
     * Path of the resized JPEG that prepareBitmap writes and uploadBitmapFile hands to the upload
     * service.
     */
    private String profileImagePath;
    /**
     * Output URI given to the camera app; kept in a field because onActivityResult reads the photo
     * from it rather than from the result intent.
     */
    private Uri mImageCaptureUri;

    /**
     * Both flags must be true before processProfileQueryData fills the form; queryError records
     * that the profile fetch produced no user.
     */
    private boolean queryProfileDone;
    private boolean queryInterestDone;
    private boolean queryError;

    /**
     * Handles the profile download broadcast once: it unregisters itself first, so a second
     * broadcast of the same action is not processed by this fragment.
     */
    private BroadcastReceiver intentReceiverProfileGet = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().unregisterReceiver(intentReceiverProfileGet);
            final Vokol app = (Vokol) getActivity().getApplicationContext();
            VokolUser tempThisUser = app.getThisUser();
            // With no user in the app, an empty user is used so the form can still be built, and
            // queryError makes processProfileQueryData show the feed error.
            if (tempThisUser == null) {
                queryError = true;
                vokolUser = new VokolUser();
            } else {
                vokolUser = tempThisUser.copyMe();
            }
            // Covers copyMe returning null, so later code can rely on vokolUser being set.
            if (vokolUser == null) vokolUser = new VokolUser();
            queryProfileDone = true;
            processProfileQueryData();
        }
    };

    /**
     * Handles the interest feed broadcast once, like the profile receiver, then joins the same
     * completion check.
     */
    private BroadcastReceiver intentReceiverInterest = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().unregisterReceiver(intentReceiverInterest);
            final Vokol app = (Vokol) getActivity().getApplicationContext();
            mListNavItem = app.getListInterest();
            if (mListNavItem == null) {
                mListNavItem = new ArrayList<>();
            }
            queryInterestDone = true;
            processProfileQueryData();
        }
    };

    /**
     * Handles the upload result: the app holds the refreshed user and, on failure, a non-empty
     * exception message.
     */
    private BroadcastReceiver intentReceiverImageUpload = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            hideLoadingDialog();
            getActivity().unregisterReceiver(intentReceiverImageUpload);
            Vokol app = (Vokol) getActivity().getApplicationContext();
            String postUploadImageError = app.getExceptionMessage();
            vokolUser = app.getThisUser();
            // The image URL may stay the same after an upload, so both Picasso's memory cache and
            // the HTTP client's disk cache entry for it are dropped before reloading; otherwise
            // the old photo would still show.
            getVokol().getPicasso().invalidate(vokolUser.getImageUrl());
            if(getVokol().getPicassoOkHttpClient().getCache()!=null){
                Iterator<String> urls;
                try {
                    urls = getVokol().getPicassoOkHttpClient().getCache().urls();
                    // Removing through the cache's URL iterator evicts that entry from the disk
                    // cache.
                    while (urls.hasNext()) {
                        String currentImageUrl = urls.next();
                        if (currentImageUrl.equals(vokolUser.getImageUrl())) {
                            urls.remove();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            updateUserImage();
            // An empty exception message means the upload succeeded; the snackbar is skipped when
            // the fragment has no view.
            if (Utils.isStringEmpty(postUploadImageError)) {
                if (getView()!=null){ Snackbar.make(getView(), R.string.TAG_PROFILE_UPDATED, Snackbar.LENGTH_SHORT).show(); }
            } else {
                if (getView()!=null){ Snackbar.make(getView(), R.string.TAG_PROFILE_ERROR, Snackbar.LENGTH_SHORT).show(); }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One fixed file name in the app's private files directory, so each new photo replaces the
        // previous one.
        profileImagePath = getActivity().getFilesDir().getPath() + "/profile_image.jpg";
    }

    @Override
    protected void injectSelf() {
        getVokol().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the static parts of the form; the user's values arrive later through
        // processProfileQueryData.
        final View view = inflater.inflate(R.layout.fragment_profile_edit, container, false);
        configureActionBar(TITLE, inflater);

        descriptionText = (EditText) view.findViewById(R.id.user_description);
        descriptionText.setEnabled(true);
        descriptionText.setClickable(true);
        descriptionText.setFocusable(true);

        publishControl = (SegmentedGroup) view.findViewById(R.id.user_publish_control);
        final RadioButton privateButton = (RadioButton) view.findViewById(R.id.user_publish_control_private);
        final RadioButton publicButton  = (RadioButton) view.findViewById(R.id.user_publish_control_public);
        // The checked segment gets white text and the other a dark grey, matching what the change
        // listener sets.
        publishControl.setTintColor(VokolThemeService.Instance.getColorForTintColor(TintColor.accent));
        privateButton.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.white));
        publicButton.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.black27));
        publishControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known button recolours both labels and sets the share flag, "0" for private
                // and "1" for public; the flag reaches the server on the next saveProfile, which
                // reads it from vokolUser.
                switch (checkedId) {
                    case R.id.user_publish_control_private: {
                        publicButton.setTextColor(
                                VokolThemeService.Instance.getColorForFontColor(FontColor.black27));
                        privateButton.setTextColor(
                                VokolThemeService.Instance.getColorForFontColor(FontColor.white));
                        vokolUser.setShare("0");
                        break;
                    }
                    case R.id.user_publish_control_public: {
                        privateButton.setTextColor(
                                VokolThemeService.Instance.getColorForFontColor(FontColor.black27));
                        publicButton.setTextColor(
                                VokolThemeService.Instance.getColorForFontColor(FontColor.white));
                        vokolUser.setShare("1");
                        break;
                    }
                    default: {
                        saveProfile(PUBLISH_CHANGE_SAVE_DELAY);
                    }
                }
            }});

        RelativeLayout sectionHeaderInterests = (RelativeLayout) view.findViewById(R.id.section_header_interests);
        TextView headerTextInterests = (TextView) sectionHeaderInterests.findViewById(R.id.header_text);
        headerTextInterests.setText(HEADER_INTERESTS);

        RelativeLayout sectionHeaderDescription = (RelativeLayout) view.findViewById(R.id.section_header_description);
        TextView headerTextDescription = (TextView) sectionHeaderDescription.findViewById(R.id.header_text);
        headerTextDescription.setText(HEADER_DESCRIPTION);

        profileImage = (ImageView) view.findViewById(R.id.nav_icon);
        profileImagePlaceHolder = view.findViewById(R.id.profile_photo_placeholder);
        // Must run after profileImage and profileImagePlaceHolder are assigned, because it
        // attaches click listeners to both.
        setUpCameraGallery();

        return view;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void configureActionBar(String title, LayoutInflater inflater) {
        // Inflated without a parent because it becomes the action bar's custom view; the lint
        // suppression covers that null parent.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.actionbar_custom_view_right_button,
                null, false);
        TextView titleContainer = (TextView) view.findViewById(R.id.actionbar_custom_view_title);
        titleContainer.setText(title);
        // With no support action bar the title is not shown at all.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(view);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        queryError = false;

        Vokol app = (Vokol) getActivity().getApplicationContext();
        // Uses the app's cached interest list when it has entries; otherwise fetches it and waits
        // for the feed broadcast.
        mListNavItem = app.getListInterest();
        if (mListNavItem == null || mListNavItem.size() == 0) {
            queryInterestDone = false;
            intentFilterInterest = new IntentFilter();
            intentFilterInterest.addAction(getString(R.string.broadcast_action_interest_feed_downloaded));
            // The receiver is registered before the service starts so a broadcast sent quickly is
            // not missed.
            getActivity().registerReceiver(intentReceiverInterest, intentFilterInterest);
            Bundle bundle = new Bundle();
            intentInterest = new Intent(getActivity(), VokolInterestFeedService.class);
            intentInterest.putExtras(bundle);
            getActivity().startService(intentInterest);
        } else {
            queryInterestDone = true;
        }
        // Builds the map from the cached list; populateInterestBoxes returns at once while
        // vokolUser is still null, and the grid is drawn again once both queries finish.
        initButtonStateMap();
        populateInterestBoxes();


        intentFilterProfileGet = new IntentFilter();
        intentFilterProfileGet.addAction(getString(R.string.broadcast_action_profile_get_downloaded));
        // The profile is fetched every time the view is created, even when the interest list is
        // cached.
        getActivity().registerReceiver(intentReceiverProfileGet, intentFilterProfileGet);
        Bundle bundle = new Bundle();
        intentProfileGet = new Intent(getActivity(), VokolUserGetService.class);
        intentProfileGet.putExtras(bundle);
        getActivity().startService(intentProfileGet);

        // Hidden by processProfileQueryData once both queries have reported back.
        showLoadingDialog();
    }

    private void updateUserImage() {
        if (vokolUser == null) return;
        // No image URL shows the tappable placeholder; otherwise Picasso loads the URL into the
        // image view and the placeholder is hidden.
        if(StringUtils.isEmpty(vokolUser.getImageUrl())){
            profileImage.setVisibility(View.GONE);
            profileImagePlaceHolder.setVisibility(View.VISIBLE);
        } else {
            String imageurl = vokolUser.getImageUrl();
            getVokol().getPicasso()
                    .load(imageurl)
                    .into(profileImage);
            profileImagePlaceHolder.setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);
        }
    }

    private void updateUserGeneralUi() {
        View view = getView();
        if (vokolUser == null || view == null) return;
        VokolUser user = vokolUser;
        TextView firstNameContainer = (TextView) view.findViewById(R.id.user_first_name);
        TextView lastNameContainer  = (TextView) view.findViewById(R.id.user_last_name);
        String firstName = user.getFirstName();
        String lastName  = user.getLastName();
        Vokol app = (Vokol) getActivity().getApplication();
        // For a private profile ("0") empty names fall back to the values Utils reads from the
        // app; a public profile shows only the stored names.
        if (Utils.isStringEqual(vokolUser.getShare(), "0")) {
            // Checking a segment here fires the change listener, which sets the share flag again
            // to the same value.
            publishControl.check(R.id.user_publish_control_private);
            if (Utils.isStringEmpty(firstName)) firstName = Utils.getUserFirstName(app);
            if (Utils.isStringEmpty(lastName))  lastName  = Utils.getUserLastName(app);
        } else {
            publishControl.check(R.id.user_publish_control_public);
        }
        // Nulls become "" so every field is overwritten and none keeps text from an earlier fill.
        if (firstName == null) firstName = "";
        if (lastName == null) lastName = "";
        firstNameContainer.setText(firstName);
        lastNameContainer.setText(lastName);

        TextView twitter = (TextView) view.findViewById(R.id.user_twitter);
        String twitterString = user.getContact();
        if (twitterString == null) twitterString = "";
        // A non-empty contact is trimmed and shown through prependAtSign; an empty one is shown as
        // is.
        if (!Utils.isStringEmpty(twitterString)) {
            twitter.setText(Utils.prependAtSign(twitterString.trim()));
        } else {
            twitter.setText(twitterString);
        }

        TextView title = (TextView) view.findViewById(R.id.user_title);
        String titleString = user.getTitle();
        if (titleString == null) titleString = "";
        title.setText(titleString);

        TextView company = (TextView) view.findViewById(R.id.user_company);
        String companyString = user.getCompany();
        if (companyString == null) companyString = "";
        company.setText(companyString);

        TextView description = (TextView) view.findViewById(R.id.user_description);
        String descriptionString = user.getDescription();
        if (descriptionString == null) descriptionString = "";
        description.setText(descriptionString);

        // Focus ends on the first name field after all fields are filled.
        firstNameContainer.setText(firstName);
        firstNameContainer.requestFocus();
    }

    private void initButtonStateMap() {
        // Every interest name starts as "" (not selected); equal names share one key, so they
        // share one state.
        mMapInterestToButtonState = new HashMap<>();
        if (mListNavItem == null) {
            return;
        }
        for (int i = 0; i < mListNavItem.size(); i++) {
            String displayName = mListNavItem.get(i).getName();
            mMapInterestToButtonState.put(displayName, "");
        }
    }

    private void processProfileQueryData() {
        // Called by both receivers; only the call that finds both flags set goes on, whichever
        // broadcast arrives second.
        if (!queryInterestDone || !queryProfileDone) {
            return;
        }
        hideLoadingDialog();
        if (queryError) {
            if (getView()!=null){ Snackbar.make(getView(), R.string.FEED_ERROR, Snackbar.LENGTH_SHORT).show(); }
        }
        updateUserImage();
        // The map is rebuilt before populateInterestBoxes, which marks the user's interests "ON"
        // in it.
        initButtonStateMap();
        populateInterestBoxes();
        configurePublishProfile();
        updateUserGeneralUi();
        // Watchers are attached last so the setText calls in updateUserGeneralUi do not schedule
        // saves.
        configureSaveListeners(getView());
    }

    private void configureSaveListeners(View view) {
        // Buttons are collected as well, but only EditText views get a watcher.
        List<View> viewsToManage = findSavableViews((ViewGroup) view);
        for (View v : viewsToManage) {
            if (v instanceof EditText) {
                ((EditText) v).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each change cancels the pending save and schedules a new one 6 s later,
                        // so a burst of typing sends one update about 6 s after the last
                        // keystroke.
                        saveProfile(TEXT_CHANGE_SAVE_DELAY);
                    }
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // nothing to do
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // handled in afterTextChanged()
                    }
                });

            }
        }
    }

    /**
     * Walks the view tree depth first; EditText and Button views are collected and not searched
     * further, other ViewGroups are searched recursively.
     */
    private List<View> findSavableViews(ViewGroup vg) {
        List<View> result = new ArrayList<>();
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (!(child instanceof EditText)
                    && !(child instanceof Button)) {
                if (child instanceof ViewGroup) {
                    result.addAll(findSavableViews((ViewGroup) child));
                }
            } else {
                result.add(child);
            }
        }
        return result;
    }

    private void configurePublishProfile() {
        // Only "1" selects public; any other value, including null, selects private.
        if (Utils.isStringEqual(vokolUser.getShare(), "1")) {
            publishControl.check(R.id.user_publish_control_public);
        } else {
            publishControl.check(R.id.user_publish_control_private);
        }
    }

    private void populateInterestBoxes() {
        // Does nothing until the profile is known, because box states come from the user's
        // interest list.
        if (vokolUser == null) {
            return;
        }
        // Relies on getView() being non-null, which holds when called from onViewCreated or after
        // the view is built.
        final LinearLayout mTableLayout = (LinearLayout) getView().findViewById(R.id.tableLayout1);
        TextView text;
        FrameLayout button;
        // With no interests the whole grid is hidden.
        if (mListNavItem == null || mListNavItem.size() == 0) {
            mTableLayout.setVisibility(View.GONE);
            return;
        } else {
            mTableLayout.setVisibility(View.VISIBLE);
        }
        int n = mListNavItem.size();

        // The layout holds a fixed set of ten interest boxes, two per row.
        int i = 0;
        // A row appears when it holds at least one interest. With 7 interests, rows 1 to 4 fill
        // indexes 0 to 6, the eighth box stays empty, and row 5 is hidden.
        if (n >= 1) {
            button = (FrameLayout) getView().findViewById(R.id.interest_1);
            text = (TextView) button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
            button = (FrameLayout) getView().findViewById(R.id.interest_2);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
        } else {
            LinearLayout rowView = (LinearLayout) getView().findViewById(R.id.table_row_1);
            rowView.setVisibility(View.GONE);
        }
        if (n >= 3) {
            button = (FrameLayout) getView().findViewById(R.id.interest_3);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
            button = (FrameLayout) getView().findViewById(R.id.interest_4);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
        } else {
            LinearLayout rowView = (LinearLayout) getView().findViewById(R.id.table_row_2);
            rowView.setVisibility(View.GONE);
        }
        if (n >= 5) {
            button = (FrameLayout) getView().findViewById(R.id.interest_5);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
            button = (FrameLayout) getView().findViewById(R.id.interest_6);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
        } else {
            LinearLayout rowView = (LinearLayout) getView().findViewById(R.id.table_row_3);
            rowView.setVisibility(View.GONE);
        }
        if (n >= 7) {
            button = (FrameLayout) getView().findViewById(R.id.interest_7);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
            button = (FrameLayout) getView().findViewById(R.id.interest_8);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
        } else {
            LinearLayout rowView = (LinearLayout) getView().findViewById(R.id.table_row_4);
            rowView.setVisibility(View.GONE);
        }
        // Row 5 fills indexes 8 and 9; interests after the tenth get no box.
        if (n >= 9) {
            button = (FrameLayout) getView().findViewById(R.id.interest_9);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button); i++;
            button = (FrameLayout) getView().findViewById(R.id.interest_10);
            text = (TextView)button.findViewById(R.id.interest_text);
            populateInterestBox(i, text, button);
        } else {
            LinearLayout rowView = (LinearLayout) getView().findViewById(R.id.table_row_5);
            rowView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one box from the interest at index; an index past the end of the list makes get throw,
     * the catch leaves interest null, and the box becomes blank and unclickable.
     */
    private void populateInterestBox(int index, TextView text, FrameLayout button) {
        VokolInterest interest = null;
        try {
            interest = mListNavItem.get(index);
        } catch(Exception e) {
            interest = null;
        }
        if (interest != null) {
            String displayName = interest.getName();
            text.setText(displayName);
            String userInterestCsv = vokolUser.getInterestCsv();
            // Selects the box when its name is one of the comma-separated entries in the user's
            // interest list; for example with "Art,Music" the box showing "Music" is marked "ON"
            // and its label enabled, since an enabled label marks a selected interest.
            if(!Utils.isStringEmpty(userInterestCsv)){
                String userInterestArray[] = userInterestCsv.split(",");
                for(String userInterest : userInterestArray){
                    try {
                        if (Utils.isStringEqual(userInterest, displayName)) {
                            mMapInterestToButtonState.put(displayName, "ON");
                            text.setEnabled(true);
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
            }
            // A tap toggles the state stored under the label's text: "" becomes "ON" with the
            // label enabled, "ON" becomes "" with it disabled, then a save is scheduled 3 s later.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String displayName = text.getText().toString();
                    String s = mMapInterestToButtonState.get(displayName);
                    if (Utils.isStringEmpty(s)) {
                        mMapInterestToButtonState.put(displayName, "ON");
                        text.setEnabled(true);
                    } else {
                        mMapInterestToButtonState.put(displayName, "");
                        text.setEnabled(false);
                    }
                    saveProfile(INTEREST_CHANGE_SAVE_DELAY);
                }
            });
        } else {
            text.setVisibility(View.INVISIBLE);
            button.setOnClickListener(null);
        }
    }

    /**
     * Reads the form now and sends it after delay ms; removing the old doSave first means only the
     * latest call's values are sent, and a delay of 0 runs on the next pass of the UI loop.
     */
    private synchronized void saveProfile(long delay) {
        final View view = getView();
        if (view == null) return;
        uiHandler().removeCallbacks(doSave);
        EditText firstNameText  = (EditText) view.findViewById(R.id.user_first_name);
        EditText lastNameText   = (EditText) view.findViewById(R.id.user_last_name);
        EditText contactText    = (EditText) view.findViewById(R.id.user_twitter);
        EditText titleText      = (EditText) view.findViewById(R.id.user_title);
        EditText companyText    = (EditText) view.findViewById(R.id.user_company);

        // The bundle is filled at call time, so the values sent are those present when saveProfile
        // was last called, not when the save runs.
        final Bundle bundle = new Bundle();
        bundle.putString("id",              String.valueOf(vokolUser.getDbId()));
        bundle.putString("first_name",      firstNameText.getText().toString());
        bundle.putString("last_name",       lastNameText.getText().toString());
        bundle.putString("contact",         contactText.getText().toString());
        bundle.putString("title",           titleText.getText().toString());
        bundle.putString("company",         companyText.getText().toString());
        bundle.putString("description",     descriptionText.getText().toString());
        // Sharing and interests come from in-memory state rather than from views: the share flag
        // from vokolUser and interests from the state map.
        bundle.putString("share",           vokolUser.getShare());
        bundle.putString("interest_list",   buildInterestCsv());

        doSave = new Runnable() {
            @Override
            public void run() {
                // updateUser runs on a new thread so the UI thread is not held during the call;
                // the snackbar is posted back to the UI handler.
                Thread updateThread = new Thread(new Runnable() {
                    public void run() {
                        final VokolUser updateUser = userService.updateUser(bundle);
                        // A null result keeps the current user and is shown as a save error.
                        if (updateUser != null) {
                            vokolUser = updateUser;
                        }
                        // The view is checked on both threads because the fragment can lose its
                        // view while the update runs.
                        if (getView() == null) return;
                        uiHandler().post(new Runnable() {
                            public void run() {
                                if (getView() == null) return;
                                if (updateUser != null) {
                                    Snackbar.make(getView(), R.string.interface_changes_saved, Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Snackbar.make(getView(), R.string.interface_edit_profile_save_error, Snackbar.LENGTH_SHORT).show();
                                }
                            }});
                    }
                });
                updateThread.start();
            }
        };

        uiHandler().postDelayed(doSave, delay);
    }

    /**
     * Joins every "ON" interest name with commas; for example Art "ON", Music "", Sport "ON" gives
     * "Art,Sport" or "Sport,Art", since HashMap iteration order is not defined.
     */
    private String buildInterestCsv() {
        String result = "";
        for (Map.Entry<String, String> entry : mMapInterestToButtonState.entrySet()) {
            String displayName = entry.getKey();
            if (!Utils.isStringEmpty(entry.getValue())) {
                if (Utils.isStringEmpty(result)) {
                    result = displayName;
                } else {
                    result = result + "," + displayName;
                }
            }
        }
        return result;
    }

    @Override
    public void viewClicked(View v) {
    }

    /**
     * Builds one chooser dialog shown from both the photo and the placeholder; item 0 opens the
     * camera, item 1 the gallery.
     */
    public void setUpCameraGallery() {

        final String [] items = new String [] {"Take from Camera", "Select from Gallery"};
        ArrayAdapter<String> adapter  = new ArrayAdapter<> (getActivity(), android.R.layout.select_dialog_item,items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Select Image");
        builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int item ) {
                if (item == 0) {
                    // From API 23 camera and external storage write are runtime permissions; both
                    // are needed because the photo is written to the public Pictures folder, and
                    // when either is missing the request result resumes in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                                && (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            invokeCamera();
                        } else {
                            // request permissions
                            String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissions, CAMERA_REQUEST_CODE);
                        }
                    } else {// SDK < 23
                        invokeCamera();
                    }
                } else {
                    pickFromFile();
                }
            }
        } );
        final AlertDialog dialog = builder.create();

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        profileImagePlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    private void invokeCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch(Exception e) { e.printStackTrace(); }
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file;
        try{
            // The current time in milliseconds gives each capture its own file name.
            String fileName = "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), fileName);
            mImageCaptureUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void pickFromFile(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any image source; the result arrives with PICK_FROM_FILE.
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            boolean allowed = false;
            // Allowed only when results exist and none is denied; an empty result array, as from
            // an interrupted request, counts as a denial.
            if (grantResults.length > 0) {
                allowed = true;
                for (int r : grantResults) {
                    if (r == PackageManager.PERMISSION_DENIED) {
                        allowed = false;
                        break;
                    }
                }
            }
            if (allowed) {
                invokeCamera();
            }
            else {
                // The denial toast is posted to the UI handler.
                uiHandler().post(new Runnable() {
                    public void run() {
                        Utils.showVokolToast(getActivity(), R.string.camera_access_denied_by_user, Toast.LENGTH_LONG);
                    }});
            }
        }
    }

    public void deleteBitmap(){
        try{
            File fi = new File(profileImagePath);
            // Any exception while deleting is ignored; prepareBitmap writes the file again
            // afterwards.
            if (fi.exists()) fi.delete();
        } catch(Exception e) { }
    }

    public void prepareBitmap(Bitmap bitmap){
        // Empty or missing bitmaps leave the stored file untouched.
        if (bitmap == null || bitmap.getWidth() < 1 || bitmap.getHeight() < 1) return;
        deleteBitmap();
        File fi = new File(profileImagePath);
        Bitmap resizedBitmap;
        FileOutputStream fos;
        try{
            float width  = bitmap.getWidth();
            float height = bitmap.getHeight();
            float newWidth = (float)1080;
            // Scales to 1080 px wide keeping the aspect ratio, only when the image is wider; for
            // example 4032 x 3024 gives 3024 / 4032 * 1080 = 810, so 1080 x 810, while an 800 px
            // wide image is kept as is.
            float newHeight = height / width * newWidth;
            if(width>newWidth) {
                resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
            } else {
                resizedBitmap = bitmap;
            }
            if(fi.exists()) fi.delete();
            // Opening with append set to false truncates the file, so the delete just above is
            // extra.
            fos = new FileOutputStream(fi, false);
            // Written as JPEG at quality 50.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
            // The old file was deleted first, so a failure before the stream opens leaves no file
            // and uploadBitmapFile then returns without uploading.
            if (getView()!=null){ Snackbar.make(getView(), R.string.ERROR_IMAGE_NOT_SAVED_TO_STORAGE_CARD, Snackbar.LENGTH_SHORT).show(); }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = null;
        // The camera result reads the stored output URI, the gallery result reads the intent data;
        // other request codes or a missing URI end here.
        switch(requestCode){
            case PICK_FROM_CAMERA:
                source = mImageCaptureUri;
                break;
            case PICK_FROM_FILE:
                if(data!=null && data.getData()!=null) {
                    source = data.getData();
                }
                break;
        }
        if(source==null) return;
        try {
            // The decoded bitmap is written to disk by prepareBitmap; the upload sends that file,
            // not the bitmap itself.
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), source);
            prepareBitmap(bitmap);
            uploadBitmapFile(bitmap);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void uploadBitmapFile(Bitmap bitmap) {
        File fi = new File(profileImagePath);
        // Without a written file there is nothing to upload and no loading dialog is shown.
        if(!fi.exists()) return;
        intentFilterImageUpload = new IntentFilter();
        intentFilterImageUpload.addAction(getString(R.string.broadcast_action_profile_image_uploaded));
        // Registered before the service starts so the result broadcast is not missed; the receiver
        // hides the loading dialog and unregisters itself.
        getActivity().registerReceiver(intentReceiverImageUpload, intentFilterImageUpload);
        final Bundle bundle = new Bundle();
        intentImageUpload = new Intent(getActivity(), VokolProfileImageUploadService.class);
        bundle.putString("filename", profileImagePath);
        bundle.putString("user_id", String.valueOf(vokolUser.getDbId()));
        intentImageUpload.putExtras(bundle);
        getActivity().startService(intentImageUpload);
        showLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each receiver may already have unregistered itself or never been registered, for example
        // the interest one when the list was cached, and unregisterReceiver then throws; each call
        // is caught on its own so the others still run.
        try { getActivity().unregisterReceiver(intentReceiverProfileGet);  } catch (Exception e) { }
        try { getActivity().unregisterReceiver(intentReceiverInterest);    } catch (Exception e) { }
        try { getActivity().unregisterReceiver(intentReceiverImageUpload); } catch (Exception e) { }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves at once when leaving; saveProfile also cancels any delayed save still waiting, so
        // pending edits are sent now instead of being dropped.
        if (vokolUser != null) saveProfile(PUBLISH_CHANGE_SAVE_DELAY);
    }
}
