/*
 * Lets the user write a message to the user held as selected on the application object and send it
 * through VokolMessageSendService. onCreateView fills a profile header from that user and sets up
 * the message box, and onViewCreated waits for layout before loading the portrait. Tapping send
 * validates the text, registers intentReceiver, starts the service and shows a spinner. The
 * receiver later dismisses the spinner, unregisters itself and judges success by whether the
 * application's exception message is empty. onDestroyView repeats that cleanup in case the view
 * goes away before the broadcast arrives.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.service.VokolMessageSendService;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.Utils;

import org.springframework.util.StringUtils;

public class MessageComposeFragment extends VokolFragment {

    private static final String TITLE = "SEND MESSAGE";
    /**
     * Set only once a load has actually been handed to ImageHelper, so repeated layout passes
     * start at most one load.
     */
    private boolean loadProfileImageStarted = false;

    IntentFilter intentFilter;
    Intent intent;
    /**
     * Created on each send and shown until the result broadcast arrives or the view is destroyed.
     */
    private ProgressDialog progressBar;

    EditText messageText;

    private VokolUser mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Vokol app = (Vokol) getActivity().getApplicationContext();
        // The selected user is set by the screen that opened this one; for example,
        // MessageDetailFragment stores the message sender here before launching compose.
        mUser = app.getSelectedUser();

        View view = inflater.inflate(R.layout.fragment_message_compose, container, false);

        configureActionBar(TITLE, inflater);

        //Send Message button
        Button sendMessageButton = (Button) view.findViewById(R.id.send_message_button);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendMessage();
            }
        });


        TextView thisTextView =(TextView) view.findViewById(R.id.user_title);
        // The title is hidden with INVISIBLE rather than GONE, so its space in the header stays
        // reserved.
        if(mUser != null && mUser.getTitle() != null && !mUser.getTitle().isEmpty()) {
            thisTextView.setText(mUser.getTitle());
        } else {
            thisTextView.setVisibility(View.INVISIBLE);
        }

        thisTextView =(TextView) view.findViewById(R.id.user_name);
        String firstName = mUser.getFirstName();
        String lastName = mUser.getLastName();
        // The name falls back step by step: first and last joined by a space, else whichever one
        // is non-empty, else the NO_NAME string; for example, first "Ann" with an empty last name
        // gives "Ann".
        String thisdata = firstName;
        if(Utils.isStringEmpty(firstName)) {
            if(Utils.isStringEmpty(lastName)) {
                thisdata = getResources().getString(R.string.NO_NAME);
            } else {
                thisdata = lastName;
            }
        } else if(!Utils.isStringEmpty(lastName)){
            thisdata = firstName + " " + lastName;
        }
        thisTextView.setText(thisdata);

        thisTextView =(TextView) view.findViewById(R.id.user_twitter);
        thisTextView.setText(Utils.prependAtSign(mUser.getContact()));

        thisTextView =(TextView) view.findViewById(R.id.user_company);
        thisTextView.setText(mUser.getCompany());


        //Bring the overlay text to the front.
        View thisView = view.findViewById(R.id.profile_header_content_container);
        thisView.bringToFront();


        //Message input field
        messageText = (EditText) view.findViewById(R.id.message);
        // A Scroller plus the vertical scroll bar let text beyond the 20-line cap scroll inside
        // the field instead of growing it further.
        messageText.setScroller(new Scroller(getActivity()));
        messageText.setMaxLines(20);
        messageText.setVerticalScrollBarEnabled(true);
        messageText.setText("");

        messageText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // SHOW_IMPLICIT only asks for the keyboard as a hint, and losing focus does
                // nothing here.
                if(hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load the profile image once the profile header container has been laid out; its dimensions are needed for loading.
        ViewTreeObserver observer = view.findViewById(R.id.profile_header_container).getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass and this listener is never removed, so
                // the once-only guard lives in loadProfileImageOnce.
                loadProfileImageOnce();
            }
        });
    }

    /**
     * Returns early without setting the flag when there is no view or no image URL, so a later
     * layout pass can try again; the laid-out header container is passed so ImageHelper can use
     * its size.
     */
    synchronized private void loadProfileImageOnce() {
        if (loadProfileImageStarted) {
            return;
        }
        if (getView() == null) {
            return;
        }
        if (StringUtils.isEmpty(mUser.getImageUrl())) {
            return;
        }
        loadProfileImageStarted = true;
        ImageView profileImageView = (ImageView) getView().findViewById(R.id.user_portrait);
        ImageView profileImageBackgroundView = (ImageView) getView().findViewById(R.id.user_portrait_background);
        ImageHelper.loadProfileImages(profileImageBackgroundView, profileImageView, getView().findViewById(R.id.profile_header_container), mUser.getImageUrl(), getActivity());
    }

    /**
     * Receives the send-result broadcast; it is registered in sendMessage and unregisters itself
     * on the first delivery.
     */
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((progressBar != null) && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            getActivity().unregisterReceiver(intentReceiver);
            Vokol app = (Vokol) getActivity().getApplicationContext();
            // The outcome is read from the application object rather than from the broadcast
            // intent, and an empty exception message means success.
            String exceptionMessage = app.getExceptionMessage();
            if(Utils.isStringEmpty(exceptionMessage)) {
                Utils.showVokolToast(getActivity(),  R.string.TAG_MESSAGE_SENT, Toast.LENGTH_SHORT);

                //Close this screen; onBackPressed throws once the activity is stopped.
                if (isResumed()) {
                    getActivity().onBackPressed();
                } else {
                    getActivity().finish();
                }
            } else {
                // On failure the screen stays open with the typed text intact, so the user can
                // send again.
                Utils.showVokolToast(getActivity(),  R.string.TAG_MESSAGE_ERROR, Toast.LENGTH_SHORT);
            }
        }
    };

    private void sendMessage() {
        //Validate form
        boolean valid = validateMessage();
        if(!valid) return;

        //Register the broadcast receiver
        intentFilter = new IntentFilter();
        // Registered before the service starts, so the result broadcast cannot arrive before
        // anything is listening.
        intentFilter.addAction(getString(R.string.broadcast_action_message_send_downloaded));
        getActivity().registerReceiver(intentReceiver, intentFilter);

        Bundle bundle = new Bundle();

        //Start the message send service
        intent = new Intent(getActivity(), VokolMessageSendService.class);
        // The service receives the recipient's database id as a string and the raw message text as
        // bundle extras.
        bundle.putString("recipient_id", String.valueOf(mUser.getDbId()));
        bundle.putString("message", messageText.getText().toString());
        intent.putExtras(bundle);
        getActivity().startService(intent);

        //Show a progress bar
        progressBar = new ProgressDialog(getActivity());
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setIndeterminate(true);
        progressBar.setMessage("Loading. Please wait...");
        progressBar.show();
    }


    private boolean validateMessage() {
        // Starts false, so an exception while reading the field also counts as invalid.
        boolean valid=false;

        //Read "message" field
        try {
            String data = messageText.getText().toString();
            // Text must be at least 5 characters: "" shows the type-a-message toast, "hi" (length
            // 2) shows the longer-message toast, and "hello" (length 5) passes.
            if(data.length() == 0) {
                Utils.showVokolToast(getActivity(), R.string.TAG_MESSAGE_VALIDATE_TYPE_MESSAGE, Toast.LENGTH_SHORT);
            }
            else if(data.length() < 5) {
                Utils.showVokolToast(getActivity(), R.string.TAG_MESSAGE_VALIDATE_TYPE_LONGER_MESSAGE, Toast.LENGTH_SHORT);
            } else {
                valid = true;
            }
        }catch(Exception e) {
            Utils.showVokolToast(getActivity(), R.string.TAG_MESSAGE_VALIDATE_TYPE_MESSAGE, Toast.LENGTH_SHORT);
        }


        return valid;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // unregisterReceiver throws when the receiver is not registered, as after it already ran
        // or when nothing was sent; that exception is ignored.
        try {
            getActivity().unregisterReceiver(intentReceiver);
        }
        catch(Exception e) {
        }
        // Dismissing here keeps a spinner that is still showing from outliving the view.
        if ((progressBar != null) && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }
}
