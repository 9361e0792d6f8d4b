/*
 * Common AppCompat base for the app's activities; its onCreate adds nothing beyond the superclass.
 */
package com.cyrolin.vokol.android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class VokolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
