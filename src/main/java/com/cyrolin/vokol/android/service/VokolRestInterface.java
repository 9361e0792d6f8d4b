/*
 * Declares an empty interface for the REST layer, with no methods to implement.
 */
package com.cyrolin.vokol.android.service;

public interface VokolRestInterface {
}
