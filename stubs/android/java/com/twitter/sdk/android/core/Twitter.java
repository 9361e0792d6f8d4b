// Stand-in for Twitter Kit's Twitter (not served here); the Twitter service is not rebuilt.
package com.twitter.sdk.android.core;

public class Twitter {
    /**
     * Does nothing in this stub.
     */
    public static void initialize(TwitterConfig config) {
    }
}
