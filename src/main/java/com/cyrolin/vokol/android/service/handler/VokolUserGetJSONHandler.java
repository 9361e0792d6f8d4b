/*
 * Turns a JSON response string into either a VokolUser or a server error message. The caller runs
 * parse and then reads getUser or getErrorMessage. When success is "true", the fields of the
 * result object are copied into a new VokolUser, and its interest array is flattened into one
 * comma-separated string. Otherwise the message text is kept instead.
 */
package com.cyrolin.vokol.android.service.handler;

import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class VokolUserGetJSONHandler {

    private static final String TAG = "VokolUserGetJSONHandler";
    private static final String TAG_ID = "id";
    private static final String TAG_FIRST_NAME = "first_name";
    private static final String TAG_LAST_NAME = "last_name";
    private static final String TAG_COMPANY = "company";
    private static final String TAG_TITLE = "title";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_CONTACT = "contact";
    private static final String TAG_SHARE = "share";
    private static final String TAG_IMAGE_URL = "image_url";
    private static final String TAG_INTEREST_CSV = "interest_list";
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_RESULT = "result";

    /**
     * Set only by a successful parse.
     */
    private VokolUser user;
    private String errorMessage;

    public VokolUser getUser() { return user; }
    public String getErrorMessage() { return errorMessage; }

    public void parse(String jsonStr) {
        // Cleared first so that a message from an earlier call does not outlive this one.
        errorMessage = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // org.json's getString turns a JSON boolean into its text, so both true and "true"
            // count as success. Any other value, such as false or "yes", takes the error branch.
            boolean valid = Utils.isStringEqual(jsonObj.getString(TAG_SUCCESS), "true");

            if(valid) {
                JSONObject jsonUser = jsonObj.getJSONObject(TAG_RESULT);
                int id = jsonUser.getInt(TAG_ID);
                String firstName = jsonUser.getString(TAG_FIRST_NAME);
                String lastName = jsonUser.getString(TAG_LAST_NAME);
                String title = jsonUser.getString(TAG_TITLE);
                String company = jsonUser.getString(TAG_COMPANY);
                String description = jsonUser.getString(TAG_DESCRIPTION);
                String contact = jsonUser.getString(TAG_CONTACT);
                // A JSON null image URL is stored as an empty string, not as text from getString.
                String imageUrl = jsonUser.isNull(TAG_IMAGE_URL)?"":jsonUser.getString(TAG_IMAGE_URL);
                String share = jsonUser.getString(TAG_SHARE);
                String interests = "";

                // The interests are joined in array order, so ["golf","chess","art"] becomes
                // "golf,chess,art". An empty array leaves the string empty.
                JSONArray interestListArray = jsonUser.getJSONArray(TAG_INTEREST_CSV);
                if (interestListArray != null) {
                    for (int i = 0; i < interestListArray.length(); i++) {
                        String interest = interestListArray.getString(i);
                        // The first interest starts the string, so there is no leading comma.
                        if (Utils.isStringEmpty(interests)) {

                            interests = interest;
                        } else {
                            interests = interests+","+interest;
                        }
                    }
                }


                user = new VokolUser(id, firstName, lastName, title, company, description, contact, imageUrl, share, interests);

            } else {
                errorMessage = jsonObj.getString(TAG_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
