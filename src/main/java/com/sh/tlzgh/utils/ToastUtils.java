/*
 * Shows a toast, long when showTime is true and short otherwise, using either the given Context or
 * the application Context from App.
 */
package com.sh.tlzgh.utils;

import android.content.Context;
import android.widget.Toast;

import com.sh.tlzgh.base.App;

/**
 * Toast工具类
 * <p>
 *     showTime为true时，表示显示长时间
 *     showTime为false时，表示显示短时间
 * </p>
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, boolean showTime) {
        Toast.makeText(context, msg, showTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg, boolean showTime) {
        Toast.makeText(App.getContext(), msg, showTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
