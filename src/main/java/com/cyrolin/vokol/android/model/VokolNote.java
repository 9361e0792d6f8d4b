/*
 * Pairs a user's note text with its stored id; both come through the single constructor and can be
 * replaced by the setters.
 */
package com.cyrolin.vokol.android.model;

/**
 * User Note Model
 */
public class VokolNote {
    private int dbId;
    private String note;
    
    public VokolNote(int dbId, String note) {
        this.dbId = dbId;
        this.note = note;
    }

    public int getDbId() {
        return dbId;
    }

    public String getNote() {
        return note;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
