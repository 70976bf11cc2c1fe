/*
 * Wraps Glide loads of network images, each preceded by a check that skips the load when the
 * context or view is null or the activity is finishing or destroyed. Three loads go into an
 * ImageView, one of them cropped by the nested CircleCrop transformation. A fourth sets the bitmap
 * as a view's background through a SimpleTarget. All four cache both source and result on disk,
 * and a RuntimeException thrown while starting a load is logged, not passed on.
 */
package com.privanor.util.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.privanor.util.LogUtil;
import com.pingantong.main.R;

/**
 * Loads network pictures with Glide. Loads for a screen that is already closed are skipped.
 */
public class ShowImageUtils {

    private ShowImageUtils() {
    }

    /**
     * Loads url into the view, with the loading picture meanwhile and on failure.
     */
    public static void showImageView(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        // Glide.with can still throw for an activity in a bad state; the catch keeps the caller
        // running.
        try {
            Glide.with(context).load(url)
                    .placeholder(R.drawable.service_pic_load)
                    .error(R.drawable.service_pic_load)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } catch (RuntimeException e) {
            LogUtil.e("ShowImageUtils.showImageView: " + e);
        }
    }

    /**
     * Loads url into the view; while loading and on failure the view keeps what it shows.
     */
    public static void showImageViewNoError(Context context, ImageView view, String url) {
        if (!usable(context, view)) {
            return;
        }
        try {
            // dontAnimate shows the picture at once instead of fading it in.
            Glide.with(context).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(view);
        } catch (RuntimeException e) {
            LogUtil.e("ShowImageUtils.showImageViewNoError: " + e);
        }
    }

    /**
     * Loads url as the background of any view; on failure the view keeps its background.
     */
    public static void showImageViewNoError(Context context, String url, final View view) {
        if (!usable(context, view)) {
            return;
        }
        try {
            // asBitmap decodes to a still Bitmap, even for an animated source, which is what a
            // background drawable needs.
            Glide.with(context).load(url).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            // Runs only when the load succeeds, so on failure the old background
                            // stays.
                            view.setBackground(new BitmapDrawable(view.getResources(), resource));
                        }
                    });
        } catch (RuntimeException e) {
            LogUtil.e("ShowImageUtils.showImageViewNoError: " + e);
        }
    }

    /**
     * Loads url into the view cut to a circle, with the default portrait meanwhile and on failure.
     */
    public static void showImageViewToCircle(Context context, String url, ImageView view) {
        if (!usable(context, view)) {
            return;
        }
        try {
            Glide.with(context).load(url)
                    .placeholder(R.drawable.mine_ico_portrait)
                    .error(R.drawable.mine_ico_portrait)
                    .bitmapTransform(new CircleCrop(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } catch (RuntimeException e) {
            LogUtil.e("ShowImageUtils.showImageViewToCircle: " + e);
        }
    }

    private static boolean usable(Context context, View view) {
        if (context == null || view == null) {
            return false;
        }
        // Only an Activity context can be checked; any other context is taken as usable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /** Crops the picture to the centred circle. */
    private static class CircleCrop extends BitmapTransformation {

        CircleCrop(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Side of the square cut from the centre, e.g. a 300x200 picture gives size 200, x 50
            // and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            // Reuses a bitmap from Glide's pool when one fits and allocates otherwise; the output
            // is size x size whatever outWidth and outHeight are.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                Matrix matrix = new Matrix();
                // Shifts the shader so that the canvas origin samples source pixel (x, y); for
                // 300x200 the circle takes columns 50 to 249.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = size / 2f;
            // Paints only the disc of radius size/2 centred in the square; the corners are left
            // unpainted.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so it must change if the output of the
            // transformation changes, or old cached results are served.
            return "ShowImageUtils.CircleCrop";
        }
    }
}
