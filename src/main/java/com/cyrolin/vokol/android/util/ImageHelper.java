package com.cyrolin.vokol.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Bitmap scaling and the Universal Image Loader setups.
 */
public class ImageHelper {

    /**
     * Scales src to cover newWidth x newHeight, keeping its aspect ratio, and crops the overflow
     * equally on both sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap src, int newHeight, int newWidth) {
        // The larger ratio makes both sides at least the target, e.g. 200x100 into 100x100: scale
        // 1.0, drawn 200x100 at left -50, so 50 px is cut from each side.
        float scale = Math.max((float) newWidth / src.getWidth(), (float) newHeight / src.getHeight());
        float width = scale * src.getWidth();
        float height = scale * src.getHeight();
        float left = (newWidth - width) / 2;
        float top = (newHeight - height) / 2;
        // Height comes before width in the parameters; both must be above 0 for createBitmap.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        new Canvas(dest).drawBitmap(src, null, new RectF(left, top, left + width, top + height), null);
        return dest;
    }

    /**
     * Shows the image in the portrait and, cropped to the laid-out header container, in the
     * background behind it.
     */
    public static void loadProfileImages(final ImageView background, ImageView portrait, View headerContainer,
                                         String imageUrl, Activity activity) {
        // Read now, not when the image arrives; before layout both are 0 and the unscaled bitmap
        // is used.
        final int width = headerContainer.getWidth();
        final int height = headerContainer.getHeight();
        ImageLoader.getInstance().displayImage(imageUrl, portrait);
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A failed or empty load leaves the background as it was.
                if (bitmap != null) {
                    background.setImageBitmap(width > 0 && height > 0 ? scaleCenterCrop(bitmap, height, width) : bitmap);
                }
            }
        });
    }

    public static void configureImageLoaderDefault(Context context) {
        init(context, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true));
    }

    /**
     * Card rows are recycled, so a row is cleared before its new photo loads; photos are scaled to
     * the card's image size.
     */
    public static void configureImageLoaderForProfileCards(Context context) {
        init(context, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY));
    }

    private static void init(Context context, DisplayImageOptions.Builder options) {
        // The loader is a single shared instance, so this setup applies to every caller.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options.build()).build());
    }
}
