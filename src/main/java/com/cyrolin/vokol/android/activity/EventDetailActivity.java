/*
 * Supplies an EventDetailFragment with the intent extras as arguments; the base class reapplies
 * the same extras when it attaches the fragment.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.EventDetailFragment;

public class EventDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        EventDetailFragment f = new EventDetailFragment();
        f.setArguments(getIntent().getExtras());
        return f;
    }
}
