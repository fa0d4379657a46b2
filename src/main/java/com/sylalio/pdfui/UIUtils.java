/*
 * Holds screen helpers: dp-to-pixel conversion using a display density that is read once and
 * cached, and a window style that makes the status bar transparent with content laid out behind
 * it.
 */
package com.sylalio.pdfui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UIUtils {
    /**
     * Zero means not yet read. The first successful read is reused for every later call, whatever
     * Context is passed.
     */
    private static float density;

    /**
     * 密度转换为像素值
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    private static float getDensity(Context context) {
        try {
            if (0 == density) {
                WindowManager manager = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(displayMetrics);
                density = displayMetrics.density;
            }
            return density;
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback of 1 is not cached, so the next call tries to read the display again.
            return 1;
        }

    }

    /**
     * for status bar color
     */
    public static void initWindowStyle(Window window) {
        // Window.setStatusBarColor only exists from API 21, so older devices keep their default
        // style.
        if (Build.VERSION.SDK_INT >= 21) {
            //设置状态栏的背景色
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
