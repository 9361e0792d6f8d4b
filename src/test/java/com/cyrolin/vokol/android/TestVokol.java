package com.cyrolin.vokol.android;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The real Vokol, with SoLoader in test mode first: Fresco's native loader has no library dir under
 * Robolectric. For the same reason Fresco is then set up again to keep downloaded bytes in Java
 * buffers instead of its native memory chunks.
 */
public class TestVokol extends Vokol {
	@Override
	public void onCreate() {
		// Must run before super.onCreate, where Fresco first loads its native code.
		SoLoader.setInTestMode();
		super.onCreate();
		// Initializing again replaces the pipeline configuration set up by super.onCreate.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
	}
}
