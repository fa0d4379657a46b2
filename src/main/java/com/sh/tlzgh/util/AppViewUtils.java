package com.sh.tlzgh.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing for the AED map screen; the dp conversion is ViewUtils'.
 */
public class AppViewUtils {

    public static int dp2Px(Context context, int dp) {
        return ViewUtils.dipToPx(context, dp);
    }

    /**
     * Sets the view's width and height in pixels.
     */
    public static void initViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }
}
