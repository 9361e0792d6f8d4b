/*
 * Mutable holder for one main menu entry, built empty, from a name alone, or filled through the
 * setters.
 */
package com.cyrolin.vokol.android.model;

/**
 * A main menu entry: a named native screen, or a url opened natively or in a web view.
 */
public class VokolMenu {
    private String name;
    private String title;
    private String url;
    /**
     * A double, so entries can be ordered by fractional values such as 1.5 between 1 and 2.
     */
    private double displayOrder;
    /**
     * Both flags start false when they are not set.
     */
    private boolean nativeUrl;
    private boolean nativeControls;

    public VokolMenu() {
    }

    /**
     * Only the name is set; title and url stay null, displayOrder is 0.0, and both flags are
     * false.
     */
    public VokolMenu(String name) {
        this.name = name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(double displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(boolean nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public boolean isNativeControls() {
        return nativeControls;
    }

    public void setNativeControls(boolean nativeControls) {
        this.nativeControls = nativeControls;
    }

    @Override
    public String toString() {
        return "VokolMenu{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", displayOrder=" + displayOrder +
                ", nativeUrl=" + nativeUrl +
                ", nativeControls=" + nativeControls +
                '}';
    }
}
