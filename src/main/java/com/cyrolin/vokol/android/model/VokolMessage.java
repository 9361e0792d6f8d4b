/*
 * Holds one direct message: its stored id, the sending VokolUser, the recipient's numeric id, the
 * send time as unparsed text and the message body. The only constructor takes all five values, and
 * setters can replace any of them afterwards.
 */
package com.cyrolin.vokol.android.model;

public class VokolMessage {
    private int dbId;
    /**
     * The sender is a full user object while the recipient is only an id, so this class gives no
     * recipient details beyond that number.
     */
    private VokolUser sender;
    private int recipientId;
    private String sentAt;
    private String message;
    
    public VokolMessage(int dbId, VokolUser sender, int recipientId, String sentAt, String message) {
        this.dbId = dbId;
        this.sender = sender;
        this.recipientId = recipientId;
        this.sentAt = sentAt;
        this.message = message;
    }

    public int getDbId() {
        return dbId;
    }

    public VokolUser getSender() {
        return sender;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public String getSentAt() {
        return sentAt;
    }

    public String getMessage() {
        return message;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setSender(VokolUser sender) {
        this.sender = sender;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public void setSentAt(String sentAt) {
        this.sentAt = sentAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
