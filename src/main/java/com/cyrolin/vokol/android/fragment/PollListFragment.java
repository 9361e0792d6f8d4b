package com.cyrolin.vokol.android.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.PollDetailActivity;
import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.service.VokolPollFeedService;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the list of polls, loaded by the poll feed service.
 */
public class PollListFragment extends VokolListFragment {

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////////Static Fields //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    //Tag for logging.
    private static final String TAG = "PollListFragment";

    // Default tab text title to be shown in the action bar by this fragment.
    private static final String TITLE = "POLLS";

    ///////////////////////////////////////////////////////////////////////////////
    ////////////////////Member Variables ////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    // Progress Dialog implemented, when get feed was running.
    private ProgressDialog progressBar;
    // Custom navigation adapter.
    NavItemAdapter navItemAdaptor;
    // List of Items to be shown on the list.
    private List<VokolPoll> mListItem;

    //The intent for starting service, and its filter for broadcasted receiver.
    Intent intent;
    /**
     * Package-private and recreated each time the view is created; only the feed-downloaded action
     * is matched.
     */
    IntentFilter intentFilter;

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////Member Functions //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    //BroadcastReceiver to receive broadcasted Intent, to Dismiss the Progress Dialog.
    //Take items from Application and Pass to Adapter.
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        // Fires once per feed load: it unregisters itself, so another load must register it again.
        public void onReceive(Context context, Intent intent) {
            //Stop the progress bar.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }

            //Unregister the intentReceiver.
            getActivity().unregisterReceiver(intentReceiver);

            //Take the Polls from Application.
            Vokol vokol = (Vokol) (getActivity().getApplicationContext());
            mListItem = vokol.getListPoll();
            // An empty or missing list is reported as a feed error, yet an empty adapter is still
            // set so the list clears.
            if (mListItem == null || mListItem.size() == 0) {
                //Toast to say that there is error to read the internet feed.
                Toast.makeText(getActivity(), getString(R.string.FEED_ERROR), Toast.LENGTH_SHORT).show();
            }

            // Prepare Data
            if (mListItem == null) {
                mListItem = new ArrayList<VokolPoll>();
            }

            //CustomAdapter for the ListView.
            navItemAdaptor = new NavItemAdapter(mListItem);
            // A new adapter replaces the one from onCreate, since the application hands over a
            // different list object.
            setListAdapter(navItemAdaptor);
            navItemAdaptor.notifyDataSetChanged();
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////Override functions////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    // Store instance variables
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts with an empty list so the ListView has an adapter before any data arrives.
        super.onCreate(savedInstanceState);

        // Prepare Data
        mListItem = new ArrayList<VokolPoll>();

        //CustomAdapter for the ListView.
        navItemAdaptor = new NavItemAdapter(mListItem);
        setListAdapter(navItemAdaptor);
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vokol_card_list_in_relative, container, false);

        //Configure the ActionBar.
        configureActionBar(TITLE, inflater);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Register the intentReceiver, to receive the broadcasted intent from intentService, to stop progress bar.
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_action_poll_feed_downloaded));
        // Registered before the service starts so the completion broadcast cannot be missed.
        getActivity().registerReceiver(intentReceiver, intentFilter);


        //Empty bundle of extras for the service.
        Bundle bundle = new Bundle();
        //Start the FeedService, to get all of the appropriate feed and populate application.
        intent = new Intent(getActivity(), VokolPollFeedService.class);
        intent.putExtras(bundle);
        // The feed is fetched again each time the view is created, replacing the list held by the
        // application.
        getActivity().startService(intent);

        //Start the loading, show the progress bar.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        // This dialog is dismissed in the receiver, which stays registered until the view is
        // destroyed.
        progressBar.show();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Reads from the current adapter, which may be the one set by the receiver instead of the
        // one from onCreate.
        VokolPoll item = (VokolPoll) getListAdapter().getItem(position);

        Log.d(TAG, item.getTitle());

        Vokol vokol = (Vokol) getActivity().getApplicationContext();
        // The detail screen reads the selected poll from the application, so it must be set before
        // the activity starts.
        vokol.setSelectedPoll(item);

        Intent nextScreen = new Intent(getActivity(), PollDetailActivity.class);
        startActivity(nextScreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The receiver may already have unregistered itself, and unregistering again throws;
            // that exception is ignored.
            getActivity().unregisterReceiver(intentReceiver);
        } catch (Exception e) {
            // Nothing to do
        }

        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    //Custom adapter for NavList.
    private class NavItemAdapter extends ArrayAdapter<VokolPoll> {

        public NavItemAdapter(List<VokolPoll> items) {
            super(getActivity(), 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //Check if we are reusing the view.
            if (convertView == null) {
                // Rows are recycled, so both text lines are set on every call to replace the old
                // row's content.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_poll, parent, false);
            }

            VokolPoll feedItem = getItem(position);

            TextView line1 = (TextView) convertView.findViewById(R.id.textLine1);
            line1.setText(feedItem.getTitle());

            TextView line2 = (TextView) convertView.findViewById(R.id.textLine2);
            line2.setText(feedItem.getSubTitle());

            return convertView;
        }
    }
}
