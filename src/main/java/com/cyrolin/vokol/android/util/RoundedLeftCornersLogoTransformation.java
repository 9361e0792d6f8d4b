package com.cyrolin.vokol.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the two left corners of an exhibitor logo. Subclasses pass
 * another radius in pixels.
 */
public class RoundedLeftCornersLogoTransformation implements Transformation {
    /**
     * Radius in pixels, applied to both left corners only.
     */
    private final float radius;

    public RoundedLeftCornersLogoTransformation() {
        // Default logo radius of 8 pixels.
        this(8f);
    }

    protected RoundedLeftCornersLogoTransformation(float radius) {
        this.radius = radius;
    }

    /**
     * Draws the source into a new bitmap of the same size and recycles the source.
     */
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source at the origin; only the pixels inside the path are drawn,
        // so the rounded corners stay transparent in the ARGB_8888 output.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        // Radii run top-left, top-right, bottom-right, bottom-left, each as an x, y pair.
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[] {radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CW);
        new Canvas(output).drawPath(path, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Class name plus radius keeps cached logo and profile results apart, e.g. a radius of 8
        // and one of 16.
        return getClass().getName() + "(" + radius + ")";
    }
}
