/*
 * Lets code that holds a US state abbreviation show the full name, through one static factory that
 * fills and returns a map.
 */
package com.cyrolin.vokol.android.util;

import java.util.HashMap;
import java.util.Map;

/**
 * US state abbreviations.
 */
public class StateUtils {
    /**
     * Maps each two-letter abbreviation of the 50 states and DC to its name, e.g. "NY" to
     * "New York".
     */
    public static Map<String, String> createMap() {
        // A new HashMap is built on every call, so each caller owns a separate mutable copy and
        // changes to it affect no other caller. Each call rebuilds all 51 entries, so callers that
        // look up often should keep the result.
        Map<String, String> map = new HashMap<String, String>();
        map.put("AL", "Alabama");
        map.put("AK", "Alaska");
        map.put("AZ", "Arizona");
        map.put("AR", "Arkansas");
        map.put("CA", "California");
        map.put("CO", "Colorado");
        map.put("CT", "Connecticut");
        map.put("DE", "Delaware");
        // DC is placed by its name, not its code. HashMap keeps no insertion order, so iterating
        // the result does not follow this sequence.
        map.put("DC", "District of Columbia");
        map.put("FL", "Florida");
        map.put("GA", "Georgia");
        map.put("HI", "Hawaii");
        map.put("ID", "Idaho");
        map.put("IL", "Illinois");
        map.put("IN", "Indiana");
        map.put("IA", "Iowa");
        map.put("KS", "Kansas");
        map.put("KY", "Kentucky");
        map.put("LA", "Louisiana");
        map.put("ME", "Maine");
        map.put("MD", "Maryland");
        map.put("MA", "Massachusetts");
        map.put("MI", "Michigan");
        map.put("MN", "Minnesota");
        map.put("MS", "Mississippi");
        map.put("MO", "Missouri");
        map.put("MT", "Montana");
        map.put("NE", "Nebraska");
        map.put("NV", "Nevada");
        map.put("NH", "New Hampshire");
        map.put("NJ", "New Jersey");
        map.put("NM", "New Mexico");
        map.put("NY", "New York");
        map.put("NC", "North Carolina");
        map.put("ND", "North Dakota");
        map.put("OH", "Ohio");
        map.put("OK", "Oklahoma");
        map.put("OR", "Oregon");
        map.put("PA", "Pennsylvania");
        map.put("RI", "Rhode Island");
        map.put("SC", "South Carolina");
        map.put("SD", "South Dakota");
        map.put("TN", "Tennessee");
        map.put("TX", "Texas");
        map.put("UT", "Utah");
        map.put("VT", "Vermont");
        map.put("VA", "Virginia");
        map.put("WA", "Washington");
        map.put("WV", "West Virginia");
        map.put("WI", "Wisconsin");
        map.put("WY", "Wyoming");
        // Keys match exactly, so get("ny") or get(" NY") returns null, and callers must trim and
        // upper-case input first. Every key is distinct, so no put overwrites another.
        return map;
    }
}
