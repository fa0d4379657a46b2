/*
 * Converts dp and sp sizes to pixels by multiplying with the context's display density or scaled
 * density.
 */
package com.facebook.drawee.utils;

import android.content.Context;

/**
 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
 */
public class DensityUtil {

    public static float dip2px(Context context, float dpValue) {
        final float scale = getWindowDensity(context);
        return (dpValue * scale);
    }

    public static int sp2px(Context context,float px){
        final float fotScale = context.getResources().getDisplayMetrics().scaledDensity;
        // The cast truncates toward zero, so 14 at a scaledDensity of 1.5 gives 21, while 10 at
        // 1.75 gives 17, not 17.5.
        return (int) (px * fotScale);
    }

    public static float getWindowDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }
}
