/*
 * A text span that draws and measures its text in a typeface loaded from the app's assets. Loaded
 * typefaces are kept in a shared cache so that repeated spans reuse them.
 */
package com.cyrolin.vokol.android.support;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {

    /**
     * The cache is static, so it is shared by every span in the process. It holds up to 12
     * typefaces, keyed by asset name, and evicts the least recently used one.
     */
    private static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            // typefaceName is used as the asset path. The application context is used so that no
            // activity context is held.
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("%s", typefaceName));

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
        
    }


    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // The subpixel flag is OR-ed in, so other paint flags are kept.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

}
