package com.sh.tlzgh.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads network images into ImageViews through Glide 3. Each kind of picture has its own neutral
 * placeholder colour, shown while loading and when the address is empty or fails.
 */
public class GlideUtils {

    private static final int COLOR_IMAGE = Color.parseColor("#EEEEEE");
    private static final int COLOR_BANNER = Color.parseColor("#E0E0E0");
    private static final int COLOR_AVATAR = Color.parseColor("#D8D8D8");
    private static final int COLOR_DOCTOR = Color.parseColor("#DDE6EE");

    /**
     * List and grid pictures.
     */
    public static void load(ImageView imageView, String url) {
        show(imageView, url, COLOR_IMAGE, false);
    }

    /**
     * Wide banner pictures, cropped to fill the slide.
     */
    public static void loadBanner(ImageView imageView, String url) {
        show(imageView, url, COLOR_BANNER, true);
    }

    /**
     * The member's head picture.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        show(imageView, url, COLOR_AVATAR, true);
    }

    /**
     * A doctor's photo in the counselling screens.
     */
    public static void loadDoctor(ImageView imageView, String url) {
        show(imageView, url, COLOR_DOCTOR, true);
    }

    private static void show(ImageView imageView, String url, int placeholderColor, boolean centerCrop) {
        if (imageView == null) {
            return;
        }
        Drawable placeholder = new ColorDrawable(placeholderColor);
        if (TextUtils.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        if (centerCrop) {
            Glide.with(imageView.getContext()).load(url).centerCrop().placeholder(placeholder)
                    .error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).placeholder(placeholder)
                    .error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
}
