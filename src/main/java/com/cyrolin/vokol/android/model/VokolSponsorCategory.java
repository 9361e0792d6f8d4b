/*
 * Groups sponsors under a named category and implements VokolDisplayOrderedObject, so
 * display_order, read through getDisplay_order, gives the category's place on listings.
 * show_description is a flag stored for whatever code renders the category.
 */
package com.cyrolin.vokol.android.model;

import java.util.List;

public class VokolSponsorCategory implements VokolDisplayOrderedObject {
    private int id;
    private String name;
    private boolean show_description;
    private int display_order;
    private List<VokolSponsor> sponsors;

    public VokolSponsorCategory() {
    }

    /**
     * Takes display_order before show_description, the reverse of the field order, so positional
     * callers must pass the int third and the boolean fourth.
     */
    public VokolSponsorCategory(int id, String name, int display_order, boolean show_description, List<VokolSponsor> sponsors) {
        this.id = id;
        this.name = name;
        this.show_description = show_description;
        this.display_order = display_order;
        this.sponsors = sponsors;
    }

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

    public boolean isShow_description() {
        return show_description;
    }

    public void setShow_description(boolean show_description) {
        this.show_description = show_description;
    }

    /**
     * Implements the interface method; the snake_case name comes from VokolDisplayOrderedObject
     * and must match it exactly for the override to compile.
     */
    @Override
    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public List<VokolSponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<VokolSponsor> sponsors) {
        this.sponsors = sponsors;
    }

    @Override
    public String toString() {
        return "VokolSponsorCategory [id=" + id + ", name=" + name + ", show_description=" + show_description
                + ", display_order=" + display_order + ", sponsors=" + sponsors + "]";
    }
}
