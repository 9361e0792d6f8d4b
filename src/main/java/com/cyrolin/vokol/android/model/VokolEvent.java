/*
 * Models one scheduled item of a conference day, holding its id, day id, name, times, type,
 * location, short description and the speakers taking part. Times are kept as plain strings, and
 * the only derived value is a comma-separated list of speaker ids built by getSpeakerIdCsv.
 */
package com.cyrolin.vokol.android.model;

import java.util.List;

/**
 * Model for a session, speak, workshop, meal etc
 */
public class VokolEvent {
    private int id;
    private int dayId;
    private String name;
    private String startTime;
    private String endTime;
    private String type;
    private String showTime;
    private String location;
    private String shortDescription;
    private List<VokolSpeaker> speakers;
    
    public List<VokolSpeaker> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(List<VokolSpeaker> speakers) {
        this.speakers = speakers;
    }

    /**
     * getDbId and getId read the same id field, and setDbId and setId both write it, so the two
     * names are interchangeable.
     */
    public int getDbId() {
        return id;
    }
    
    public int getId() {
        return id;
    }

    public int getDayId() {
        return dayId;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Joins each speaker's id with a comma and a space: speakers with ids 3 and 7 give "3, 7", and
     * an empty list gives an empty string. The speakers list must be set first, since a null list
     * throws NullPointerException at the size check.
     */
    public String getSpeakerIdCsv() {
        String speakerIdCsv = "";
        if (speakers.size() > 0) {
            for (int i = 0; i < speakers.size(); i++) {
                // The separator is added only before the second and later ids, so the result never
                // starts or ends with a comma.
                speakerIdCsv += ((i > 0) ? ", " : "") + speakers.get(i).getId(); 
            }
        }
        return speakerIdCsv;
    }

    public void setDbId(int id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    
    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public String toString() {
        return "VokolEvent{" +
                "id=" + id +
                ", dayId=" + dayId +
                ", name='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", type='" + type + '\'' +
                ", showTime='" + showTime + '\'' +
                ", location='" + location + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", speakers=" + speakers +
                '}';
    }
}
