package com.cyrolin.vokol.android.model;

/**
 * Vokol Display ordered object
 * Objects receive an int to indicate their display order on listings.
 */
public interface VokolDisplayOrderedObject {
    /**
     * Lower numbers are meant to sort ahead of higher ones in listings.
     */
    int getDisplay_order();
}
