/*
 * Supplies a new PollListFragment; the base class sets the intent extras as its arguments before
 * attaching it.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.PollListFragment;

public class PollListActivity extends SingleFragmentActivity{

    @Override
    protected Fragment getFragment() {
        return new PollListFragment();
    }

}
