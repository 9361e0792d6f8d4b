/*
 * Parses the reply to a poll update into one VokolPoll and a list of VokolPollAnswer; here result
 * is a single poll object with its answers. parse sets the error text and answer list fresh each
 * time and then fills them. getPoll, getListAnswer and getErrorMessage report the result.
 */
package com.cyrolin.vokol.android.service.handler;

import android.util.Log;

import com.cyrolin.vokol.android.model.VokolPoll;
import com.cyrolin.vokol.android.model.VokolPollAnswer;
import com.cyrolin.vokol.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolPollUpdateJSONHandler {

	private static final String TAG = "VokolPollUpdateJSONHandler";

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


	private VokolPoll poll;
	private List<VokolPollAnswer> listAnswer;
	private String errorMessage;

	public VokolPoll getPoll() {
		return poll;
	}

	public List<VokolPollAnswer> getListAnswer() {
		return listAnswer;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void parse(String response) {

		// poll is not reset here, so after an unsuccessful or failed parse getPoll still returns
		// the poll from an earlier call, or null if there was none.
		this.errorMessage = null;
		this.listAnswer = new ArrayList<VokolPollAnswer>();

		try {

			// extract the json into an object
			JSONObject jsonObj = new JSONObject(response);

			// get success flag
			String successValue = jsonObj.getString(TAG_SUCCESS);
			if (Utils.isStringEqual(successValue, "true")) {

				// get the result
				JSONObject jsonObject = jsonObj.getJSONObject(TAG_RESULT);

					// fetching all the tags
						int id = jsonObject.getInt(TAG_ID);
						String title = jsonObject.getString(TAG_TITLE);
						String subtitle = jsonObject.getString(TAG_SUBTITLE);
						String question = jsonObject.getString(TAG_QUESTION);
						String response_text = jsonObject.getString(TAG_RESPONSE_TEXT);
						String response_subtext = jsonObject.getString(TAG_RESPONSE_SUBTEXT);
						String count = jsonObject.getString(TAG_COUNT);

						// create the poll object
						this.poll = new VokolPoll(id, title, subtitle, question, response_text, response_subtext, "", count);

						// create the answer list
						this.listAnswer = new ArrayList<VokolPollAnswer>();
						
						// fetch the answer list
						JSONArray jsonAnswerArr = jsonObject.getJSONArray(TAG_POLL_ANSWERS);
						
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
							
						// Answers that failed to parse stay null and are left out; the rest keep
						// their order from the array.
						if(pollAnswer != null){
							this.listAnswer.add(pollAnswer);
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
