/*
 * Shows the workshops of a schedule as a sectioned list, one section per workshop-type event, and
 * opens a detail screen when a workshop is tapped. onViewCreated starts three asynchronous
 * fetches, for days, events and workshops, whose callbacks run on the UI handler. Each callback
 * stores its list, builds any lookup map, sets its obtained flag and calls
 * processDataForAmazingListView, which acts only once all three flags are set. That call groups
 * the workshops under their events, records each position's section in sectionForPositions,
 * attaches SectionHomeAdapter and scrolls to the requested event. The adapter and onCustomClick
 * then read the ordered list and the maps built during these steps.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.activity.EventDetailActivity;
import com.cyrolin.vokol.android.model.VokolDay;
import com.cyrolin.vokol.android.model.VokolEvent;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.VokolWorkshop;
import com.cyrolin.vokol.android.model.wrappers.ApiResponseRunnable;
import com.cyrolin.vokol.android.model.wrappers.VokolDayWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolEventWrapper;
import com.cyrolin.vokol.android.model.wrappers.VokolWorkshopWrapper;
import com.cyrolin.vokol.android.service.VokolDayService;
import com.cyrolin.vokol.android.service.VokolEventService;
import com.cyrolin.vokol.android.service.VokolWorkshopService;
import com.cyrolin.vokol.android.support.EventType;
import com.cyrolin.vokol.android.util.Utils;
import com.cyrolin.vokol.android.view.AmazingAdapter;
import com.cyrolin.vokol.android.view.AmazingListView;
import com.cyrolin.vokol.android.view.OnClickListenerListItem;
import com.cyrolin.vokol.android.view.OnCustomClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Row taps arrive through OnCustomClickListener: each row view is given a listener carrying its
 * position, which calls onCustomClick.
 */
public class WorkshopListFragment extends VokolFragment implements
        OnCustomClickListener {
    private static final String TAG = "WorkshopListFragment";
    private static final String TITLE = "WORKSHOP";

    /**
     * Despite its name, this key carries an event id: processDataForAmazingListView parses it as
     * an integer and compares it with each workshop's event id.
     */
    public final static String KEY_SELECTED_WORKSHOP_ID = "KEY_SELECTED_WORKSHOP_ID";

    @Inject
    VokolWorkshopService workshopService;
    @Inject
    VokolDayService dayService;
    @Inject
    VokolEventService eventService;

    /**
     * One flag per feed. processDataForAmazingListView builds the list only when all three are
     * true, so the feeds may arrive in any order.
     */
    boolean bFeedDayObtained;
    boolean bFeedEventObtained;
    boolean bFeedWorkshopObtained;
    boolean bFeedError;
    boolean bFeedErrorUsingBackup;

    private List<VokolDay> days;
    // Map to easily lookup a day by its DB ID
    private Map<String, VokolDay> mapDayIdToDay;

    // Map to easily lookup an event by its DB ID
    private Map<String, VokolEvent> mapEventIdToEvent;

    // Map to easily lookup a speaker by its DB ID
    private Map<String, VokolSpeaker> mapSpeakerIdToSpeaker;

    // List of events and workshops
    private List<VokolEvent> events;
    private List<VokolWorkshop> workshops;
    /**
     * Workshops regrouped by event, in event-list order. List positions index into this list, so
     * the adapter, sectionForPositions and onCustomClick all depend on it.
     */
    private List<VokolWorkshop> orderedWorkshops;

    //Map which tells which section the workshop belongs to
    private SparseIntArray sectionForPositions;

    // List view showing the workshops grouped by event
    AmazingListView amazingListView;

    /**
     * Event id string from the fragment arguments; it stays null when no arguments were passed,
     * and then no scrolling is done.
     */
    private String selectedEventId;

    /**
     * Replaced by a new adapter each time the list is built.
     */
    SectionHomeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Inject service fields, which onViewCreated needs before it can start
        // the fetches.
        getVokol().getApplicationComponent().inject(this);

        // Get any returned parameters
        Bundle args = getArguments();
        if (args != null) {
            selectedEventId = args.getString(KEY_SELECTED_WORKSHOP_ID);
        }
        // Reset the obtain flags
        bFeedDayObtained = false;
        bFeedEventObtained = false;
        bFeedWorkshopObtained = false;
        bFeedError = false;
        bFeedErrorUsingBackup = false;

        // Get the time zone display name based off the default
        final String timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container here; the fragment returns the view and the framework
        // attaches it.
        View v =  inflater.inflate(R.layout.amazing_card_list_in_relative,
                container, false);

        configureActionBar(TITLE, inflater);

        amazingListView = (AmazingListView) v.findViewById(R.id.listViewAmazing);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is shown only when days or events are not yet loaded. It is hidden once all
        // three feeds have arrived, once a feed has come back without data, or with the fragment.
        if (days == null || events == null) {
            showLoadingDialog();
        }
        // Each callback keeps its earlier list when the wrapper or its result is null, so a
        // re-created view can still build from data the fragment already holds. If the list is
        // still null, the dialog is hidden, the flag stays false and the list is never built.
        dayService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolDayWrapper wrapper = (VokolDayWrapper)getWrapper();
                if (wrapper != null && wrapper.getResult() != null) {
                    days = wrapper.getResult();
                }
                if (days != null) {
                    Log.d("TAG", "schedule day feed returned.");
                    // The map is built before the flag is set because onCustomClick looks days up
                    // in it.
                    processDayDataForAmazingListView();
                    bFeedDayObtained = true;
                    processDataForAmazingListView();
                } else {
                    hideLoadingDialog();
                }
                // The toast appears only when no wrapper came back at all; a wrapper with a null
                // result just hides the dialog.
                if (wrapper == null) {
                    Utils.showVokolToast(getActivity(),
                            R.string.interface_main_menu_url_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());

        eventService.getResultAsync(new ApiResponseRunnable() {
            @Override
            public void run() {
                VokolEventWrapper eventWrapper = (VokolEventWrapper)getWrapper();
                if (eventWrapper != null && eventWrapper.getResult() != null) {
                    events = eventWrapper.getResult();
                }
                if (events != null) {
                    Log.d("TAG", "schedule event feed returned.");
                    processEventDataForAmazingListView();
                    bFeedEventObtained = true;
                    processDataForAmazingListView();
                } else {
                    hideLoadingDialog();
                }
                if (eventWrapper == null) {
                    Utils.showVokolToast(getActivity(),
                            R.string.interface_main_menu_url_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());

        workshopService.getResultAsync(new ApiResponseRunnable() {

            @Override
            public void run() {

                VokolWorkshopWrapper workshopWrapper = (VokolWorkshopWrapper)getWrapper();
                if (workshopWrapper != null && workshopWrapper.getResult() != null) {
                    workshops = workshopWrapper.getResult();
                }
                if (workshops != null) {
                    Log.d("TAG", "Workshop feed returned.");
                    processWorkshopDataForAmazingListView();
                    bFeedWorkshopObtained = true;
                    processDataForAmazingListView();
                } else {
                    hideLoadingDialog();
                }
                if (workshopWrapper == null) {
                    Utils.showVokolToast(getActivity(),
                            R.string.interface_main_menu_url_load_error,
                            Toast.LENGTH_LONG);
                }
            }
        }, uiHandler());
    }

    /**
     * Rebuilds the day lookup keyed by the id as a string, for example id 3 gives key "3",
     * matching the String.valueOf lookup in onCustomClick. A later day with the same id replaces
     * the earlier entry.
     */
    private void processDayDataForAmazingListView() {
        // Create the map of day ID to day
        mapDayIdToDay = new HashMap<String, VokolDay>();

        if (days == null) {
            // List is null, just create a blank list so there
            // aren't any null references
            days = new ArrayList<VokolDay>();
        } else {
            // Populate the map
            for (int i =0 ; i < days.size(); i++) {
                VokolDay day = days.get(i);
                String key = String.valueOf(day.getId());
                mapDayIdToDay.put(key, day);
            }
        }
    }

    /**
     * Same scheme as the day map, but keyed by getDbId, which is the value workshops refer to
     * through getEventId.
     */
    private void processEventDataForAmazingListView() {
        // Create the map of event ID to event
        mapEventIdToEvent = new HashMap<String, VokolEvent>();

        if (events == null) {
            // List is null, just create a blank list so there
            // aren't any null references
            events = new ArrayList<VokolEvent>();
        } else {
            // Populate the map
            for (int i =0 ; i < events.size(); i++) {
                VokolEvent event = events.get(i);
                String key = String.valueOf(event.getDbId());
                mapEventIdToEvent.put(key, event);
            }
        }

    }

    private void processWorkshopDataForAmazingListView() {
      if (workshops == null) {
          // List is null, just create a blank list so there
          // aren't any null references
          workshops = new ArrayList<VokolWorkshop>();
      }
    }

    /**
     * Called by all three feed callbacks, but only the call made after the last feed arrives gets
     * past the guard.
     */
    private void processDataForAmazingListView() {

        if (!bFeedDayObtained
                || !bFeedEventObtained
                || !bFeedWorkshopObtained
                || getActivity() == null) {
            // Don't do anything until all the lists are in, nor once the screen has gone
            return;
        }

        // Dismiss the progress dialog
        hideLoadingDialog();

        // When bFeedError is set, only a toast is shown and orderedWorkshops keeps its old value,
        // but the adapter below is still attached.
        if (bFeedError) {
            Toast.makeText(getActivity(),
                    getString(R.string.FEED_ERROR), Toast.LENGTH_SHORT)
                    .show();
        }else{
            // Rebuilt on each full pass, so any earlier ordering is dropped.
            orderedWorkshops = new ArrayList<VokolWorkshop>();

            // If either list is empty, orderedWorkshops stays empty and sectionForPositions is not
            // recreated on this call.
            if(workshops != null && workshops.size() > 0 &&
                    events != null && events.size() > 0){
                // Sections count only workshop-type events, in event-list order, so section n
                // matches index n of getSections. Example: events A (workshop), B (other type), C
                // (workshop) put A's workshops in section 0 and C's in section 1. A workshop event
                // with no workshops still uses up a number. Workshops whose event is not a
                // workshop-type event are left out.
                sectionForPositions = new SparseIntArray();
                int section = 0;

                for(VokolEvent event:events){
                    if(event.getType().equals(EventType.workshop.toString())){
                        for(VokolWorkshop workshop:workshops){
                            if(workshop.getEventId() == event.getDbId()){
                                orderedWorkshops.add(workshop);
                                int index = orderedWorkshops.indexOf(workshop);
                                sectionForPositions.put(index, section);
                            }
                        }
                        section++;
                    }
                }
            }
        }
        // Single choice mode and the pinned header view are set on every build, together with the
        // new adapter.
        amazingListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        //Set up AmazingListView
        amazingListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
                .inflate(
                        R.layout.amazing_listview_section_header,
                        amazingListView, false));

        adapter = new SectionHomeAdapter();

        amazingListView.setAdapter(adapter);

        // Scrolls to the first workshop of the selected event. A non-numeric id makes parseInt
        // throw; the exception is only logged and the list stays at the top.
        try{
            if(selectedEventId != null && orderedWorkshops != null){
                for(VokolWorkshop workshop:orderedWorkshops){
                    if(workshop.getEventId() == Integer.parseInt(selectedEventId)){
                        int index = orderedWorkshops.indexOf(workshop);

                        // Offset 0 puts that row at the top edge of the list, and 100 is the
                        // scroll duration in milliseconds.
                        amazingListView.smoothScrollToPositionFromTop(index, 0, 100);
                        return;
                    }
                }
            }
        }catch(Exception e){
            Log.d(TAG, e.toString());
        }
    }

    //When a workshop is selected on the list, generate a detail view
    @Override
    public void onCustomClick(View v, int index) {
        try{
            // The index is the row position passed by the row's click listener, which is also a
            // position in orderedWorkshops.
            VokolWorkshop workshop = orderedWorkshops.get(index);

            VokolEvent event = mapEventIdToEvent.get(String.valueOf(workshop.getEventId()));

            Intent intent = new Intent(getActivity(),
                    EventDetailActivity.class);

            String rawStartTime = event.getStartTime();
            String rawEndTime = event.getEndTime();

            String backendDateFormat = "yyyy-MM-dd HH:mm:ss";
            String userFacingFormat = "h:mm a";
            String formattedStartTime = Utils.getDateFormat(rawStartTime, backendDateFormat, userFacingFormat);
            String formattedEndTime = Utils.getDateFormat(rawEndTime, backendDateFormat, userFacingFormat);

            String finalTimeString = mapDayIdToDay.get(String.valueOf(event.getDayId())).getName() + ": " +formattedStartTime + " - " + formattedEndTime;

            intent.putExtra("KEY_EVENT_DETAIL_LOCATION", workshop.getLocation());
            intent.putExtra("KEY_EVENT_DETAIL_SHORT_DESCRIPTION",
                    workshop.getShortDescription());
            intent.putExtra("KEY_EVENT_DETAIL_TITLE",
                    workshop.getName());

            intent.putExtra("KEY_EVENT_DETAIL_SPERAKER_CSV",
                    workshop.getSpeakerIdCsv());
            intent.putExtra("KEY_EVENT_DETAIL_TIME", finalTimeString);
            // Note id is the event's type string followed directly by the workshop's db id; for id
            // 12 that is the type string plus "12".
            intent.putExtra("KEY_EVENT_DETAIL_NOTE_ID", event.getType() + workshop.getDbId());

            startActivity(intent);
        }catch(Exception e){
            Log.e("WorkshopListFragment", e.toString());
        }
    }

    /**
     * Serves orderedWorkshops to AmazingListView. The sections are the workshop-type events, and
     * each position's section comes from sectionForPositions.
     */
    class SectionHomeAdapter extends AmazingAdapter {
        @Override
        public int getCount() {
            return orderedWorkshops == null ? 0: orderedWorkshops.size();
        }

        @Override
        protected void onNextPageRequested(int page) {
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Rows report as disabled, so the list's own item click and selection do not fire. Taps
         * reach onCustomClick through the listener set on each row view in getAmazingView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public VokolWorkshop getItem(int position) {
              return orderedWorkshops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected void bindSectionHeader(View view, int position,
                                         boolean displaySectionHeader) {
            TextView lSectionHeader = (TextView) view
                    .findViewById(R.id.amazing_listview_header);

            // The flag comes from the base adapter. When it is false the header is GONE and takes
            // up no space in the row.
            if (displaySectionHeader) {
                lSectionHeader.setVisibility(View.VISIBLE);
                lSectionHeader.setText(getHeaderText(position));
            } else {
                lSectionHeader.setVisibility(View.GONE);
            }
        }

        @Override
        public View getAmazingView(final int position, final View convertView,
                                   final ViewGroup parent) {
            FavViewHolder holder = null;

            View view = convertView;

            // Inflates a row and caches its three text views only for a new row; a recycled row
            // reuses the holder stored in its tag.
            if (view == null) {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.amazing_list_item_workshop, parent,
                        false);

                holder = new FavViewHolder();
                holder.textSessionTitle = (TextView) view
                        .findViewById(R.id.sessionTitle);
                holder.location = (TextView) view
                        .findViewById(R.id.location);
                holder.textSpeakers = (TextView) view
                        .findViewById(R.id.speakers);

                view.setTag(holder);
            } else {
                holder = (FavViewHolder) view.getTag();
            }

            final VokolWorkshop wksp = getItem(position);

            if (wksp == null) {
                return view;
            }

            String speakerList = "";

            if (mapSpeakerIdToSpeaker == null) {

            } else {
                List<Integer> speakerIds = wksp.getSpeakerIdList();

                Iterator<Integer> itId = speakerIds.iterator();
                // Speakers not found in the map are skipped, and names are joined with ", ", so A
                // then B gives "A, B".
                while (itId.hasNext()) {
                    Integer speakerId = itId.next();
                    VokolSpeaker speaker = mapSpeakerIdToSpeaker
                            .get(String.valueOf(speakerId));
                    if (speaker != null) {
                        String speakerName = speaker.getName();
                        if (Utils.isStringEmpty(speakerList)) {
                            speakerList = speakerName;
                        } else {
                            speakerList += ", " + speakerName;
                        }
                    }
                }
            }
            holder.textSessionTitle.setText(wksp.getName());
            holder.location.setText(wksp.getLocation());

            // The speaker line is hidden when no name was found, so the row collapses to the title
            // and location.
            if (speakerList == null || speakerList.isEmpty()) {
                holder.textSpeakers.setVisibility(View.GONE);
            } else {
                holder.textSpeakers.setVisibility(View.VISIBLE);
                holder.textSpeakers.setText(speakerList);
            }

            // A new listener is created on each bind with the current position, so a recycled row
            // reports the position it now shows.
            view.setOnClickListener(new OnClickListenerListItem(WorkshopListFragment.this, position));

            return view;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            TextView lSectionHeader = (TextView) header;

            lSectionHeader.setText(getHeaderText(position));
        }

        /**
         * The header is the event name, plus a second line with its start as month name, day and
         * time, for example a 09:00:00 start ends in "- 9:00 AM". It returns empty text when the
         * section index is past the end or the event or its name is null.
         */
        private String getHeaderText(int position) {
            Object[] sections = getSections();
            int section = getSectionForPosition(position);

            if (sections == null || sections.length <=0 ||
               section >= sections.length) {
                return "";
            }
            else {
                VokolEvent event = (VokolEvent)sections[section];

                if (event == null || event.getName() == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder(event.getName());

                if (event.getStartTime() != null) {
                    sb.append("\n");
                    sb.append(Utils.getDateFormat(event.getStartTime(),"yyyy-MM-dd HH:mm:ss" , "MMMM dd '-' h:mm a"));
                }

                return sb.toString();
            }

        }

        @Override
        public int getPositionForSection(int section) {
            // Returns the index of the first workshop of the section's event. A section past the
            // end is treated as the last section, and 0 is returned when no workshop matches.
            Object[] sections = getSections();

            if (section >= sections.length) {
                // Last section
                VokolEvent event = (VokolEvent)sections[sections.length - 1];

                for(VokolWorkshop workshop:orderedWorkshops){
                    if(workshop.getEventId() == event.getDbId()){
                        return orderedWorkshops.indexOf(workshop);
                    }
                }

            } else {
                // Section in middle
                VokolEvent event = (VokolEvent)sections[section];

                for(VokolWorkshop workshop:orderedWorkshops){
                    if(workshop.getEventId() == event.getDbId()){
                        return orderedWorkshops.indexOf(workshop);
                    }
                }
            }

            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // SparseIntArray.get returns 0 for positions never stored, so any unmapped position
            // falls in the first section.
            return sectionForPositions.get(position);
        }

        @Override
        public Object[] getSections() {
            List<Object> sections = new ArrayList<Object>();
            for(VokolEvent event:events){
                if(event != null && event.getType().equals(EventType.workshop.toString())){
                    sections.add(event);
                }
            }
            return sections.toArray();
        }

        public void onClick(final View v) {

        }
    }


    /**
     * Holds a row's text views in the view tag so that rebinding a recycled row skips
     * findViewById.
     */
    public static class FavViewHolder {

        TextView textSessionTitle;
        TextView location;
        TextView textSpeakers;
    }

    @Override
    public void onStop() {
           super.onStop();
    }
}
