/*
 * Mutable holder for one sponsor, filled through setters. The snake_case names for the logo URL
 * and display order follow the field names. It exposes its order through the
 * VokolDisplayOrderedObject interface.
 */
package com.cyrolin.vokol.android.model;

/**
 * A sponsor within a VokolSponsorCategory, listed by display_order.
 */
public class VokolSponsor implements VokolDisplayOrderedObject {
    private String name;
    private String description;
    private String url;
    /**
     * All strings start null and display_order starts at 0, since only the implicit constructor
     * exists.
     */
    private String logo_url;
    private int display_order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * Implements the ordering getter of VokolDisplayOrderedObject, so code that works on that
     * interface reads this value.
     */
    @Override
    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    @Override
    public String toString() {
        // Uses the bracket format, unlike the brace format of the other model classes.
        return "VokolSponsor [name=" + name + ", description=" + description + ", url=" + url
                + ", logo_url=" + logo_url + ", display_order=" + display_order + "]";
    }
}
