/*
 * Describes a named text style: whether text is forced to capitals, a font size, the URL of a font
 * file and a font colour as a string. Equality and hashing use only styleName, so two styles with
 * the same name count as one however their font settings differ.
 */
package com.cyrolin.vokol.android.model;

public class VokolStyle {
    private String styleName;
    private boolean forceCaps;
    private float fontSize;
    private String fontFileUrl;
    private String fontColor;

    public VokolStyle() {
    }

    public VokolStyle(String styleName, boolean forceCaps, float fontSize, String fontFileUrl, String fontColor) {
        this.styleName = styleName;
        this.forceCaps = forceCaps;
        this.fontSize = fontSize;
        this.fontFileUrl = fontFileUrl;
        this.fontColor = fontColor;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isForceCaps() {
        return forceCaps;
    }

    public void setForceCaps(boolean forceCaps) {
        this.forceCaps = forceCaps;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontFileUrl() {
        return fontFileUrl;
    }

    public void setFontFileUrl(String fontFileUrl) {
        this.fontFileUrl = fontFileUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * styleName must be set on this object before comparing, since a null name throws
     * NullPointerException; the no-arg constructor leaves it null.
     */
    @Override
    public boolean equals(Object o) {
        if (null != o && o instanceof  VokolStyle) {
            VokolStyle style = (VokolStyle) o;
            return this.styleName.equals(style.styleName);
        }else{
            return false;
        }
    }

    /**
     * Agrees with equals by hashing only the name, so a HashSet or HashMap keeps a single style
     * per name; a null name throws NullPointerException here too.
     */
    @Override
    public int hashCode(){
        return this.styleName.hashCode();
    }

    @Override
    public String toString() {
        return "VokolStyle{" +
                "styleName='" + styleName + '\'' +
                ", forceCaps=" + forceCaps +
                ", fontSize=" + fontSize +
                ", fontFileUrl='" + fontFileUrl + '\'' +
                ", fontColor='" + fontColor + '\'' +
                '}';
    }
}
