/*
 * A RadioButton that hands itself, its context and its XML attributes to the theme service to be
 * styled. Each constructor finishes the RadioButton setup before init runs.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.cyrolin.vokol.android.service.VokolThemeService;

public class VokolRadioButton extends RadioButton {

	private void init(Context context, AttributeSet attrs)
	{
		if(isInEditMode() || context == null || attrs == null)
			return;

		// Make VokolService do its magic!
		VokolThemeService.Instance.applyTheme(this, context, attrs);
	}

	public VokolRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VokolRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Null attributes make init return early, so this button is never themed.
	 */
	public VokolRadioButton(Context context) {
		super(context);
		init(context, null);
	}
}
