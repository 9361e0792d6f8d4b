package com.cyrolin.vokol.android.view;

import android.view.View;

/**
 * Receives the clicks that layouts route through android:onClick="viewClicked".
 */
public interface ViewClicker {
	/**
	 * The name must stay viewClicked to match the android:onClick attribute in layouts.
	 */
	void viewClicked(View view);
}
