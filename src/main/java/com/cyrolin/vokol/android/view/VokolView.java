/*
 * A plain View that passes itself, its context and its XML attributes to the theme service once
 * the View constructor has run.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyrolin.vokol.android.service.VokolThemeService;

public class VokolView extends View {

	private void init(Context context, AttributeSet attrs)
	{
		if(isInEditMode() || context == null || attrs == null)
			return;

		// Make VokolService do its magic!
		VokolThemeService.Instance.applyTheme(this, context, attrs);
	}

	public VokolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VokolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Null attributes make init return early, so a view created in code is not themed.
	 */
	public VokolView(Context context) {
		super(context);
		init(context, null);
	}
}
