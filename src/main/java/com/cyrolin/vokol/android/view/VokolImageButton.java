/*
 * Sets a background colour and an image tint on the button from two integer layout attributes
 * while it is being built. Each constructor runs the ImageButton constructor first and then init,
 * so the drawable and background from XML already exist when they are overridden. The background
 * id goes through BackgroundColor to a fixed resource colour or to a colour from the theme
 * service. The tint id goes through TintColor to a theme colour that is applied to the drawable.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.service.VokolThemeService;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.TintColor;

public class VokolImageButton extends ImageButton {

	private void init(Context context, AttributeSet attrs)
	{
		// The layout editor preview is left unstyled and keeps only what the XML defines.
		if(isInEditMode() || context == null || attrs == null)
			return;

		// Get a colour pair from the styles.xml; Expect Vokol_Theme for images to be just two values only!
		final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.Vokol_Theme);
		// Indexes 0 and 1 are positions inside the Vokol_Theme styleable, not attribute ids. An
		// absent attribute yields -1, which the checks below treat as unset.
		final int backgroundInt = array.getInt(0, -1);
		final int tintInt = array.getInt(1, -1);
		// Both values are read before recycle because the TypedArray must not be used after it.
		array.recycle();


		if(backgroundInt > -1)
		{
			final BackgroundColor color = BackgroundColor.fromId(backgroundInt);
			switch(color)
			{
				// Keep the background defined in the layout XML
				case fromxml:
					break;

				case transparent:
					this.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					break;

				case black:
					this.setBackgroundColor(getResources().getColor(R.color.black));
					break;

				case white:
					this.setBackgroundColor(getResources().getColor(R.color.white));
					break;

				default:
					// Any background not handled above is resolved by the theme service, so a new
					// BackgroundColor entry falls through to here.
					this.setBackgroundColor(VokolThemeService.Instance.getColorForBackgroundColor(BackgroundColor.fromId(backgroundInt)));
					break;
			}
		}

		// tint image, if it has a drawable; API 21+ uses setTint, older versions a colour filter.
		if(this.getDrawable() != null && tintInt > -1)
		{
			final TintColor tintcolor = TintColor.fromId(tintInt);
			// Boxed so that null can mean no tint for unlisted TintColor values.
			Integer colour;

			switch (tintcolor) {
				case primaryLight:
					colour = VokolThemeService.Instance.getColorForTintColor(TintColor.primaryLight);
					break;
				case primary:
					colour = VokolThemeService.Instance.getColorForTintColor(TintColor.primary);
					break;
				case primaryDark:
					colour = VokolThemeService.Instance.getColorForTintColor(TintColor.primaryDark);
					break;
				case accentLight:
					colour = VokolThemeService.Instance.getColorForTintColor(TintColor.accentLight);
					break;
				case accent:
					colour = VokolThemeService.Instance.getColorForTintColor(TintColor.accent);
					break;
				default:
					// Any tint outside the five listed ones leaves the image untouched.
					colour = null;

			}
			if(colour != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					getDrawable().setTint(colour);

				} else {

					// MULTIPLY scales each channel of the image by the colour, so a white pixel
					// takes on the tint colour and a black pixel stays black.
					getDrawable().setColorFilter(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY));

				}
			}
		}
	}

	public VokolImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VokolImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * With null attributes init returns at once, so a button created in code gets no Vokol
	 * colours.
	 */
	public VokolImageButton(Context context) {
		super(context);
		init(context, null);
	}
}
