/*
 * A TextView that gives itself, its context and its XML attributes to the theme service for
 * styling. This happens right after the TextView constructor runs.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyrolin.vokol.android.service.VokolThemeService;

public class VokolTextView extends TextView {

	private void init(Context context, AttributeSet attrs)
	{
		if(isInEditMode() || context == null || attrs == null)
			return;

		// Make VokolService do its magic!
		VokolThemeService.Instance.applyTheme(this, context, attrs);
	}

	public VokolTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VokolTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Null attributes make init return early, so a text view built in code stays unthemed.
	 */
	public VokolTextView(Context context) {
		super(context);
		init(context, null);
	}
}
