/*
 * Carries a conference's colour scheme as six strings, a base, dark and light shade for each of a
 * primary and an accent colour. The strings are stored as given with no format check, and with no
 * constructor declared every colour stays null until its setter runs.
 */
package com.cyrolin.vokol.android.model;

public class VokolTheme {
    /**
     * The three primary fields and the three accent fields below follow the same base, dark, light
     * pattern, each with its own getter and setter.
     */
    private String colorPrimary;
    private String colorPrimaryDark;
    private String colorPrimaryLight;

    private String colorAccent;
    private String colorAccentDark;
    private String colorAccentLight;

    public String getColorPrimary() {
        return colorPrimary;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public void setColorPrimaryDark(String colorPrimaryDark) {
        this.colorPrimaryDark = colorPrimaryDark;
    }

    public String getColorPrimaryLight() {
        return colorPrimaryLight;
    }

    public void setColorPrimaryLight(String colorPrimaryLight) {
        this.colorPrimaryLight = colorPrimaryLight;
    }

    public String getColorAccent() {
        return colorAccent;
    }

    public void setColorAccent(String colorAccent) {
        this.colorAccent = colorAccent;
    }

    public String getColorAccentDark() {
        return colorAccentDark;
    }

    public void setColorAccentDark(String colorAccentDark) {
        this.colorAccentDark = colorAccentDark;
    }

    public String getColorAccentLight() {
        return colorAccentLight;
    }

    public void setColorAccentLight(String colorAccentLight) {
        this.colorAccentLight = colorAccentLight;
    }

    /**
     * Lists all six colours in declaration order; unset colours print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "VokolTheme{" +
                "colorPrimary='" + colorPrimary + '\'' +
                ", colorPrimaryDark='" + colorPrimaryDark + '\'' +
                ", colorPrimaryLight='" + colorPrimaryLight + '\'' +
                ", colorAccent='" + colorAccent + '\'' +
                ", colorAccentDark='" + colorAccentDark + '\'' +
                ", colorAccentLight='" + colorAccentLight + '\'' +
                '}';
    }
}
