/*
 * Reads the server's reply to a sent message and builds one VokolMessage from the result object,
 * with its sender as a VokolUser. It uses the same keys as one entry of the message feed. parse
 * clears userMessage and errorMessage first, then sets at most one of them. getUserMessage and
 * getErrorMessage report the outcome of the latest call.
 */
package com.cyrolin.vokol.android.service.handler;

import com.cyrolin.vokol.android.model.VokolMessage;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolMessageSendJSONHandler {

    private static final String TAG = "VokolUserFeedJSONHandler";

    // tags
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_RESULT = "result";

    private static final String TAG_ID = "id";
    private static final String TAG_RECIPIENT_ID = "recipient_id";
    private static final String TAG_SENT_AT = "sent_at";
    private static final String TAG_SENDER = "sender";

    private static final String TAG_FIRST_NAME = "first_name";
    private static final String TAG_LAST_NAME = "last_name";
    private static final String TAG_TITLE = "title";
    private static final String TAG_COMPANY = "company";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_CONTACT = "contact";
    private static final String TAG_IMAGE_URL = "image_url";
    private static final String TAG_SHARE = "share";
    private static final String TAG_INTEREST_CSV = "interest_list";

    private VokolMessage userMessage;
    private String errorMessage;

    public VokolMessage getUserMessage() {
        return userMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void parse(String response) {

        // Clearing both fields first means nothing from an earlier call survives into this one.
        this.errorMessage = null;
        this.userMessage = null;

        // Unlike the feed handlers there is no per-entry catch: any missing or mistyped field
        // anywhere in the result aborts the whole parse.
        try {

            // extract the json into an object
            JSONObject jsonObj = new JSONObject(response);

            // get success flag
            String successStr = jsonObj.getString(TAG_SUCCESS);

            boolean success = Utils.isStringEqual(successStr, "true");

            if (success) {

                // result has to be a single JSON object here, not an array as in the message feed.
                JSONObject jsonMessage = jsonObj.getJSONObject(TAG_RESULT);

                // fetching all the tags in the message object
                int messageId = jsonMessage.getInt(TAG_ID);
                int recipientId = jsonMessage.getInt(TAG_RECIPIENT_ID);
                String sentAt = jsonMessage.getString(TAG_SENT_AT);
                String message = jsonMessage.getString(TAG_MESSAGE);

                // fetching the sender node
                JSONObject jsonSender = jsonMessage
                        .getJSONObject(TAG_SENDER);
                int senderId = jsonSender.getInt(TAG_ID);
                String firstName = jsonSender.getString(TAG_FIRST_NAME);
                String lastName = jsonSender.getString(TAG_LAST_NAME);
                String title = jsonSender.getString(TAG_TITLE);
                String company = jsonSender.getString(TAG_COMPANY);
                String description = jsonSender
                        .getString(TAG_DESCRIPTION);
                String contact = jsonSender.getString(TAG_CONTACT);
                String imageUrl = jsonSender.getString(TAG_IMAGE_URL);
                String share = jsonSender.getString(TAG_SHARE);

                // Get the interest list
                JSONArray jsonInterestArr = jsonSender
                        .getJSONArray(TAG_INTEREST_CSV);

                // Joins interest ids with commas: ["4","9"] gives "4" after the first step and
                // "4,9" after the second; an empty array keeps "".
                String interests = "";
                if (jsonInterestArr != null) {
                    for (int s = 0; s < jsonInterestArr.length(); s++) {
                        String interestId = jsonInterestArr.getString(s);
                        if (Utils.isStringEmpty(interests)) {
                            interests = interestId;
                        } else {
                            interests += ("," + interestId);
                        }
                    }
                }

                // create the sender object
                VokolUser vokolUser = new VokolUser(senderId,
                        firstName, lastName, title, company,
                        description, contact, imageUrl, share,
                        interests);

                // Reached only when every field above was read, so a non-null userMessage means
                // the whole result parsed.
                userMessage = new VokolMessage(messageId, vokolUser,
                        recipientId, sentAt, message);

            } else {
                // determine the error message
                errorMessage = jsonObj.getString(TAG_MESSAGE);
            }

        } catch (Exception e) {
            // Exceptions are only printed and no error text is set, so after a malformed response
            // both getUserMessage and getErrorMessage return null.
            e.printStackTrace();
        }
    }
}
