/*
 * Turns a JSON interest-feed response into a list of VokolInterest objects plus an optional server
 * error text. Call parse first; the getters then return what that call left, and each parse
 * replaces both results. Entries that cannot be read are logged and dropped, so the list may be
 * shorter than the result array.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolInterest;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolInterestFeedJSONHandler {

	private static final String TAG = "VokolInterestFeedJSONHandler";

	// tags
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_RESULT = "result";
	
	private static final String TAG_ID = "id";
	private static final String TAG_NAME = "name";
	

	private ArrayList<VokolInterest> interestList;
	private String errorMessage;

	public ArrayList<VokolInterest> getInterestList() {
		return interestList;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void parse(String response) {

		// Both outputs are reset up front, so a response that fails to parse leaves an empty list
		// and a null error rather than data from a previous call.
		this.errorMessage = null;
		this.interestList = new ArrayList<VokolInterest>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successValue = jsonObj.getString(TAG_SUCCESS);
			if (Utils.isStringEqual(successValue, "true")) {

				// get the result, only parsed when it is a JSONArray
				Object object = jsonObj.get(TAG_RESULT);

				// result present
				if (object != null
						&& object.getClass().equals(JSONArray.class)) {

					JSONArray jsonInterestArr = jsonObj
							.getJSONArray(TAG_RESULT);

					// looping through all interest nodes
					for (int i = 0; i < jsonInterestArr.length(); i++) {

						VokolInterest interest = null;

						try {

							JSONObject jsoninterest = jsonInterestArr
									.getJSONObject(i);

							// fetching all the tags
							int id = jsoninterest.getInt(TAG_ID);
							String name = jsoninterest.getString(TAG_NAME);

							// create the interest object
							interest = new VokolInterest(id, name);

						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}

						// add interest object
						if (interest != null) {
							this.interestList.add(interest);
						}
					}
				}

			} else {
				// error message
				this.errorMessage = jsonObj.getString(TAG_MESSAGE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}
}
