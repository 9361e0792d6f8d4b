/*
 * Supplies a new AreaListFragment with the launching intent's extras as its arguments; the base
 * class then sets those same extras again before adding it.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.AreaListFragment;

public class AreaListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        AreaListFragment f = new AreaListFragment();
        f.setArguments(getIntent().getExtras());
        return f;
    }
}
