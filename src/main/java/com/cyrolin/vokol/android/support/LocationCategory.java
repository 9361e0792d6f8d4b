/*
 * Location categories, each paired with the display string used to look it up. Lookup compares
 * that string exactly, and anything that does not match gives Unknown.
 */
package com.cyrolin.vokol.android.support;

public enum LocationCategory {

    ADA("ADA"),
    ADADropoff("ADA Drop-off"),
    Air1("Air1"),
    American("American"),
    ASL("ASL"),
    Bathroom("Bathroom"),
    Beer("Beer"),
    Brewery("Brewery"),
    Cafe("Cafe"),
    Chinese("Chinese"),
    Coffee("Coffee"),
    Compassion("Compassion"),
    Concessions("Concessions"),
    Distillery("Distillery"),
    Donors("Donors"),
    Drinks("Drinks"),
    FirstAid("First Aid"),
    French("French"),
    Garage("Garage"),
    Indian("Indian"),
    InformationBooth("Information Booth"),
    Italian("Italian"),
    Japanese("Japanese"),
    KLove("K Love"),
    Lodging("Lodging"),
    Media("Media"),
    Mediterranean("Mediterranean"),
    Merch("Merch"),
    Mexican("Mexican"),
    ONECampaign("ONE Campaign"),
    /**
     * The lookup string here is "Point of Interest", not "POI".
     */
    POI("Point of Interest"),
    Partners("Partners"),
    Prayer("Prayer"),
    Research("Research"),
    Restaurant("Restaurant"),
    SandwichAndBakery("Sandwich and Bakery"),
    Seafood("Seafood"),
    Spanish("Spanish"),
    Stage("Stage"),
    Steakhouse("Steakhouse"),
    Tent("Tent"),
    Tram("Tram"),
    Thai("Thai"),
    VolunteerCheckIn("Volunteer Check In"),
    Unknown("Unknown");

    private String categoryString;
    LocationCategory(String categoryString) { this.categoryString = categoryString; }

    /**
     * The comparison is against the display strings, not the constant names, and is
     * case-sensitive. So "First Aid" gives FirstAid, while "FirstAid", "first aid", null or "" all
     * give Unknown.
     */
    public static LocationCategory fromString(String name) {
        if(name != null && !name.isEmpty()) {
            for (LocationCategory entry : LocationCategory.values()) {
                if(entry.getStringValue().equals(name)) {
                    return entry;
                }
            }
        }
        return Unknown;
    }

    public String getStringValue() {
        return categoryString;
    }
}
