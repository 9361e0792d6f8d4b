/*
 * Supplies a new ExhibitorListFragment, which the base class gives the intent extras as arguments
 * and adds to the container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.ExhibitorListFragment;

public class ExhibitorListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        ExhibitorListFragment f = new ExhibitorListFragment();
        return f;
    }
}
