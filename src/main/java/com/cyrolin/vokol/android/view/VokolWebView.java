/*
 * A WebView subclass with no added behaviour. Its constructors only forward their arguments to
 * WebView.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class VokolWebView extends WebView {

	public VokolWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VokolWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VokolWebView(Context context) {
		super(context);
	}

}
