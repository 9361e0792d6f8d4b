package com.cyrolin.vokol.android.view;

import android.view.View;

/**
 * Click callback that also carries a value, such as the list position of the clicked row.
 */
public interface OnCustomClickListener {
	/**
	 * value is whatever the caller passes; OnClickListenerListItem passes its row position.
	 */
	void onCustomClick(View view, int value);
}
