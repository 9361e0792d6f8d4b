/*
 * Hosts an AboutFragment in the single-fragment shell. The fragment is created lazily and kept in
 * a field, so repeated getFragment calls on one instance return the same object.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.AboutFragment;

public class AboutActivity extends SingleFragmentActivity {

    private AboutFragment aboutFragment;

    @Override
    protected Fragment getFragment() {
        if (aboutFragment == null){
            aboutFragment = new AboutFragment();
        }
        return aboutFragment;
    }
}
