/*
 * Plain holder for one conference day with its id, display name and date text, built empty or
 * through the full constructor.
 */
package com.cyrolin.vokol.android.model;

/**
 * A conference day; dateTime is text in the form "yyyy-MM-dd HH:mm:ss".
 */
public class VokolDay {
    private int id;
    private String name;
    /**
     * Kept as a raw string; no parsing or format check happens here, so text in any other form
     * passes through unchanged.
     */
    private String dateTime;

    public VokolDay() {
    }

    public VokolDay(int id, String name, String dateTime) {
        this.id = id;
        this.name = name;
        this.dateTime = dateTime;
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

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        return "VokolDay{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", dateTime='" + dateTime + '\'' +
                '}';
    }
}
