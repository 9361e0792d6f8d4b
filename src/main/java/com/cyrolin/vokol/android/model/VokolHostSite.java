/*
 * Read-only record of a saved host site: all five values are fixed by the constructor, and there
 * are no setters.
 */
package com.cyrolin.vokol.android.model;

/**
 * A host site saved in the local database.
 */
public class VokolHostSite {
    /**
     * Separate from siteNumber; the two ints are stored independently and never compared here.
     */
    private int dbId;
    private int siteNumber;
    private String name;
    private String city;
    private String state;

    public VokolHostSite(int dbId, int siteNumber, String name, String city, String state) {
        this.dbId = dbId;
        this.siteNumber = siteNumber;
        this.name = name;
        this.city = city;
        this.state = state;
    }

    public int getDbId() {
        return dbId;
    }

    public int getSiteNumber() {
        return siteNumber;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}
