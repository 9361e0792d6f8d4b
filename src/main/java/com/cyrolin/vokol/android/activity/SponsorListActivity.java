/*
 * Supplies a new SponsorListFragment; the base class gives it the intent extras as arguments and
 * attaches it to the container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.SponsorListFragment;

public class SponsorListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        SponsorListFragment f = new SponsorListFragment();
        return f;
    }
}
