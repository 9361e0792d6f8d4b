package com.cyrolin.vokol.android.util;

/**
 * Rounds the two left corners of a profile card photo, with a larger radius than the logo.
 */
public class RoundedLeftCornersProfileTransformation extends RoundedLeftCornersLogoTransformation {
    public RoundedLeftCornersProfileTransformation() {
        // Profile radius of 16 pixels, twice the logo default of 8.
        super(16f);
    }
}
