/*
 * Shows the conference schedule as a list of events grouped under pinned day headers.
 * onViewCreated starts two asynchronous requests, one for days and one for events. Each callback
 * stores its list, builds an id lookup map and sets its obtained flag.
 * processDataForAmazingListView builds the adapter only once both flags are set, whichever reply
 * arrives first. The adapter reads the fragment's events, days and positionsToSections directly
 * rather than holding copies. Row taps are wired through OnClickListenerListItem with the row
 * position, and onCustomClick treats that value as an index into events.
 */
package com.cyrolin.vokol.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.EventDetailActivity;
import com.cyrolin.vokol.android.activity.WorkshopListActivity;
import com.cyrolin.vokol.android.model.VokolDay;
import com.cyrolin.vokol.android.model.VokolEvent;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolDayWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolEventWrapper;
import com.cyrolin.vokol.android.service.VokolDayService;
import com.cyrolin.vokol.android.service.VokolEventService;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.AmazingAdapter;
import com.cyrolin.vokol.android.view.AmazingListView;
import com.cyrolin.vokol.android.view.OnClickListenerListItem;
import com.cyrolin.vokol.android.view.OnCustomClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Keeps all schedule fragment logic together
 */
public class ScheduleListFragment extends VokolFragment implements OnCustomClickListener {

    private static final String TAG = "ScheduleListFragment";
    private static final String TITLE = "SCHEDULE";

    /**
     * Filled by field injection in onCreate, which runs before onViewCreated issues the requests.
     */
    @Inject VokolDayService dayService;
    @Inject VokolEventService eventService;

    /** the ordered list of days for this conference */
    private List<VokolDay> days;

    /** the ordered list of events for this conference */
    private List<VokolEvent> events;

    /** maps day id to VokolDay for convenience */
    private Map<String, VokolDay> mapDayIdToDay;

    /** maps event id to VokolEvent for convenience */
    private Map<String, VokolEvent> mapEventIdToEvent;


    // Used for organizing AmazingListView
    SectionHomeAdapter adapter;
    /**
     * Maps each row position in events to that event's day id. It is built in
     * processDataForAmazingListView and read by the adapter's section methods, so a day only
     * becomes a section if at least one event refers to it.
     */
    SparseIntArray positionsToSections;
    AmazingListView amazingListView;
    /**
     * Points at this fragment and is handed to the adapter as its click listener.
     */
    OnCustomClickListener customClickCallback;

    /**
     * Each feed callback sets its flag once it holds a non-null list;
     * processDataForAmazingListView waits until both the day flag and the event flag are true.
     */
    boolean bFeedDayObtained;
    boolean bFeedEventObtained;
    boolean bFeedSpeakerObtained;

    /**
     * Checked in processDataForAmazingListView: either flag skips filling positionsToSections, and
     * the backup flag also shows a short toast.
     */
    boolean bFeedError;
    boolean bFeedErrorUsingBackup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // perform field injection
        getVokol().getApplicationComponent().inject(this);

        customClickCallback = this;

        // Cleared per fragment instance, so a new instance waits for both of its own feeds before
        // building the list.
        bFeedDayObtained = false;
        bFeedEventObtained = false;
        bFeedSpeakerObtained = false;

        bFeedError = false;
        bFeedErrorUsingBackup = false;

        TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amazing_card_list_in_relative, container, false);

        configureActionBar(TITLE, inflater);

        amazingListView = (AmazingListView) view.findViewById(R.id.listViewAmazing);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are fields, so they outlive a recreated view; the dialog is skipped when both
        // are already held, but the requests below still run in either case.
        if (days == null || events == null) {
            showLoadingDialog();
        }

        // issue async request to load the the days
        dayService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolDayWrapper response = (VokolDayWrapper) getWrapper();

                // A null response or a null result leaves days as it was, so a list from an
                // earlier load is kept.
                if (response != null && response.getResult() != null) {
                    days = response.getResult();
                }

                // If the feed loaded successfully, save a hash-map of the results
                // and calls the processing function.
                if (days != null) {
                    Log.d("TAG", "schedule day feed returned.");
                    // Builds the id map, then sets the flag and tries to build the list. If events
                    // have not arrived yet, processDataForAmazingListView returns early and the
                    // events callback makes the second attempt.
                    processDayDataForAmazingListView();
                    bFeedDayObtained = true;
                    processDataForAmazingListView();
                } else {
                    // With no day list the schedule cannot be built, so the dialog is hidden here
                    // rather than left up.
                    hideLoadingDialog();
                }

                // A response that arrived but carried a null result shows no toast; the dialog is
                // hidden above and the list stays empty.
                if (response == null) {
                    // show error
                    Utils.showVokolToast(getActivity(), R.string.interface_main_menu_url_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());

        // issue async request to load events
        eventService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolEventWrapper response = (VokolEventWrapper) getWrapper();

                // As in the day callback, a missing result keeps any events list already held.
                if (response != null && response.getResult() != null) {
                    events = response.getResult();
                }

                // If the feed loaded successfully, save a hash-map of the results
                // and calls the processing function.
                if (events != null) {
                    Log.d("TAG", "schedule event feed returned.");
                    // Mirrors the day callback; whichever of the two sets its flag second is the
                    // one that actually builds the list.
                    processEventDataForAmazingListView();
                    bFeedEventObtained = true;
                    processDataForAmazingListView();
                } else {
                    hideLoadingDialog();
                }

                if (response == null) {
                    Utils.showVokolToast(getActivity(), R.string.interface_main_menu_url_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());
    }

    /**
     * Rebuilds mapDayIdToDay from days, keyed by String.valueOf of the id; for example, day id 3
     * is stored under "3". onCustomClick looks up days with the same string form of an event's day
     * id. With duplicate ids the later day in the list wins, and a null days becomes an empty
     * list.
     */
    private void processDayDataForAmazingListView() {
        mapDayIdToDay = new HashMap<String, VokolDay>();

        if (days == null) {
            days = new ArrayList<VokolDay>();
        } else {
            for (int i = 0; i < days.size(); i++) {
                VokolDay currentDay = days.get(i);
                String currentId = String.valueOf(currentDay.getId());
                mapDayIdToDay.put(currentId, currentDay);
            }
        }
    }

    /**
     * Works like the day version, but keys each event by getDbId rather than getId.
     */
    private void processEventDataForAmazingListView() {
        mapEventIdToEvent = new HashMap<String, VokolEvent>();

        if (events == null) {
            events = new ArrayList<VokolEvent>();
        }
        else {
            for (int i = 0; i < events.size(); i++) {
                VokolEvent currentEvent = events.get(i);
                String currentId = String.valueOf(currentEvent.getDbId());
                mapEventIdToEvent.put(currentId, currentEvent);
            }
        }
    }

    /**
     * Called by both feed callbacks, but it only does work on the call that finds both flags set.
     * The getActivity check stops the work once the fragment is detached, because the inflation
     * and toasts below need an activity.
     */
    private void processDataForAmazingListView() {

        // only process if the day and event feeds are successfully retrieved, while the screen
        // is still there.
        if (!bFeedDayObtained || !bFeedEventObtained || getActivity() == null)
            return;

        // hide loading dialog
        hideLoadingDialog();

        // A new map on each pass, so no positions from an earlier load remain.
        positionsToSections = new SparseIntArray();

        if (bFeedError) {
            // feed error
            Log.d("TAG", "bFeedError");
        } else if (bFeedErrorUsingBackup) {
            // feed error.
            Toast.makeText(getActivity(), getString(R.string.FEED_ERROR_using_backup_data),
                    Toast.LENGTH_SHORT).show();
        } else {

            // Position i maps to event i's day id; for example, events with day ids 5, 5, 6 give
            // {0:5, 1:5, 2:6}. Rows keep the feed order of events, and nothing here sorts them.
            for (int i = 0; i < events.size(); i++) {
                VokolEvent event = events.get(i);
                positionsToSections.put(i, event.getDayId());
            }
        }

        // This code will be executed to process the schedule data
        // to be organized in the AmazingListView.
        {
            Log.d("TAG", "processing Data.");

            amazingListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            // Create the listView along with the day's header and use the schedule adapter.
            View header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.amazing_listview_section_header, amazingListView,
                    false);
            // configurePinnedHeader casts this view straight to TextView, so the root of the
            // header layout must be a TextView.
            amazingListView.setPinnedHeaderView(header);
            // A fresh adapter on every successful pass, so a reload replaces the list rather than
            // updating it in place.
            adapter = new SectionHomeAdapter(getActivity(), customClickCallback);
            amazingListView.setAdapter(adapter);
        }
    }

    /**
     * Treats value as a position in events. Workshops open the workshop list with the event's
     * getId as a string extra. Every other type opens the detail screen with a time line of the
     * form "<day name>: <start> - <end>". Any exception, such as an out-of-range position, is
     * logged and the tap then does nothing.
     */
    @Override
    public void onCustomClick(View view, int value) {
        try {
            // start the appropriate new detail activity
            VokolEvent event = events.get(value);

            // if we are dealing with a workshop, we will launch the workshop list activity
            // and select the right workshop.
            if (!TextUtils.isEmpty(event.getType()) && event.getType().equals("workshop")) {
                // The type match is exact and case-sensitive. The workshop id extra uses getId,
                // while the detail branch below uses getDbId.
                Intent workshopIntent = new Intent(getActivity(), WorkshopListActivity.class);
                workshopIntent.putExtra("KEY_SELECTED_WORKSHOP_ID", Integer.toString(event.getId()));
                startActivity(workshopIntent);
            }
            // if we are dealing with a keynote or other event type, launch the detail activity
            else {
                Intent notesIntent = new Intent(getActivity(), EventDetailActivity.class);

                String startTime = event.getStartTime();
                String endTime = event.getEndTime();
                // Converts the feed's 24-hour timestamp layout to a 12-hour display; for example,
                // a time of 14:30:00 shows as 2:30 PM.
                String startTimeFormat = Utils.getDateFormat(startTime, "yyyy-MM-dd HH:mm:ss",
                        "h:mm a");
                String endTimeFormat = Utils.getDateFormat(endTime, "yyyy-MM-dd HH:mm:ss",
                        "h:mm a");

                // If the event's day id is not in mapDayIdToDay, get returns null and the getName
                // call throws. The catch below then drops the tap.
                String eventTimeTitle = mapDayIdToDay.get(String.valueOf(event.getDayId())).getName();
                String time = eventTimeTitle + ": " + startTimeFormat + " - " + endTimeFormat;

                notesIntent.putExtra("KEY_EVENT_DETAIL_LOCATION", event.getLocation());
                notesIntent.putExtra("KEY_EVENT_DETAIL_SHORT_DESCRIPTION", event.getShortDescription());
                notesIntent.putExtra("KEY_EVENT_DETAIL_TITLE", event.getName());
                notesIntent.putExtra("KEY_EVENT_DETAIL_SPERAKER_CSV", event.getSpeakerIdCsv());
                notesIntent.putExtra("KEY_EVENT_DETAIL_TIME", time);
                // Joins type and database id with no separator; for example, type "talk" with id
                // 12 gives "talk12".
                notesIntent.putExtra("KEY_EVENT_DETAIL_NOTE_ID", event.getType() + event.getDbId());

                startActivity(notesIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds the four text views of one schedule row, so a recycled row can skip findViewById.
     */
    public static class FavViewHolder {
        TextView textSessionTitle;
        TextView textSessionTime;
        TextView textSpeakers;
        TextView location;
    }

    /**
     * Lists the fragment's events list without copying it, so it shows whatever events, days and
     * positionsToSections hold when it draws. Sections are the days that own at least one event,
     * kept in the order of days.
     */
    class SectionHomeAdapter extends AmazingAdapter {

        public SectionHomeAdapter(Activity act, OnCustomClickListener listener) {
        }

        @Override
        public int getCount() {
            // events is non-null here because the adapter is only attached after the event
            // callback has stored a list.
            return events.size();
        }

        @Override
        public VokolEvent getItem(int position) {
            return events.get(position);
        }

        /**
         * Shows the day header above a row only when displaySectionHeader is set. Otherwise it
         * hides the header, so a recycled row does not keep a header from its earlier position.
         */
        @Override
        protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
            TextView lSectionTitle = (TextView) view.findViewById(R.id.amazing_listview_header);

            if (displaySectionHeader) {
                lSectionTitle.setText(getHeaderText(position));
                lSectionTitle.setVisibility(View.VISIBLE);
            } else {
                lSectionTitle.setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(int position, View convertView, ViewGroup parent) {

            FavViewHolder viewHolder;

            //Setting up the viewHolder objects.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.amazing_list_item_schedule, parent, false);

                viewHolder = new FavViewHolder();
                viewHolder.textSessionTitle = (TextView) convertView.findViewById(R.id.sessionTitle);
                viewHolder.textSessionTime = (TextView) convertView.findViewById(R.id.sessionTime);
                viewHolder.textSpeakers = (TextView) convertView.findViewById(R.id.speakers);
                viewHolder.location = (TextView) convertView.findViewById(R.id.location);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row carries the holder that was stored as its tag when it was first
                // inflated.
                viewHolder = (FavViewHolder) convertView.getTag();
            }

            // set up the schedule item values
            VokolEvent vokolEvent = getItem(position);

            if (vokolEvent == null)
                return convertView;

            String title = vokolEvent.getName();
            vokolEvent.getSpeakerIdCsv();
            String startTime = vokolEvent.getStartTime();
            String endTime = vokolEvent.getEndTime();

            String startTimeFormat = Utils.getDateFormat(startTime, "yyyy-MM-dd HH:mm:ss",
                    "h:mm a");
            String endTimeFormat = Utils.getDateFormat(endTime, "yyyy-MM-dd HH:mm:ss",
                    "h:mm a");
            String time = startTimeFormat + " - " + endTimeFormat;
            String location = vokolEvent.getLocation();
            String speakers = "";
            // Speaker names are joined with ", "; for example, names A and B give "A, B". A null
            // speaker list throws inside the try, which leaves the string empty and hides the
            // speakers line.
            try {
                if (vokolEvent.getSpeakers().size() > 0) {
                    for (int i = 0; i < vokolEvent.getSpeakers().size(); i++) {
                        VokolSpeaker vokolSpeaker = vokolEvent.getSpeakers().get(i);

                        if (i > 0)
                            speakers += ", ";
                        speakers += vokolSpeaker.getName();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            if (title != null) {
                title = title.trim();
            }

            viewHolder.textSessionTitle.setText(title);
            viewHolder.textSessionTime.setText(time);

            if (speakers != null && !speakers.isEmpty()) {
                viewHolder.textSpeakers.setVisibility(View.VISIBLE);
                viewHolder.textSpeakers.setText(speakers);
            } else {
                viewHolder.textSpeakers.setVisibility(View.GONE);
            }

            // A location that is blank after trimming hides the view, but the text that is shown
            // is not trimmed.
            if (location != null && !location.trim().isEmpty()) {
                viewHolder.location.setText(location);
                viewHolder.location.setVisibility(View.VISIBLE);
            } else {
                viewHolder.location.setVisibility(View.GONE);
            }
            // A new listener on each bind, so a recycled row reports its current position rather
            // than the one it was first built for.
            convertView.setOnClickListener(new OnClickListenerListItem(
                    ScheduleListFragment.this, position));
            return convertView;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            ((TextView) header).setText(getHeaderText(position));
        }

        /**
         * Builds the day name, plus a second line holding getDateTime in "MMMM dd, yyyy" form when
         * it is set. It returns an empty string when the position's section is out of range or the
         * day has no name.
         */
        private String getHeaderText(int pPosition) {
            Object[] days = getSections();
            int sectionPosition = getSectionForPosition(pPosition);
            VokolDay day;
            StringBuilder result = new StringBuilder("");

            if (days == null || days.length <= 0
                    || sectionPosition >= days.length)
                return result.toString();
            day = (VokolDay) days[sectionPosition];

            if (day == null || day.getName() == null)
                return result.toString();

            result.append(day.getName());

            if (day.getDateTime() != null) {
                result.append("\n");
                result.append(Utils.getDateFormat(day.getDateTime(), "yyyy-MM-dd HH:mm:ss", "MMMM dd',' yyyy"));
            }
            return result.toString();

        }

        /**
         * Returns the index of the first event whose day id equals that section's day id. An
         * out-of-range section, or a day with no events, gives 0.
         */
        @Override
        public int getPositionForSection(int section) {
            Object[] days = getSections();
            VokolDay day;
            if (section < days.length) {
                day = (VokolDay) days[section];
                for (VokolEvent currentEvent : events) {
                    if (currentEvent.getDayId() == day.getId()) {
                        return events.indexOf(currentEvent);
                    }
                }
            }
            return 0;
        }

        /**
         * Reads the row's day id from positionsToSections and returns that day's index within
         * getSections. Using the getSections example, a row on day 3 maps to section 1. A position
         * missing from the map reads as 0, and an unmatched day id falls back to section 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            int dayId = positionsToSections.get(position);
            Object[] days = getSections();
            for (int i = 0; i < days.length; i++) {
                VokolDay currentDay = (VokolDay) days[i];
                if (currentDay.getId() == dayId) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Rebuilt on every call. It keeps the non-null days, in list order, whose id appears as a
         * value in positionsToSections. For example, days 1, 2 and 3 with events only on days 1
         * and 3 give the sections [day 1, day 3].
         */
        @Override
        public Object[] getSections() {
            List<VokolDay> result = new ArrayList<VokolDay>();
            for (VokolDay currentDay : days) {
                if (currentDay != null
                        && positionsToSections
                        .indexOfValue(currentDay.getId()) > -1) {
                    result.add(currentDay);
                }
            }
            return result.toArray();
        }

        @Override
        protected void onNextPageRequested(int page) {

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void onClick(View pView) {

        }

    }

}
