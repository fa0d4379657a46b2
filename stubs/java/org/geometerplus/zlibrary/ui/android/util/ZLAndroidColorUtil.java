package org.geometerplus.zlibrary.ui.android.util;

import android.graphics.Color;

import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Stand-in for the FBReader engine (not rebuilt): its colour as an Android colour.
 */
public abstract class ZLAndroidColorUtil {
    public static int rgb(ZLColor color) {
        return color != null ? Color.rgb(color.Red, color.Green, color.Blue) : 0;
    }
}
