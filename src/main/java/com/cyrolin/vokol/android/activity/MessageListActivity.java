/*
 * Supplies a new MessageListFragment; the base class gives it the intent extras as arguments and
 * attaches it to the container.
 */
package com.cyrolin.vokol.android.activity;

import android.app.Fragment;

import com.cyrolin.vokol.android.fragment.MessageListFragment;

public class MessageListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment getFragment() {
        MessageListFragment f = new MessageListFragment();
        return f;
    }


}
