/*
 * Shows the message feed in a list and opens the detail screen for a tapped item. onCreate
 * installs an empty adapter. onViewCreated clears the application's exception message, registers
 * intentReceiver, starts VokolMessageFeedService and shows a spinner. When the feed broadcast
 * arrives, the receiver reads the downloaded list from the application object, swaps in a new
 * adapter and unregisters itself; onDestroyView repeats that cleanup if the view goes first.
 * NavItemAdapter renders each message with the sender's name, the text and a short date.
 */
package com.cyrolin.vokol.android.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.MessageDetailActivity;
import com.cyrolin.vokol.android.model.VokolMessage;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.service.VokolMessageFeedService;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends VokolListFragment {
    /**
     * Replaced wholesale with the application's list each time the feed arrives, and set to an
     * empty list rather than left null.
     */
    private List<VokolMessage> mListNavItem;
    private static final String TITLE = "MESSAGES";

    IntentFilter intentFilter;
    Intent intent;
    NavItemAdapter navItemAdaptor;
    private ProgressDialog progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty adapter is set up front so the list has valid content before the feed
        // downloads.
        mListNavItem = new ArrayList<VokolMessage>();
        navItemAdaptor = new NavItemAdapter(mListNavItem);
        setListAdapter(navItemAdaptor);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vokol_listview_white_dividers, parent, false);
        configureActionBar(TITLE, inflater);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Clear any messages
    	Vokol app = (Vokol) getActivity().getApplicationContext();
        app.setExceptionMessage("");

        //Register the broadcast receiver
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_action_message_feed_downloaded));
        // Registered before startService, so the feed broadcast cannot be missed.
        getActivity().registerReceiver(intentReceiver, intentFilter);

        Bundle bundle = new Bundle();

        //Start the message feed service
        intent = new Intent(getActivity(), VokolMessageFeedService.class);
        // The bundle is empty, so the feed service gets no parameters from here.
        intent.putExtras(bundle);
        getActivity().startService(intent);

        //Show a progress bar
        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        progressBar.show();

        // Pauses image loading while the list scrolls and while it flings, and resumes it when the
        // list stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        getListView().setOnScrollListener(listener);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the adapter currently set, which the receiver may have replaced
        // since onCreate.
        VokolMessage nav = (VokolMessage) getListAdapter().getItem(position);
        Vokol app = (Vokol) getActivity().getApplicationContext();
        //Add selected message object to be read by my details fragment
        app.setSelectedMessage(nav);
        // MessageDetailFragment reads this same selected message in its onCreateView.
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        startActivity(intent);
    }

    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if ((progressBar != null) && progressBar.isShowing()) {
        	    progressBar.dismiss();
        	}
            // Because the receiver unregisters on its first delivery, a later broadcast of the
            // same action will not refresh this list.
            getActivity().unregisterReceiver(intentReceiver);

            //Get the results
            Vokol app = (Vokol) getActivity().getApplicationContext();
            // The feed service leaves its result on the application object; nothing is read from
            // the broadcast intent itself.
            mListNavItem = app.getListMessage();

            //Alert the user if zero results
            if(mListNavItem == null || mListNavItem.size() == 0) {
                Utils.showVokolToast(getActivity(),  R.string.NO_MESSAGES, Toast.LENGTH_SHORT);
            }

            //Handle nulls and empty results
            if(mListNavItem == null) mListNavItem = new ArrayList<VokolMessage>();

            //Set the new results to the nav adapter
            navItemAdaptor = new NavItemAdapter(mListNavItem);
            setListAdapter(navItemAdaptor);
            navItemAdaptor.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try {
            // This throws when the receiver has already unregistered itself, and that exception is
            // ignored.
            getActivity().unregisterReceiver(intentReceiver);
        }
        catch(Exception e) {
        }
        if ((progressBar != null) && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * Binds each message to list_item_message and reuses convertView when the list offers one.
     */
    private class NavItemAdapter extends ArrayAdapter<VokolMessage>{

        public NavItemAdapter(List<VokolMessage> navItems) {
            // Layout resource 0 is passed because getView inflates its own row layout instead of
            // using ArrayAdapter's default binding.
            super(MessageListFragment.this.getActivity(), 0, navItems);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = MessageListFragment.this
                        .getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.list_item_message, parent, false);
            }

            VokolMessage nav = this.getItem(position);

            //Get user details
            VokolUser user = nav.getSender();

            // The name falls back as on the other message screens: both names joined by a space,
            // else the non-empty one, else NO_NAME; for example, "Ann" and "Lee" give "Ann Lee".
            TextView userName = (TextView) convertView.findViewById(R.id.user_name);
            String firstName = user.getFirstName();
            String lastName = user.getLastName();
            String name = firstName;
            if(Utils.isStringEmpty(firstName)) {
                if(Utils.isStringEmpty(lastName)) {
                    name = getResources().getString(R.string.NO_NAME);
                } else {
                    name = lastName;
                }
            } else if(!Utils.isStringEmpty(lastName)){
                name = firstName + " " + lastName;
            }
            userName.setText(name);


            //User Message
            TextView userMessage = (TextView) convertView.findViewById(R.id.user_message);
            userMessage.setText(nav.getMessage());


            //Show date in short format
            TextView date = (TextView) convertView.findViewById(R.id.message_date);
            // The stored value is read with the yyyy-MM-dd HH:mm:ss pattern for the reformat
            // below.
            String messageDate = nav.getSentAt();

            // Reformats the stored timestamp into a weekday and time, e.g. "2015-03-06 14:05:00"
            // becomes a day name followed by the 24-hour time "14:05".
            String modifiedDate = Utils.getDateFormat(messageDate, "yyyy-MM-dd HH:mm:ss", "EEE HH:mm");

            date.setText(modifiedDate);

            return convertView;
        }
    }

}
