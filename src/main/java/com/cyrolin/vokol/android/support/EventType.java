/*
 * Maps an event type string to a constant, and toString gives that string back.
 */
package com.cyrolin.vokol.android.support;

public enum EventType {

    workshop("workshop"),
    unknown("unknown");

    private String type;
    private EventType(String type) {
        this.type = type;
    }

    /**
     * The match is exact and case-sensitive, so "Workshop" or null gives unknown.
     */
    public static EventType fromString(String name) {
        for (EventType entry : EventType.values()) {
            if(entry.type.equals(name)) {
                return entry;
            }
        }
        return unknown;
    }

    @Override
    public String toString() {
        return type;
    }
}
