package com.cyrolin.vokol.android.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.cyrolin.vokol.android.model.VokolMenu;

/**
 * A menu entry and the intent it opens.
 */
public class NavItem {

	private final VokolMenu menuItem;
	private final Intent intent;

	public NavItem(VokolMenu menuItem, Intent intent) {
		this.menuItem = menuItem;
		this.intent = intent;
	}

	public VokolMenu getMenuItem() {
		return menuItem;
	}

	/**
	 * Starts the intent; an outside URL with no app to view it is only logged.
	 */
	public void onSelected(Activity activity) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Every ActivityNotFoundException is caught, not only those for URLs. The user sees
			// nothing and the screen stays as it is.
			Log.w("NavItem", "No activity for " + intent, e);
		}
	}
}
