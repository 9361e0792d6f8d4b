/*
 * Supplies a WorkshopListFragment with the intent extras as arguments; the base class reapplies
 * the same extras when it attaches the fragment.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.WorkshopListFragment;

public class WorkshopListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment getFragment() {
        WorkshopListFragment f = new WorkshopListFragment();
        f.setArguments(getIntent().getExtras());
        return f;
    }
}
