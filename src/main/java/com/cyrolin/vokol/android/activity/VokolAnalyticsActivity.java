/*
 * Reports a screen hit to the application on every resume, using the concrete subclass's simple
 * class name as the screen name.
 */
package com.cyrolin.vokol.android.activity;

import com.cyrolin.vokol.android.Vokol;

public class VokolAnalyticsActivity extends VokolActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Vokol app = ((Vokol) getApplicationContext());
        app.trackScreenHit(this.getClass().getSimpleName());
    }
}
