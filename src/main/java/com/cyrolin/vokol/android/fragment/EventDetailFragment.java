/*
 * Shows one schedule event's title, time, location and description, all taken from the fragment's
 * arguments. A segmented control switches between three panes: the description text, a notes
 * editor and an optional speaker list. onCreate reads the arguments and, only on first creation,
 * adds a child speaker-list fragment when a speaker CSV is present. onCreateView builds the views,
 * removes the third segment when there are no speakers, and wires the listeners. Notes live in the
 * default SharedPreferences under the note-id argument, and every edit saves them at once. The
 * share button is enabled only while the stored note is non-empty.
 */
package com.cyrolin.vokol.android.fragment;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.service.VokolSpeakerService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.TintColor;

import info.hoang8f.android.segmented.SegmentedGroup;

import javax.inject.Inject;

public class EventDetailFragment extends VokolFragment {

    private static final String TAG = "DeventDetailFragment";
    
    private static final String TITLE = "SCHEDULE";
    
    /**
     * Callers put these keys into the arguments Bundle and onCreate reads each one as a string, so
     * a missing key leaves the matching field null.
     */
    public static final String KEY_EVENT_DETAIL_TITLE = "KEY_EVENT_DETAIL_TITLE";
    public static final String KEY_EVENT_DETAIL_TIME = "KEY_EVENT_DETAIL_TIME";
    public static final String KEY_EVENT_DETAIL_LOCATION = "KEY_EVENT_DETAIL_LOCATION";
    public static final String KEY_EVENT_DETAIL_SHORT_DESCRIPTION = "KEY_EVENT_DETAIL_SHORT_DESCRIPTION";
    public static final String KEY_EVENT_DETAIL_SPERAKER_CSV = "KEY_EVENT_DETAIL_SPERAKER_CSV";
    public static final String KEY_EVENT_DETAIL_NOTE_ID = "KEY_EVENT_DETAIL_NOTE_ID";
    
    private TextView eventDetailTitle, eventDetailTime, eventDetailLocation, eventDetailsText;
    private View notesFrame, speakersFrame;
    private RadioButton detailsSegment, notesSegment, speakersSegment;
    private Button shareButton;
    private EditText eventNotes;
    
    private SegmentedGroup segmentedControl;
    
    /**
     * These stay null when no arguments Bundle was set, and the TextViews then show empty text.
     */
    private String detailsTitleString;
    private String detailsTimeString;
    private String detailsLocationString;
    private String detailsShortDescriptionString;
    private String detailsSpeakersString;
    /**
     * Preference key under which this event's note is both read and written.
     */
    private String detailsNoteId;
    
    @Inject
    VokolSpeakerService speakerService;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before speakerService is used, and it depends on getVokol() already
        // exposing the application component.
        getVokol().getApplicationComponent().inject(this);

        Bundle args = this.getArguments();
        if(args != null) {
            detailsTitleString = args.getString(KEY_EVENT_DETAIL_TITLE);
            detailsTimeString = args.getString(KEY_EVENT_DETAIL_TIME);
            detailsLocationString = args.getString(KEY_EVENT_DETAIL_LOCATION);
            detailsShortDescriptionString = args.getString(KEY_EVENT_DETAIL_SHORT_DESCRIPTION);
            detailsSpeakersString = args.getString(KEY_EVENT_DETAIL_SPERAKER_CSV);
            detailsNoteId = args.getString(KEY_EVENT_DETAIL_NOTE_ID);
            
            // Display the speakers for the event; on recreation the saved child list is restored
            if(!TextUtils.isEmpty(detailsSpeakersString) && savedInstanceState == null) {
                FragmentManager fragmentManager = getChildFragmentManager();
    			SpeakerListFragment speakerFragment = new SpeakerListFragment();
    			Bundle bdl = new Bundle();
                // The CSV is passed on unchanged under the key "speakerIdCsv".
                bdl.putString("speakerIdCsv", detailsSpeakersString);
                speakerFragment.setArguments(bdl);
                // commit() only schedules the transaction, so the child fragment is attached later
                // by the fragment manager, not during this call.
                fragmentManager.beginTransaction().add(R.id.event_speakers_frame, speakerFragment).commit();
            }
        }
    }
    
    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);

        configureActionBar(TITLE, inflater);
        
        eventDetailsText = (TextView) view.findViewById(R.id.event_details_text);
        notesFrame = view.findViewById(R.id.event_notes_frame);
        speakersFrame = view.findViewById(R.id.event_speakers_frame);
        detailsSegment = (RadioButton) view.findViewById(R.id.event_detail_segment_details);
        notesSegment = (RadioButton) view.findViewById(R.id.event_detail_segment_notes);
        speakersSegment = (RadioButton) view.findViewById(R.id.event_detail_segment_speakers);
        
        segmentedControl = (SegmentedGroup) view.findViewById(R.id.segmented_control);
        
        // With no speakers, the child at index 2 is removed, so the layout must keep the speakers
        // segment third. updateBackground is then called so the group restyles the children that
        // remain.
        if (TextUtils.isEmpty(detailsSpeakersString)) {
            segmentedControl.removeViewAt(2);
            segmentedControl.updateBackground();
            // The new last child gets fresh layout params that copy the notes segment's weight and
            // have zero margins. For example, with two segments left, the notes button at index 1
            // receives them.
            if (segmentedControl.getChildCount() > 1) {
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = ((RadioGroup.LayoutParams) notesSegment.getLayoutParams()).weight;
                params.setMargins(0, 0, 0, 0);
                segmentedControl.getChildAt(segmentedControl.getChildCount() - 1).setLayoutParams(params);
            }
        }
        
        segmentedControl.setTintColor(VokolThemeService.Instance.getColorForTintColor(TintColor.accent));
        segmentedControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case shows one pane, hides the other two, and sets all three buttons'
                // checked states explicitly. Any other id falls to default and changes nothing.
                switch(checkedId) {
                    case R.id.event_detail_segment_details:
                        eventDetailsText.setVisibility(View.VISIBLE);
                        notesFrame.setVisibility(View.GONE);
                        speakersFrame.setVisibility(View.GONE);
                        
                        detailsSegment.setChecked(true);
                        notesSegment.setChecked(false);
                        speakersSegment.setChecked(false);
                        break;
                    case R.id.event_detail_segment_notes:
                        eventDetailsText.setVisibility(View.GONE);
                        notesFrame.setVisibility(View.VISIBLE);
                        speakersFrame.setVisibility(View.GONE);
                        
                        detailsSegment.setChecked(false);
                        notesSegment.setChecked(true);
                        speakersSegment.setChecked(false);
                        break;
                    case R.id.event_detail_segment_speakers:
                        eventDetailsText.setVisibility(View.GONE);
                        notesFrame.setVisibility(View.GONE);
                        speakersFrame.setVisibility(View.VISIBLE);
                        
                        detailsSegment.setChecked(false);
                        notesSegment.setChecked(false);
                        speakersSegment.setChecked(true);
                        break;
                    default:
                        break;
                }   
            }
        });
        
        eventDetailTitle = (TextView) view.findViewById(R.id.event_detail_title);
        // The title uses the primary tint, while the time and location below use the accent tint.
        eventDetailTitle.setTextColor(VokolThemeService.Instance.getColorForTintColor(TintColor.primary));
        eventDetailTime = (TextView) view.findViewById(R.id.event_detail_time);
        eventDetailTime.setTextColor(VokolThemeService.Instance.getColorForTintColor(TintColor.accent));
        eventDetailLocation = (TextView) view.findViewById(R.id.event_detail_location);
        eventDetailLocation.setTextColor(VokolThemeService.Instance.getColorForTintColor(TintColor.accent));
        
        eventNotes = (EditText) view.findViewById(R.id.event_notes_text);
        
        eventDetailTitle.setText(detailsTitleString);
        eventDetailTime.setText(detailsTimeString);
        eventDetailLocation.setText(detailsLocationString);
        eventDetailsText.setText(detailsShortDescriptionString);
        
        // The saved note is restored here, before the TextWatcher is attached further down, so the
        // restore does not trigger a save. A null or empty stored note leaves the field as
        // inflated.
        if (!TextUtils.isEmpty(getNote())) {
            eventNotes.setText(getNote());
        }
        
        shareButton = (Button) view.findViewById(R.id.event_button_share);
        // Sets the initial enabled state from the stored note before any edits happen.
        updateShareButtonState();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                
                // Shares the note as read from preferences, not from the EditText. Because each
                // edit is saved immediately, the two normally match. An empty note sends nothing.
                if(!TextUtils.isEmpty(getNote()))  {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getNote());
                    getActivity().startActivity(Intent.createChooser(shareIntent,
                            "Share your message via:"));
                }
            }
        });
        
        eventNotes.setEnabled(true);
        eventNotes.setClickable(true);
        eventNotes.setFocusable(true);
        // Attached only after the text is restored, so loading a note does not write it back.
        eventNotes.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a null Editable before it is converted to a string.
                if(s == null) { return; }
                
                // Each change writes the whole text. apply() updates the in-memory preferences at
                // once, so the getNote call inside updateShareButtonState already sees the new
                // value.
                saveNote(s.toString());
                updateShareButtonState();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Returns null when nothing has been saved under detailsNoteId. getActivity() must be
     * non-null, so this can only be called while the fragment is attached.
     */
    private String getNote() {
        SharedPreferences kvStore = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        return kvStore.getString(detailsNoteId, null);
    }
    
    /**
     * apply() commits to the in-memory store immediately and persists to disk in the background.
     */
    private synchronized void saveNote(String note) {
        SharedPreferences kvStore = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        kvStore.edit().putString(detailsNoteId, note).apply();
    }
    
    /**
     * Deleting all text saves "" and disables the button. Typing one character saves it and
     * enables the button again.
     */
    private void updateShareButtonState() {
        if(TextUtils.isEmpty(getNote()))  {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
    }
}
