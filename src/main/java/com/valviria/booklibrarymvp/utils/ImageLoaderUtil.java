/*
 * Wraps Glide requests, all of which keep the original downloaded data in the disk cache
 * (DiskCacheStrategy.SOURCE). View loads are bound to the image view's context, and preloading
 * uses the application context. A preload and a later view load share the same URL and strategy,
 * so the picture can then be drawn from the disk cache.
 */
package com.valviria.booklibrarymvp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valviria.booklibrarymvp.RxRetrofitApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads the library's pictures (covers, avatars, activity logos) with Glide.
 */
public class ImageLoaderUtil {

    public static void ImageLoader(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /**
     * The transformation is applied after decoding. SOURCE keeps only the original on disk, so the
     * transformation runs again on each load.
     */
    public static void ImageLoader(ImageView imageView, String url, BitmapTransformation transformation) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(transformation).into(imageView);
    }

    /** An avatar: shaped by the transformation, kept in the cache. */
    public static void HeaderImageLoader(ImageView imageView, String url, BitmapTransformation transformation) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(transformation).into(imageView);
    }

    /**
     * fitCenter scales the whole picture inside the view's bounds and keeps its aspect ratio, so
     * nothing is cropped.
     */
    public static void ImageLoaderByFitCenter(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().into(imageView);
    }

    /** A cover that was fetched before (ImageLoaderDownloadFile) comes from the cache, so it shows offline. */
    public static void ImageLoaderByDownload(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    /** Fetches a picture into Glide's cache ahead of time, at that size. */
    public static void ImageLoaderDownloadFile(String url, int width, int height) {
        // The application context keeps the preload independent of any activity; without that
        // context, or without a URL, nothing is fetched.
        Context context = RxRetrofitApp.getApplication();
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload(width, height);
    }

    /** Saves the picture to the Pictures folder and tells the gallery. */
    public static void DownloadImage(final Activity activity, final String url) {
        // asBitmap().toBytes() has Glide decode the picture and encode it again as a byte array
        // before onResourceReady runs.
        Glide.with(activity).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (!dir.exists() && !dir.mkdirs()) {
                    ToastUtil.showToast("保存失败");
                    return;
                }
                // The name comes from the current milliseconds, so each save makes a new file
                // instead of replacing an older one.
                File file = new File(dir, "zd_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    ToastUtil.showToast("保存失败");
                    return;
                }
                // The scanner broadcast runs only after a complete write, so a failed save is
                // never offered to the gallery.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtil.showToast("已保存到相册");
            }
        });
    }
}
