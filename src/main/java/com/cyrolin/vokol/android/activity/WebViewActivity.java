/*
 * Supplies a new VokolWebViewFragment; the base class sets the intent extras as its arguments
 * before attaching it.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.VokolWebViewFragment;

public class WebViewActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        VokolWebViewFragment f = new VokolWebViewFragment();
        return f;
    }
}
