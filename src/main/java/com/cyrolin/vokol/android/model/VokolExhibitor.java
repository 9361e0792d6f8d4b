/*
 * Mutable data holder for one exhibitor, built only through the implicit no-argument constructor
 * and filled field by field through the setters. Apart from the int id, every field is a string,
 * and toString prints them all for logs.
 */
package com.cyrolin.vokol.android.model;

/**
 * An exhibitor with its booth and contact details; tags and searchables are plain text.
 */
public class VokolExhibitor {
    private int id;
    private String name;
    /**
     * Held as text rather than a number, so values with letters or leading zeros stay exactly as
     * given.
     */
    private String boothNumber;
    private String phone;
    private String email;
    private String exhibitorUrl;
    private String logoUrl;
    /**
     * Both tags and searchables are single strings; this class neither splits nor checks their
     * contents.
     */
    private String tags;
    private String searchables;

    /**
     * With no explicit constructor, a new exhibitor starts with id 0 and every string null until
     * its setter is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoothNumber() {
        return boothNumber;
    }

    public void setBoothNumber(String boothNumber) {
        this.boothNumber = boothNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExhibitorUrl() {
        return exhibitorUrl;
    }

    public void setExhibitorUrl(String exhibitorUrl) {
        this.exhibitorUrl = exhibitorUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSearchables() {
        return searchables;
    }

    public void setSearchables(String searchables) {
        this.searchables = searchables;
    }

    @Override
    public String toString() {
        // Unset strings print as null inside the quotes, for example phone='null'.
        return "VokolExhibitor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", boothNumber='" + boothNumber + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", exhibitorUrl='" + exhibitorUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", tags='" + tags + '\'' +
                ", searchables='" + searchables + '\'' +
                '}';
    }
}
