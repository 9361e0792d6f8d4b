package com.cyrolin.vokol.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyrolin.vokol.android.service.VokolThemeService;

public class VokolSpace extends View {

	/**
	 * Unlike the usual default measurement, AT_MOST yields the smaller of the minimum size and the
	 * limit, e.g. a minimum of 50 with AT_MOST 200 gives 50, not 200.
	 */
	private static int getDefaultSize2(int size, int measureSpec) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize =  MeasureSpec.getSize(measureSpec);

		switch (specMode) {
			case MeasureSpec.UNSPECIFIED: {
				// The parent has not imposed any constraint on the child.
				result = size;
				break;
			}

			case MeasureSpec.AT_MOST: {
				// The child can be as large as it wants up to the specified size.
				result = Math.min(size, specSize);
				break;
			}

			case MeasureSpec.EXACTLY: {
				// The parent has determined an exact size for the child.
				result = specSize;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view measures to its suggested minimum size unless the parent forces an exact size.
		int width = getDefaultSize2(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize2(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private void init(Context context, AttributeSet attrs)
	{
		if(isInEditMode() || context == null || attrs == null)
			return;

		// Make VokolService do its magic!
		VokolThemeService.Instance.applyTheme(this, context, attrs);
	}

	/**
	 * The four-argument View constructor only exists from API 21, so this constructor must not be
	 * called on older versions.
	 */
	@TargetApi(21)
	public VokolSpace(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context, attrs);
	}

	public VokolSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VokolSpace(Context context, AttributeSet attrs) {
		// The delegated constructor already runs init, so the theme is applied twice for this
		// path.
		this(context, attrs, 0);
		init(context, attrs);
	}

	public VokolSpace(Context context) {
		// Delegation runs init with the attributes reduced to null, so nothing is applied for a
		// view built in code.
		this(context, null);
		init(context, null);
	}
}
