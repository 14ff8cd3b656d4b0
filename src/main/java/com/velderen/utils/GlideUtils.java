/*
 * Loads images from a URL into an ImageView with Glide 3, through one lazily created shared
 * instance. Each round variant chains CenterCrop with one of two private BitmapTransformation
 * classes. CenterCrop first scales and crops the image to the view's size, then CircleTransform
 * cuts a centred circle and may stroke a ring, or FilletTransform rounds the corners. Sizes given
 * in dp are turned into px with DeviceUtils before the transformation is built, and each
 * transformation's getId encodes its parameters for Glide's cache.
 */
package com.velderen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片加载 (Glide 3): plain, circular (头像, optionally with a coloured ring) and rounded-corner
 * (圆角) images from a URL.
 */
public class GlideUtils {

    /** 圆角半径 dp */
    private static final int FILLET_RADIUS_DP = 6;
    /** 头像边框宽度 dp */
    private static final int BORDER_WIDTH_DP = 2;

    private static volatile GlideUtils mInstance;

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        if (mInstance == null) {
            synchronized (GlideUtils.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载原图
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public void loadRoundImg(Context context, String url, ImageView imageView) {
        // A border width of 0 makes CircleTransform skip the stroke, so this draws a plain circle.
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new CircleTransform(context, 0, 0))
                .into(imageView);
    }

    /**
     * 加载带边框的圆形图片
     *
     * @param borderColor 边框颜色 (a color value, not a resource id)
     */
    public void loadRoundImg(Context context, String url, int borderColor, ImageView imageView) {
        // At density 3.0 the 2 dp border becomes (int)(2*3+0.5) = 6 px.
        int borderWidth = DeviceUtils.dip2px(context, BORDER_WIDTH_DP);
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new CircleTransform(context, borderWidth, borderColor))
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void loadRoundFilletImg(Context context, String url, ImageView imageView) {
        // At density 2.0 the 6 dp radius becomes 12 px, fixed at load time for this context's
        // screen.
        int radius = DeviceUtils.dip2px(context, FILLET_RADIUS_DP);
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new FilletTransform(context, radius))
                .into(imageView);
    }

    /**
     * Crops the bitmap to a circle, with an optional ring of borderWidth px around it.
     */
    private static class CircleTransform extends BitmapTransformation {
        private final int borderWidth;
        private final int borderColor;

        CircleTransform(Context context, int borderWidth, int borderColor) {
            super(context);
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The circle is cut from the largest centred square: a 200×100 bitmap gives size 100,
            // x = 50, y = 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);

            // A free bitmap of the right size and config is reused from Glide's pool when there is
            // one; otherwise the pool returns null, hence the fallback allocation.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The result has the same size as the square, so the clamped shader paints the
            // square's pixels at matching coordinates without any matrix.
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            if (borderWidth > 0) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(borderWidth);
                border.setColor(borderColor);
                // A stroke is centred on its path, so shrinking the radius by half the width keeps
                // the whole ring inside the bitmap: size 100 and width 6 draw at radius 47,
                // covering 44 to 50.
                canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache key, so it carries both width and colour;
            // otherwise images with different rings would share cache entries.
            return "GlideUtils.CircleTransform(" + borderWidth + "," + borderColor + ")";
        }
    }

    /**
     * Rounds the corners of the bitmap with the given radius in px.
     */
    private static class FilletTransform extends BitmapTransformation {
        private final int radius;

        FilletTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the incoming bitmap's size, which after CenterCrop is the target
            // size.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // Only the rounded rectangle is painted, so the pixels outside each corner arc stay
            // unpainted.
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so different radii are cached separately.
            return "GlideUtils.FilletTransform(" + radius + ")";
        }
    }
}
