/*
 * Turns a JSON message-feed response into VokolMessage objects, each carrying a VokolUser built
 * from its nested sender node. parse fills messageList and errorMessage, and the getters expose
 * them after it runs. A message whose fields or sender cannot be read is logged and left out,
 * while the rest are still collected.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolMessage;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolMessageFeedJSONHandler {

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

	private ArrayList<VokolMessage> messageList;
	private String errorMessage;

	public ArrayList<VokolMessage> getMessageList() {
		return messageList;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Outputs are reset before parsing, so a failed parse leaves an empty list and the exception
	 * text as the error.
	 */
	public void parse(String response) {

		this.errorMessage = null;
		this.messageList = new ArrayList<VokolMessage>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successStr = jsonObj.getString(TAG_SUCCESS);

			// The flag is read as a string and compared with "true"; any other value takes the
			// error branch.
			boolean success = Utils.isStringEqual(successStr, "true");

			if (success) {

				// result must be an array; if it is missing or of another type the exception drops
				// to the outer catch, so no message is kept.
				JSONArray jsonMsgArr = jsonObj.getJSONArray(TAG_RESULT);

				// looping through all message nodes
				for (int i = 0; i < jsonMsgArr.length(); i++) {

					// Stays null when parsing this entry throws, which is how the check below
					// decides to skip it.
					VokolMessage userMessage = null;

					try {
						JSONObject jsonMessage = jsonMsgArr.getJSONObject(i);

						// fetching all the tags in the message object
						int messageId = jsonMessage.getInt(TAG_ID);
						int recipientId = jsonMessage.getInt(TAG_RECIPIENT_ID);
						String sentAt = jsonMessage.getString(TAG_SENT_AT);
						// The same "message" key that carries the error text at the top level
						// holds the message body inside each entry.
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

						// Interest ids are joined into one comma-separated string: for
						// ["3","7","12"] the first id sets "3", then "3,7", then "3,7,12"; an
						// empty array leaves "".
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

						userMessage = new VokolMessage(messageId, vokolUser,
								recipientId, sentAt, message);
						userMessage.setSender(vokolUser);

					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}

					// add message object
					if (userMessage != null) {
						this.messageList.add(userMessage);
					}
				}

			} else {
				// determine the error message
				errorMessage = jsonObj.getString(TAG_MESSAGE);
			}

		} catch (Exception e) {
			// Nothing is logged here, only printed; callers see an empty list and the error.
			e.printStackTrace();
			errorMessage = e.toString();
		}
	}
}
