/*
 * Parses a JSON poll feed into VokolPoll objects, together with a map from each poll id, as a
 * string, to that poll's VokolPollAnswer list. parse rebuilds the list, the map and the error text
 * on every call, and the getters return them afterwards. Broken answers are dropped one by one,
 * broken polls are dropped whole, and a bad envelope leaves everything empty.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.model.VokolPollAnswer;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolPollFeedJSONHandler {

	private static final String TAG = "VokolPollFeedJSONHandler";

	// tags
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_RESULT = "result";

	private static final String TAG_ID = "id";
	private static final String TAG_TITLE = "title";
	private static final String TAG_SUBTITLE = "subtitle";
	private static final String TAG_QUESTION = "question";
	private static final String TAG_RESPONSE_TEXT = "response_text";
	private static final String TAG_RESPONSE_SUBTEXT = "response_subtext";
	private static final String TAG_COUNT = "count";
	
	private static final String TAG_POLL_ANSWERS = "poll_answers";
	private static final String TAG_TEXT = "text";


	private ArrayList<VokolPoll> pollList;
	/**
	 * Keys are String.valueOf of the poll id, so poll 7 is found under "7"; a later poll with the
	 * same id replaces the earlier list in the map.
	 */
	private Map<String, List<VokolPollAnswer>> mapPollIdToAnswerList;
	private String errorMessage;

	public ArrayList<VokolPoll> getPollList() {
		return pollList;
	}

	public Map<String, List<VokolPollAnswer>> getMapPollIdToAnswerList() {
		return mapPollIdToAnswerList;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void parse(String response) {

		this.errorMessage = null;
		this.pollList = new ArrayList<VokolPoll>();
		this.mapPollIdToAnswerList = new HashMap<String, List<VokolPollAnswer>>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successValue = jsonObj.getString(TAG_SUCCESS);
			if (Utils.isStringEqual(successValue, "true")) {

				// get the result array
				JSONArray jsonPollArr = jsonObj.getJSONArray(TAG_RESULT);

				// looping through all poll nodes
				for (int i = 0; i < jsonPollArr.length(); i++) {

					VokolPoll poll = null;
					
					try {

						JSONObject jsonPoll = jsonPollArr.getJSONObject(i);

						// fetching all the tags
						int id = jsonPoll.getInt(TAG_ID);
						String title = jsonPoll.getString(TAG_TITLE);
						String subtitle = jsonPoll.getString(TAG_SUBTITLE);
						String question = jsonPoll.getString(TAG_QUESTION);
						String response_text = jsonPoll.getString(TAG_RESPONSE_TEXT);
						String response_subtext = jsonPoll.getString(TAG_RESPONSE_SUBTEXT);
						String count = jsonPoll.getString(TAG_COUNT);

						// create the poll object
						poll = new VokolPoll(id, title, subtitle, question, response_text, response_subtext, "", count);

						// get the answer list
						List<VokolPollAnswer> answerList = new ArrayList<VokolPollAnswer>();
						// save the answer list as per poll id
						this.mapPollIdToAnswerList.put(String.valueOf(id), answerList);
						
						// fetch the answer list
						JSONArray jsonAnswerArr = jsonPoll.getJSONArray(TAG_POLL_ANSWERS);
						
						// looping through all answer nodes
						for (int j = 0; j < jsonAnswerArr.length(); j++) {

							VokolPollAnswer pollAnswer = null;
							
							try {
								JSONObject jsonAnswer = jsonAnswerArr.getJSONObject(j);

								// fetching all the tags
								int answerId = jsonAnswer.getInt(TAG_ID);
								String answerText = jsonAnswer.getString(TAG_TEXT);
								String answerResponseText = jsonAnswer.getString(TAG_RESPONSE_TEXT);
								String answerCount = jsonAnswer.getString(TAG_COUNT);

								// create VokolPollAnswer item
								pollAnswer = new VokolPollAnswer(answerId, id, answerText, answerResponseText, answerCount);
								
							} catch (Exception e) {
								Log.e(TAG, e.toString());
							}
							
						// A failed answer leaves pollAnswer null and is skipped without affecting
						// the poll's other answers.
						if(pollAnswer != null){
							answerList.add(pollAnswer);
							}
						}
						
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}

					// poll is set before the answer array is read, so a poll whose poll_answers is
					// missing or not an array is still added, with an empty answer list in the
					// map.
					if(poll != null){
						this.pollList.add(poll);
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
