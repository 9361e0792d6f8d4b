/*
 * Models a workshop with its id, name, location, short description, the ids of its speakers and
 * the id of a linked event. Several accessors are aliases over one field, and getSpeakerIdCsv
 * turns the speaker ids into one comma-separated string.
 */
package com.cyrolin.vokol.android.model;

import java.util.List;

public class VokolWorkshop {
    private int id;
    private String name;
    private String location;
    private List<Integer> speakerIdList;

    private int eventId;
    private String shortDescription;

    /**
     * getDbId, getId, setDbId and setId all read or write the same id field.
     */
    public int getDbId() {
        return id;
    }

    public int getId() {
        return id;
    }

    public void setDbId(int id) {
        this.id = id;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Integer> getSpeakerIdList() {
        return speakerIdList;
    }

    public void setSpeakerIdList(List<Integer> speakerIdList) {
        this.speakerIdList = speakerIdList;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    /**
     * getScheduleEventId and setScheduleEventId use the eventId field, so they always agree with
     * getEventId and setEventId.
     */
    public int getScheduleEventId() {
        return eventId;
    }

    public void setScheduleEventId(int scheduleEventId) {
        this.eventId = scheduleEventId;
    }

    /**
     * Returns null, not an empty string, when the id list is null or empty. For ids 4 and 9 the
     * loop gives "4" and then "4, 9"; a null entry appears as the text null.
     */
    public String getSpeakerIdCsv() {
        String speakerIdCsv = null;
        if (speakerIdList != null && speakerIdList.size() > 0) {
            for (int i = 0; i < speakerIdList.size(); i++) {
                speakerIdCsv = ((i > 0) ? speakerIdCsv + ", " : "") + speakerIdList.get(i);
            }
        }
        return speakerIdCsv;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public String toString() {
        return "VokolWorkshop{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", location='" + location + '\'' +
                ", speakerIdList=" + speakerIdList +
                ", eventId=" + eventId +
                ", shortDescription='" + shortDescription + '\'' +
                '}';
    }
}
