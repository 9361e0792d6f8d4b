package com.cyrolin.vokol.android.model;

/**
 * An attendee profile. share is "1" for a public profile and "0" for a private one; interestCsv
 * joins interest names with commas.
 */
public class VokolUser {
    private int dbId;
    private String firstName;
    private String lastName;
    private String title;
    private String company;
    private String description;
    /**
     * The user's twitter handle.
     */
    private String contact;
    private String imageUrl;
    /**
     * The only field with a setter; the rest are fixed by the constructor.
     */
    private String share;
    private String interestCsv;

    public VokolUser() {
    }

    public VokolUser(int dbId, String firstName, String lastName, String title, String company,
            String description, String contact, String imageUrl, String share, String interestCsv) {
        this.dbId = dbId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.company = company;
        this.description = description;
        this.contact = contact;
        this.imageUrl = imageUrl;
        this.share = share;
        this.interestCsv = interestCsv;
    }

    /**
     * A new user with the same field values, so edits to it leave this one alone.
     */
    public VokolUser copyMe() {
        // Copies field by field; the Strings are shared, which is enough since they are immutable
        // and setShare on the copy only rebinds the copy's field.
        return new VokolUser(dbId, firstName, lastName, title, company, description, contact,
                imageUrl, share, interestCsv);
    }

    public int getDbId() {
        return dbId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getDescription() {
        return description;
    }

    public String getContact() {
        return contact;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getInterestCsv() {
        return interestCsv;
    }
}
