/*
 * Holds one poll as plain values: its stored id, title and subtitle, the question, a response text
 * with its subtext, the answers as one string, and a count. Nothing here parses or checks these
 * values, and the only constructor takes all eight, so a poll cannot be built empty and filled in
 * later.
 */
package com.cyrolin.vokol.android.model;

public class VokolPoll {
    private int dbId;
    private String title;
    private String subTitle;
    private String question;
    private String responseText;
    private String responseSubtext;
    /**
     * The answers stay a single string; this class never splits it into separate answers.
     */
    private String pollAnswerCsv;
    /**
     * The count is stored as a String, so callers must parse it before doing arithmetic or
     * comparing sizes.
     */
    private String count;
    
    public VokolPoll(int dbId, String title, String subTitle, String question,
            String responseText, String responseSubtext, String pollAnswerCsv,
            String count) {
        // Calls Object's constructor, which Java would also do implicitly, so it adds no
        // behaviour.
        super();
        this.dbId = dbId;
        this.title = title;
        this.subTitle = subTitle;
        this.question = question;
        this.responseText = responseText;
        this.responseSubtext = responseSubtext;
        this.pollAnswerCsv = pollAnswerCsv;
        this.count = count;
    }

    public int getDbId() {
        return dbId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getQuestion() {
        return question;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getResponseSubtext() {
        return responseSubtext;
    }

    public String getPollAnswerCsv() {
        return pollAnswerCsv;
    }

    public String getCount() {
        return count;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setResponseSubtext(String responseSubtext) {
        this.responseSubtext = responseSubtext;
    }

    public void setPollAnswerCsv(String pollAnswerCsv) {
        this.pollAnswerCsv = pollAnswerCsv;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
