/*
 * Hosts a new ConnectMenuListFragment in the shared single-fragment shell; its onCreate override
 * only delegates, so the base class does all setup.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.cyrolin.vokol.android.fragment.ConnectMenuListFragment;

public class ConnectMenuActivity extends SingleFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment getFragment() {
        ConnectMenuListFragment f = new ConnectMenuListFragment();
        return f;
    }

}
