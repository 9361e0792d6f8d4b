/*
 * Mutable holder for the about text, logo URL and link, filled through its setters and printable
 * with toString.
 */
package com.cyrolin.vokol.android.model;

/**
 * Text, logo and link shown on the about screen.
 */
public class VokolInfo {
    /**
     * All three fields start null, since only the implicit constructor exists.
     */
    private String about;
    private String logoUrl;
    private String url;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "VokolInfo{" +
                "about='" + about + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
