/*
 * Parses a JSON user feed into a list of VokolUser objects, each with its interest ids folded into
 * one comma-separated string. parse clears the list and the error before reading, then fills one
 * or the other, and the getters return that outcome. A user entry with a missing or mistyped field
 * is logged and skipped without stopping the loop.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolUserFeedJSONHandler {

	private static final String TAG = "VokolUserFeedJSONHandler";

	// tags
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_RESULT = "result";

	private static final String TAG_ID = "id";
	private static final String TAG_FIRST_NAME = "first_name";
	private static final String TAG_LAST_NAME = "last_name";
	private static final String TAG_TITLE = "title";
	private static final String TAG_COMPANY = "company";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_CONTACT = "contact";
	private static final String TAG_IMAGE_URL = "image_url";
	private static final String TAG_SHARE = "share";
	private static final String TAG_INTEREST_CSV = "interest_list";

	private ArrayList<VokolUser> userList;
	private String errorMessage;

	public ArrayList<VokolUser> getUserList() {
		return userList;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void parse(String response) {

		this.errorMessage = null;
		this.userList = new ArrayList<VokolUser>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successValue = jsonObj.getString(TAG_SUCCESS);
			// The success flag is read as a string and compared with "true"; any other value takes
			// the error branch and reads the "message" key instead.
			if (Utils.isStringEqual(successValue, "true")) {

				JSONArray jsonContactsArr = jsonObj.getJSONArray(TAG_RESULT);

				// looping through all user nodes
				for (int i = 0; i < jsonContactsArr.length(); i++) {

					VokolUser user = null;

					try {

						JSONObject jsonUser = jsonContactsArr.getJSONObject(i);

						// fetching all the tags
						int id = jsonUser.getInt(TAG_ID);
						String firstName = jsonUser.getString(TAG_FIRST_NAME);
						String lastName = jsonUser.getString(TAG_LAST_NAME);
						String title = jsonUser.getString(TAG_TITLE);
						String company = jsonUser.getString(TAG_COMPANY);
						String description = jsonUser
								.getString(TAG_DESCRIPTION);
						String contact = jsonUser.getString(TAG_CONTACT);
						String imageUrl = jsonUser.getString(TAG_IMAGE_URL);
						String share = jsonUser.getString(TAG_SHARE);

						// Get the interest list
						JSONArray jsonInterestArr = jsonUser
								.getJSONArray(TAG_INTEREST_CSV);

						// Interest ids are concatenated with commas: ["2","5"] gives "2" then
						// "2,5". A missing interest_list throws in getJSONArray and skips the
						// user, while an empty one leaves "".
						String interests = "";
						if (jsonInterestArr != null) {
							for (int s = 0; s < jsonInterestArr.length(); s++) {
								String interestId = jsonInterestArr
										.getString(s);
								if (Utils.isStringEmpty(interests)) {
									interests = interestId;
								} else {
									interests += ("," + interestId);
								}
							}
						}

						// create the user object
						user = new VokolUser(id, firstName, lastName, title,
								company, description, contact, imageUrl, share,
								interests);

					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}

					// add user object
					if (user != null) {
						this.userList.add(user);
					}
				}

			} else {
				// error message
				this.errorMessage = jsonObj.getString(TAG_MESSAGE);
			}

		} catch (Exception e) {
			// Only printed, not logged: an unreadable envelope ends with an empty list and a null
			// error, which a caller sees the same as a success with no users.
			e.printStackTrace();
		}
	}
}
