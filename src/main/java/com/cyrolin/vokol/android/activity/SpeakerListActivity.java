/*
 * Supplies a new SpeakerListFragment; the base class gives it the intent extras as arguments and
 * attaches it to the container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.SpeakerListFragment;

public class SpeakerListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        SpeakerListFragment f = new SpeakerListFragment();
        return f;
    }
}
