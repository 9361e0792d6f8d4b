/*
 * Holds one answer option of a poll: its stored id, the integer poll id it is linked by, the
 * answer text, a response text and a count kept as a string.
 */
package com.cyrolin.vokol.android.model;

public class VokolPollAnswer {
    private int dbId;
    private int pollId;
    private String text;
    private String responseText;
    private String count;
    
    /**
     * The empty constructor leaves both ids at 0 and all texts at null, so the object can be
     * filled field by field through setters.
     */
    public VokolPollAnswer() {
    }
    
    public VokolPollAnswer(int dbId, int pollId, String text,
            String responseText, String count) {
        this.dbId = dbId;
        this.pollId = pollId;
        this.text = text;
        this.responseText = responseText;
        this.count = count;
    }

    public int getDbId() {
        return dbId;
    }

    public int getPollId() {
        return pollId;
    }

    public String getText() {
        return text;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getCount() {
        return count;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
