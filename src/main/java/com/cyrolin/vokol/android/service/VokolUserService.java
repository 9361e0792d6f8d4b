/*
 * Sends profile edits for one user to the server and returns the user the server sends back.
 * updateUser reads the fields from a Bundle, builds a JSON body and sends it with PUT and a
 * device-id header through BaseService's RestTemplate. Only an HTTP 200 reply with a non-empty
 * body is parsed with VokolUserGetJSONHandler. Any other outcome, including any exception, yields
 * null.
 */
package com.cyrolin.vokol.android.service;

import android.os.Bundle;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolUser;
import com.cyrolin.vokol.android.model.wrappers.ApiResultWrapper;
import com.cyrolin.vokol.android.service.handler.VokolUserGetJSONHandler;
import com.cyrolin.vokol.android.util.Utils;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;

@Singleton
public class VokolUserService extends BaseService {

    @Inject
    public VokolUserService(Vokol applicationContext) {
        super(applicationContext);
    }

    public VokolUser updateUser(Bundle extras) {
        VokolUser ret = null;

        try{
            // Keys missing from the Bundle come back as null; a null Bundle throws here, and the
            // method then returns null.
            String user_id = extras.getString("id");
            String firstName = extras.getString("first_name");
            String lastName = extras.getString("last_name");
            String email = extras.getString("contact");
            String title = extras.getString("title");
            String company = extras.getString("company");
            String companyDescription = extras.getString("description");

            JSONObject jsonProfile = new JSONObject();
            // org.json removes a key when its value is null, so absent extras are left out of the
            // body rather than sent as null.
            jsonProfile.put("id", user_id);
            jsonProfile.put("first_name", firstName);
            jsonProfile.put("last_name", lastName);
            jsonProfile.put("contact", email);
            jsonProfile.put("title", title);
            jsonProfile.put("company", company);
            jsonProfile.put("description", companyDescription);
            jsonProfile.put("share", extras.getString("share"));

            String host_site_id = extras.getString("host_site_id");
            // host_site_id is added only when Utils.isStringEmpty reports it is not empty.
            if (!Utils.isStringEmpty(host_site_id)) {
                jsonProfile.put("host_site_id", host_site_id);
            }

            // Add Interest
            String interest_list = extras.getString("interest_list");
            if(interest_list!=null){
                // A failure while building the array only leaves interest_list out; the rest of
                // the profile is still sent.
                try{
                    // split drops trailing empty pieces, so "3,5," gives ["3","5"] while "3,,5"
                    // keeps an empty string in the middle; the pieces are sent as strings.
                    String[] array = interest_list.split(",");
                    JSONArray jsonArray = new JSONArray(Arrays.asList(array));
                    jsonProfile.put("interest_list", jsonArray);
                } catch (Exception e){
                    // The interest list is left out if it cannot be added
                }
            }

            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.add("device-id", Utils.getUdid(getVokol()));
            requestHeaders.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<String> entity = new HttpEntity<String>(jsonProfile.toString(), requestHeaders);
            // user_id appears both in this path and as the body's id field.
            final String updateUserURL = "https://api.sample-host.example/index.php/api/update/user/"+user_id;
            ResponseEntity<String> response = getRestTemplate().exchange(updateUserURL, HttpMethod.PUT, entity, String.class);

            HttpStatus status = response.getStatusCode();
            String userJson = response.getBody();
            // HttpStatus is an enum, so == compares constants; a 200 reply with an empty body
            // still returns null.
            if(status == HttpStatus.OK && !StringUtils.isEmpty(userJson)) {
                VokolUserGetJSONHandler parser = new VokolUserGetJSONHandler();
                parser.parse(userJson);

                ret = parser.getUser();
            }
        } catch (Exception e) {
            // Errors are only printed; callers see a null return and get no message.
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected ApiResultWrapper fetchWrapper() {
        // No wrapper is supplied here; this service does its work in updateUser.
        return null;
    }
}
