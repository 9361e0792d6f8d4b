/*
 * Shows an AreaMapFragment and overrides the base setContentView hook to use the
 * activity_single_fragment_nofit_system_windows layout, which must still contain the fragment
 * container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.fragment.AreaMapFragment;

public class AreaMapActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new AreaMapFragment();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_single_fragment_nofit_system_windows);
    }
}
