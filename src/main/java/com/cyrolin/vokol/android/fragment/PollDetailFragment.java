package com.cyrolin.vokol.android.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.model.VokolPollAnswer;
import com.cyrolin.vokol.android.service.VokolPollUpdateService;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.FontColor;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * This fragment shows the question of the selected poll and its answers, and submits the vote.
 */
public class PollDetailFragment extends VokolListFragment {

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////////Static Fields //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    //Tag for logging.
    private static final String TAG = "PollDetailFragment";

    // Default tab text title to be shown in the action bar by this fragment.
    private static final String TITLE = "POLL";

    ///////////////////////////////////////////////////////////////////////////////
    ////////////////////Member Variables ////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    // Progress Dialog shown while the vote is being submitted.
    private ProgressDialog progressBar;
    // Custom navigation adapter.
    NavItemAdapter navItemAdaptor;

    // List of Items to be shown on the list.
    private List<VokolPollAnswer> mListPollAnswer;

    // Adapter for Nav item.
    private NavItemAdapter adapter;

    //The intent for starting service, and its filter for broadcasted receiver.
    private Intent intent;
    /**
     * The filter is rebuilt on every vote, so it only ever matches the poll-result-downloaded
     * action.
     */
    private IntentFilter intentFilter;

    private VokolPoll selectedPoll;
    /**
     * -1 means no answer chosen for this poll; any value above -1 makes the rows show percentages
     * and triggers a vote when the view is created.
     */
    private int selectedAnswer = -1;

    /**
     * Stores one int per poll, keyed by the poll's database id as a string, holding the answer id
     * last chosen on this device.
     */
    private SharedPreferences pollPrefs;

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////Member Functions //////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    //BroadcastReceiver to receive broadcasted Intent, to Dismiss the Progress Dialog.
    //Take items from Application and Pass to Adapter.
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        // Runs once per submitted vote: the receiver unregisters itself, so a later vote must
        // register it again.
        public void onReceive(Context context, Intent intent) {
            //Stop the progress bar.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }

            //Unregister the intentReceiver.
            getActivity().unregisterReceiver(intentReceiver);

            // Reloads the answer list from the application, which the update service is expected
            // to have refreshed with new counts.
            refreshData();

            // Update View with Results
            // The rows are copied first: after a failed vote mListPollAnswer is the adapter's own
            // list, which clear() empties.
            List<VokolPollAnswer> answers = new ArrayList<VokolPollAnswer>(mListPollAnswer);
            adapter.clear();
            adapter.addAll(answers);
        }
    };

    ///////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////Override functions////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    // Store instance variables
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepare Data
        refreshData();

        // The prefs must be loaded after refreshData, because the key comes from selectedPoll.
        pollPrefs = getActivity().getSharedPreferences("polls", Context.MODE_PRIVATE);

        try {
            // A value stored under this key with a non-int type throws ClassCastException; it is
            // logged and the answer stays at -1.
            selectedAnswer = pollPrefs.getInt(String.valueOf(selectedPoll.getDbId()), -1);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        //CustomAdapter for the ListView.
        adapter = new NavItemAdapter(mListPollAnswer);
        setListAdapter(adapter);
    }

    private void refreshData() {
        // Poll and answer data live on the application object, so this cast assumes the app's
        // Application class is Vokol.
        Vokol vokol = (Vokol) getActivity().getApplicationContext();

        // Prepare Data
        selectedPoll = vokol.getSelectedPoll();
        Map<String, List<VokolPollAnswer>> mapPollIdToAnswerList = vokol.getMapPollIdToAnswerList();

        try {
            // A null selected poll or map lands in the catch and leaves mListPollAnswer as it was.
            mListPollAnswer = mapPollIdToAnswerList.get(String.valueOf(selectedPoll.getDbId()));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (mListPollAnswer == null) {
            // The adapter needs a non-null list, so a missing entry becomes an empty list with no
            // rows.
            mListPollAnswer = new ArrayList<VokolPollAnswer>();
        }
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_poll_detail, container, false);

        TextView question = (TextView) v.findViewById(R.id.poll_detail_question);
        // selectedPoll comes from onCreate; if it is null this line throws.
        question.setText(selectedPoll.getQuestion());

        //Configure the ActionBar.
        configureActionBar(TITLE, inflater);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A saved answer means the user already voted, so the vote is sent again on opening to
        // fetch fresh results, without the progress dialog.
        if (selectedAnswer > -1) {
            vote();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        VokolPollAnswer selectedPollAnswer = mListPollAnswer.get(position);

        // The answer's database id, not the list position, is what gets stored and sent.
        selectedAnswer = selectedPollAnswer.getDbId();

        SharedPreferences.Editor pollEditor = pollPrefs.edit();
        pollEditor.putInt(String.valueOf(selectedPoll.getDbId()), selectedAnswer);
        // apply() writes in the background, so the choice holds even if the service call fails.
        pollEditor.apply();

        //Start the loading, show the progress bar.
        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        progressBar.show();

        // The dialog is dismissed by the broadcast receiver, or when the view is destroyed before
        // the broadcast arrives.
        vote();
    }

    private void vote() {
        //Register the intentReceiver, to receive the broadcasted intent from intentService, to stop progress bar.
        intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.broadcast_action_poll_result_downloaded));
        // Registered before the service starts, so a fast reply is not missed.
        getActivity().registerReceiver(intentReceiver, intentFilter);

        //The bundle to pass the poll and answer ids.
        Bundle bundle = new Bundle();
        //Start the PollUpdateService, to submit the vote.
        intent = new Intent(getActivity(), VokolPollUpdateService.class);
        bundle.putString("poll_id", String.valueOf(selectedPoll.getDbId()));
        // With selectedAnswer still -1 this would send "-1"; both callers check for a chosen
        // answer first.
        bundle.putString("poll_answer_id", String.valueOf(selectedAnswer));
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // The receiver may already have unregistered itself, or no vote was sent; that
            // exception is ignored.
            getActivity().unregisterReceiver(intentReceiver);
        } catch (Exception e) {
            // Nothing to do
        }

        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    //Custom adapter for NavList.
    private class NavItemAdapter extends ArrayAdapter<VokolPollAnswer> {

        public NavItemAdapter(List<VokolPollAnswer> items) {
            super(getActivity(), 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //Check if we are reusing the view.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_poll_answer, parent, false);
            }

            TextView answerLetter = (TextView) convertView.findViewById(R.id.poll_detail_answer_letter);
            TextView percentageCompleted = (TextView) convertView.findViewById(R.id.poll_detail_answer_percent);
            TextView answerText = (TextView) convertView.findViewById(R.id.poll_detail_answer_text);
            CardView answerContainer = (CardView) convertView.findViewById(R.id.poll_detail_answer_container);

            VokolPollAnswer pollAnswer = getItem(position);

            // The letter is one-based, so position 0 gets the first letter; the "null" check
            // covers a null result turned into text by concatenation.
            String letter = Utils.getCharForNumber(position + 1) + ".";
            if (letter != null && !letter.equals("null")) {
                answerLetter.setText(letter);
                answerLetter.setVisibility(View.VISIBLE);
            } else {
                answerLetter.setVisibility(View.INVISIBLE);
            }

            String pct = null;
            // Percentages appear only once this device has chosen an answer.
            if (selectedAnswer > -1) {
                try {
                    int totalVotes = 0;
                    // An empty count is read as 0 votes; a non-numeric count throws and is caught,
                    // leaving no percentage.
                    if (!StringUtils.isEmpty(selectedPoll.getCount())) {
                        totalVotes = Integer.parseInt(selectedPoll.getCount());
                    }

                    int answerVotes = 0;
                    if (!StringUtils.isEmpty(pollAnswer.getCount())) {
                        answerVotes = Integer.parseInt(pollAnswer.getCount());
                    }

                    // A zero total shows 0%. Example: 3 of 12 votes gives 25.0, shown as "25%".
                    float answerPct = totalVotes == 0 ? 0f : (float) answerVotes / (float) totalVotes * 100f;

                    // Locale.US keeps the digits and decimal handling the same on every device.
                    pct = String.format(Locale.US, "%.0f", answerPct) + "%";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pct != null) {
                percentageCompleted.setText(pct);
                // The fade runs only when the label goes from hidden to shown, so recycled rows
                // that are already visible do not flash.
                if (!(percentageCompleted.getVisibility() == View.VISIBLE)) {
                    percentageCompleted.setVisibility(View.VISIBLE);
                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(400);
                    percentageCompleted.setAnimation(animation);
                }
            } else {
                percentageCompleted.setVisibility(View.INVISIBLE);
            }

            answerText.setText(pollAnswer.getText());

            // Matched by database id, so the highlight follows the stored answer whatever the list
            // order.
            if (pollAnswer.getDbId() == selectedAnswer) {
                answerContainer.setCardBackgroundColor(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.accent));
                answerLetter.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.white));
                percentageCompleted.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.white));
                answerText.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.white));
            } else {
                answerContainer.setCardBackgroundColor(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.white));
                answerLetter.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.accent));
                percentageCompleted.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.accent));
                answerText.setTextColor(VokolThemeService.Instance.getColorForFontColor(FontColor.black54));
            }

            return convertView;
        }
    }
}
