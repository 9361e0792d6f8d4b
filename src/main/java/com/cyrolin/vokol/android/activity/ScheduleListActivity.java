/*
 * Supplies a new ScheduleListFragment; the base class sets the intent extras as its arguments
 * before attaching it.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.ScheduleListFragment;

public class ScheduleListActivity extends SingleFragmentActivity {


    @Override
    protected Fragment getFragment() {
        return new ScheduleListFragment();
    }
}
