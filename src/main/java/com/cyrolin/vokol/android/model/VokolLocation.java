/*
 * Mutable data holder for one nearby business, built empty or through the full constructor and
 * changed through setters. Most fields are strings, while zip, lat and lon are boxed so that a
 * missing value can stay null. LocationUtils reads the name, phone, lat and lon to decide which
 * dialog options to offer.
 */
package com.cyrolin.vokol.android.model;

/**
 * A local business near the conference. zip, lat and lon are boxed and may be null.
 */
public class VokolLocation {
    private int id;
    private String name;
    private String category;
    /**
     * Kept as text, so any numeric form or missing value is left to the caller.
     */
    private String rating;
    private String address;
    private String city;
    private String state;
    /**
     * Boxed so that a missing zip stays null; unboxing a null into an int would throw
     * NullPointerException.
     */
    private Integer zip;
    private String phone;
    /**
     * When either lat or lon is null, LocationUtils.launchLocationOptions drops both the
     * show-on-map and directions options.
     */
    private Double lat;
    private Double lon;

    /**
     * Leaves id at 0 and every other field null.
     */
    public VokolLocation() {
    }

    public VokolLocation(int id, String name, String category, String rating, String address,
            String city, String state, Integer zip, String phone, Double lat, Double lon) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.rating = rating;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.phone = phone;
        this.lat = lat;
        this.lon = lon;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getZip() {
        return zip;
    }

    public void setZip(Integer zip) {
        this.zip = zip;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        // Boxed values print as null when missing, for example zip=null, lat=null.
        return "VokolLocation{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", rating='" + rating + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", zip=" + zip +
                ", phone='" + phone + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
