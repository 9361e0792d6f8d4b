/*
 * Endpoint root and conference id that the services concatenate into request URLs and parameters.
 */
package com.cyrolin.vokol.android.service;

public class ApiConstants  {
    public static final String BASE_URL = "https://api.conference-service.example/index.php/api/";
    public static final String CONFERENCE_ID = "22";
}
