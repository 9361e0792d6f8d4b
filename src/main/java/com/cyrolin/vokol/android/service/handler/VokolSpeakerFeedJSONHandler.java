/*
 * Parses a JSON speaker feed into a list of VokolSpeaker objects, each with its external links
 * flattened into one comma-separated string. parse resets the list and error, then fills them, and
 * the getters expose the outcome. Speakers with a missing or mistyped field are logged and dropped
 * one by one.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolSpeakerFeedJSONHandler {

	private static final String TAG = "VokolSpeakerFeedJSONHandler";

	// tags
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_RESULT = "result";

	private static final String TAG_ID = "id";
	private static final String TAG_IMAGE_URL = "image_url";
	private static final String TAG_NAME = "name";
	private static final String TAG_TITLE = "title";
	private static final String TAG_COMPANY = "company";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_EXTERNAL_LINKS = "external_links";
	private static final String TAG_TWITTER = "twitter";
	private static final String TAG_SESSION_NAME = "session_name";
	

	private ArrayList<VokolSpeaker> speakerList;
	private String errorMessage;

	public ArrayList<VokolSpeaker> getSpeakerList() {
		return speakerList;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void parse(String response) {

		this.errorMessage = null;
		this.speakerList = new ArrayList<VokolSpeaker>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successValue = jsonObj.getString(TAG_SUCCESS);
			if (Utils.isStringEqual(successValue, "true")) {

				// result must be an array; otherwise the outer catch ends the parse with an empty
				// list.
				JSONArray jsonSpeakerArr = jsonObj
						.getJSONArray(TAG_RESULT);

					// looping through all speaker nodes
					for (int i = 0; i < jsonSpeakerArr.length(); i++) {

						// Stays null if reading this entry throws, which the check below uses to
						// leave it out.
						VokolSpeaker speaker = null;

						try {

							JSONObject jsonspeaker = jsonSpeakerArr
									.getJSONObject(i);

							// fetching all the tags

							int id = jsonspeaker.getInt(TAG_ID);
							String image_url = jsonspeaker.getString(TAG_IMAGE_URL);
							String name = jsonspeaker.getString(TAG_NAME);
							String title = jsonspeaker.getString(TAG_TITLE);
							String company = jsonspeaker.getString(TAG_COMPANY);
							String description = jsonspeaker.getString(TAG_DESCRIPTION);
							String twitter = jsonspeaker.getString(TAG_TWITTER);
							String session_name = jsonspeaker.getString(TAG_SESSION_NAME);
							
							// Get the links list
							JSONArray jsonLinkArr = jsonspeaker
									.getJSONArray(TAG_EXTERNAL_LINKS);

							String links = "";
							
							// Links join with commas: ["a","b"] gives "a" then "a,b", and an empty
							// array gives "". A missing external_links makes getJSONArray throw,
							// so the speaker is skipped rather than given empty links.
							for (int j = 0; j < jsonLinkArr.length(); j++) {
								String linkUrl = jsonLinkArr.getString(j);
								if (Utils.isStringEmpty(links)) {
									links = linkUrl;
								} else {
									links += ("," + linkUrl);
								}
							}

							// create the speaker object
							speaker = new VokolSpeaker(id, image_url, name, title, company, description, links, twitter, session_name);

						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}

						// add speaker object
						if (speaker != null) {
							this.speakerList.add(speaker);
						}
					}
				

			} else {
				// error message
				this.errorMessage = jsonObj.getString(TAG_MESSAGE);
			}

		} catch (Exception e) {
			// The outer catch only prints the stack trace: a bad envelope leaves the list empty
			// and the error null, and a failure response without "message" also leaves the error
			// null.
			e.printStackTrace();
		}
	}
}
