/*
 * Supplies a new ProfileEditFragment; the base class sets the intent extras as its arguments
 * before attaching it.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.ProfileEditFragment;

public class ProfileEditActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new ProfileEditFragment();
    }
}
