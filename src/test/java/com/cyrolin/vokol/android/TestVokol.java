package com.cyrolin.vokol.android;

import com.facebook.soloader.SoLoader;

/**
 * The real Vokol, with SoLoader in test mode first: Fresco's native loader has no library dir under
 * Robolectric.
 */
public class TestVokol extends Vokol {
	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
