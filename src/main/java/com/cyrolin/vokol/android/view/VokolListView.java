/*
 * A ListView subclass that adds no behaviour of its own. Its constructors only pass their
 * arguments on to ListView.
 */
package com.cyrolin.vokol.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class VokolListView extends ListView {

	public VokolListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VokolListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VokolListView(Context context) {
		super(context);
	}

}
