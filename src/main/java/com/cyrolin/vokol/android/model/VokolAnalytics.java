/*
 * Plain data holder for one analytics entry that belongs to a conference through conferenceId,
 * filled either through the full constructor or field by field through the setters, and printable
 * for logs with toString.
 */
package com.cyrolin.vokol.android.model;

/**
 * Google Analytics tracker settings for a conference; ua is the tracking id.
 */
public class VokolAnalytics {
    private int id;
    private int conferenceId;
    private String ua;
    /**
     * Stored exactly as given; nothing in this class acts on the flag, so callers decide what an
     * inactive entry means.
     */
    private boolean active;
    private String description;

    /**
     * Leaves the ints at 0, active false and the strings null until the setters run.
     */
    public VokolAnalytics() {
    }

    public VokolAnalytics(int id, int conferenceId, String ua, boolean active, String description) {
        this.id = id;
        this.conferenceId = conferenceId;
        this.ua = ua;
        this.active = active;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and show as null when unset.
        return "VokolAnalytics{" +
                "id=" + id +
                ", conferenceId=" + conferenceId +
                ", ua='" + ua + '\'' +
                ", active=" + active +
                ", description='" + description + '\'' +
                '}';
    }
}
