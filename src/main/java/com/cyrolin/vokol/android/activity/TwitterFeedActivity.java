/*
 * Hosts a TwitterFeedWebViewFragment that is created lazily and cached in a field, so repeated
 * getFragment calls on one activity instance return the same fragment.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.TwitterFeedWebViewFragment;

public class TwitterFeedActivity extends SingleFragmentActivity {
    private TwitterFeedWebViewFragment twitterListFragment;

    @Override
    protected Fragment getFragment() {
        if (twitterListFragment == null) {
            twitterListFragment = new TwitterFeedWebViewFragment();
        }
        return twitterListFragment;
    }
}
