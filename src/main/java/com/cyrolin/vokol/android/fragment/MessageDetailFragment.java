/*
 * Shows one message chosen elsewhere and held on the application object, with a profile header
 * built from its sender. onCreateView fills the header and the message text, and onViewCreated
 * defers loading the portrait until the header has been laid out. The send button hands the sender
 * to the compose screen through the same application object.
 */
package com.cyrolin.vokol.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.activity.MessageComposeActivity;
import com.cyrolin.vokol.android.model.VokolMessage;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.util.ImageHelper;
import com.cyrolin.vokol.android.util.Utils;

import org.springframework.util.StringUtils;

public class MessageDetailFragment extends VokolFragment {

    private static final String TITLE = "MESSAGES";
    private VokolMessage mMessage;
    private VokolUser mUser;

    private boolean loadProfileImageStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	Vokol app = (Vokol) getActivity().getApplicationContext();
        mMessage = app.getSelectedMessage();
        // Every header field below is read from the sender, so the selected message must carry
        // one.
        mUser = mMessage.getSender();

        View view = inflater.inflate(R.layout.fragment_message_detail, parent, false);

        configureActionBar(TITLE, inflater);

        Button sendMessageButton = (Button) view.findViewById(R.id.send_message_button);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Vokol app = (Vokol) getActivity().getApplicationContext();
                //Add selected user object to be read by my compose box fragment
                app.setSelectedUser(mUser);

                Intent intent = new Intent(getActivity(), MessageComposeActivity.class);
                startActivity(intent);
            }
        });


        TextView thisTextView =(TextView) view.findViewById(R.id.user_name);
        String firstName = mUser.getFirstName();
        String lastName = mUser.getLastName();
        // Uses the same fallback as the compose screen: for example, an empty first name with last
        // name "Lee" gives "Lee", and both empty gives NO_NAME.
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
        String twitter = mUser.getContact();

        // The contact gets an at-sign prefix when present; otherwise the view is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if(twitter != null && !twitter.isEmpty()) {
            twitter = Utils.prependAtSign(twitter);
            thisTextView.setText(twitter);
            thisTextView.setVisibility(View.VISIBLE);
        } else {
        	thisTextView.setVisibility(View.INVISIBLE);
        }

        thisTextView =(TextView) view.findViewById(R.id.user_title);
        // Unlike the compose screen, the title is set even when null or empty and is never hidden.
        thisTextView.setText(mUser.getTitle());


        thisTextView =(TextView) view.findViewById(R.id.user_company);
        thisTextView.setText(mUser.getCompany());

        //Bring the overlay text to the front.
        View content = view.findViewById(R.id.profile_header_content_container);
        content.bringToFront();

        //Show message text
        thisTextView =(TextView) view.findViewById(R.id.message);
        thisTextView.setText(mMessage.getMessage());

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
                // Runs on every layout pass; the guard inside makes the image load start at most
                // once.
                loadProfileImageOnce();
            }
        });
    }

    /**
     * The flag is set only after a view and a non-empty image URL are confirmed, so earlier passes
     * that return early do not block a later attempt.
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
        // The laid-out header container is passed so ImageHelper can size both the portrait and
        // the background image.
        ImageHelper.loadProfileImages(profileImageBackgroundView, profileImageView, getView().findViewById(R.id.profile_header_container), mUser.getImageUrl(), getActivity());
    }
}
