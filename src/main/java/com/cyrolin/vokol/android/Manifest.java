/*
 * Holds the name of the cloud-to-device message permission as one string constant.
 */
package com.cyrolin.vokol.android;

public final class Manifest
{
    public final static class permission
    {
        public static final String C2D_MESSAGE = "com.cyrolin.missio.android.permission.C2D_MESSAGE";
    }
}
