// Stand-in for Twitter Kit's Timeline (not served here).
package com.twitter.sdk.android.tweetui;

public interface Timeline {
}
