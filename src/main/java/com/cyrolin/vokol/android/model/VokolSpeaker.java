/*
 * Mutable holder for one speaker profile, built empty, through the full constructor, or through
 * the setters. The external links are kept only as one comma-joined string: the constructor takes
 * that string directly, while setExternalLinks builds it from a list. There is no setter that
 * takes the joined string itself. The id field serves two getter names.
 */
package com.cyrolin.vokol.android.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A speaker; urlCsv holds the external links joined with commas.
 */
public class VokolSpeaker {
    /**
     * Backs both getId and getDbId.
     */
    private int id;
    private String imageUrl;
    private String name;
    private String title;
    private String company;
    private String description;
    /**
     * Set only by the constructor or by setExternalLinks.
     */
    private String urlCsv;
    private String twitter;
    private String sessionName;

    public VokolSpeaker() {
    }

    /**
     * urlCsv is stored as given here, with no joining or splitting.
     */
    public VokolSpeaker(int id, String imageUrl, String name, String title, String company,
            String description, String urlCsv, String twitter, String sessionName) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
        this.title = title;
        this.company = company;
        this.description = description;
        this.urlCsv = urlCsv;
        this.twitter = twitter;
        this.sessionName = sessionName;
    }

    public int getId() {
        return id;
    }

    public int getDbId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the joined form; callers that need separate links must split it on commas.
     */
    public String getUrlCsv() {
        return urlCsv;
    }

    /**
     * Takes the JSON external_links array and joins it with "," into urlCsv, as the org.json
     * handler does.
     */
    public void setExternalLinks(List<String> externalLinks) {
        // A null list leaves urlCsv null; an empty list gives "" through TextUtils.join; ["a",
        // "b"] gives "a,b", with no spaces added.
        this.urlCsv = externalLinks == null ? null : TextUtils.join(",", externalLinks);
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    @Override
    public String toString() {
        return "VokolSpeaker{" +
                "id=" + id +
                ", imageUrl='" + imageUrl + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", company='" + company + '\'' +
                ", description='" + description + '\'' +
                ", urlCsv='" + urlCsv + '\'' +
                ", twitter='" + twitter + '\'' +
                ", sessionName='" + sessionName + '\'' +
                '}';
    }
}
