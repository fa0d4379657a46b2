package com.valviria.booklibrarymvp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valviria.booklibrarymvp.sdk.Global;

/**
 * Starts the activity that wraps one fragment of the library, named by its class name, with its
 * arguments as the intent's extras.
 */
public class ActivityUtil {
    public static void StartWrapperFragmentActivity(Context context, String className, Bundle bundle) {
        Intent intent = new Intent(Global.wrapper_activity_action);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("ClassName", className);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
