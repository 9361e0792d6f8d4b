/*
 * Holds one conference's settings as a mutable bean: display name, social handles, image and page
 * URLs, an about text, a VokolTheme of colours and a list of VokolStyle text styles. Every field
 * starts at its default (0 or null) and is filled only through setters, so callers must cope with
 * nulls until each setter has run.
 */
package com.cyrolin.vokol.android.model;

import java.util.List;

public class VokolConference {
    private int id;
    private String name;
    private String twitterName;
    private List<String> twitterHashTags;
    private String instagram;
    private String exhibitorMapUrl;
    private String logoUrl;
    private String iconUrl;
    private String splashUrl;
    private String aboutUrl;
    private String aboutDescription;
    /**
     * The theme is held by reference, and a null theme means none has been set yet.
     */
    private VokolTheme theme;
    /**
     * Because VokolStyle.equals compares only styleName, contains, indexOf and remove on this list
     * match a style by its name alone, whatever its font settings.
     */
    private List<VokolStyle> styles;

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

    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    public List<String> getTwitterHashTags() {
        return twitterHashTags;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list show up here; setStyles works the same way.
     */
    public void setTwitterHashTags(List<String> twitterHashTags) {
        this.twitterHashTags = twitterHashTags;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getExhibitorMapUrl() {
        return exhibitorMapUrl;
    }

    public void setExhibitorMapUrl(String exhibitorMapUrl) {
        this.exhibitorMapUrl = exhibitorMapUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getAboutDescription() {
        return aboutDescription;
    }

    public void setAboutDescription(String aboutDescription) {
        this.aboutDescription = aboutDescription;
    }

    public VokolTheme getTheme() {
        return theme;
    }

    public void setTheme(VokolTheme theme) {
        this.theme = theme;
    }

    public List<VokolStyle> getStyles() {
        return styles;
    }

    public void setStyles(List<VokolStyle> styles) {
        this.styles = styles;
    }

    /**
     * Builds a debug string from every field in declaration order; null fields print as null, and
     * theme and styles print through their own toString, so each VokolStyle entry lists its name,
     * caps flag, size, font URL and colour.
     */
    @Override
    public String toString() {
        return "VokolConference{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", twitterName='" + twitterName + '\'' +
                ", twitterHashTags=" + twitterHashTags +
                ", instagram='" + instagram + '\'' +
                ", exhibitorMapUrl='" + exhibitorMapUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", splashUrl='" + splashUrl + '\'' +
                ", aboutUrl='" + aboutUrl + '\'' +
                ", aboutDescription='" + aboutDescription + '\'' +
                ", theme=" + theme +
                ", styles=" + styles +
                '}';
    }
}
