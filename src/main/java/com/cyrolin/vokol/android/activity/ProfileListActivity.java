/*
 * Hosts the profile list and swaps the global ImageLoader configuration while it is in the
 * foreground: onResume installs the profile-card setup and onPause restores the default.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrolin.vokol.android.fragment.ProfileListFragment;
import com.cyrolin.vokol.android.util.ImageHelper;

public class ProfileListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        ProfileListFragment f = new ProfileListFragment();
        return f;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The singleton is destroyed first so that ImageHelper configures it afresh instead of
        // keeping the previous setup.
        ImageLoader.getInstance().destroy();
        ImageHelper.configureImageLoaderForProfileCards(getApplicationContext());

    }

    @Override
    protected void onPause() {
        super.onPause();
        ImageLoader.getInstance().destroy();
        ImageHelper.configureImageLoaderDefault(getApplicationContext());

    }
}
