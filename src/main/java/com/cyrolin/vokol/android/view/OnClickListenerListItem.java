package com.cyrolin.vokol.android.view;

import android.view.View;

/**
 * Passes a row click on to an OnCustomClickListener together with the row's position.
 */
public class OnClickListenerListItem implements View.OnClickListener {

	private final OnCustomClickListener listener;
	private final int position;

	public OnClickListenerListItem(OnCustomClickListener listener, int position) {
		this.listener = listener;
		// The position is fixed when the listener is made, so a reused row view needs a new
		// listener on each bind.
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		listener.onCustomClick(v, position);
	}
}
