/*
 * Hosts a new ProfileDetailFragment and overrides the setContentView hook so the base class
 * inflates activity_single_fragment_nofit_system_windows before it looks up the container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.fragment.ProfileDetailFragment;

public class ProfileDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ProfileDetailFragment();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_single_fragment_nofit_system_windows);
    }
}
