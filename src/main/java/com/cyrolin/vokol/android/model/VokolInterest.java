package com.cyrolin.vokol.android.model;

/**
 * An interest a user can pick; users refer to interests by name.
 */
public class VokolInterest {
    private int dbId;
    private String name;

    /**
     * Fixed at construction; only name can be read back.
     */
    public VokolInterest(int dbId, String name) {
        this.dbId = dbId;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
