/*
 * On start-up, runs the parent application's setup first, then stores the system Vibrator in a
 * public field for other code, and finally calls Global.init with this application.
 */
package com.valviria.zdbooklibrary.app;

import android.os.Vibrator;
import android.util.Log;

import com.valviria.zdbooklibrary.sdk.Global;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

public class ZDLibraryApplication extends ZLAndroidApplication {

        public Vibrator mVibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("zd", "ZDLibraryApplication enter");
        //震动
        mVibrator = (Vibrator) getApplicationContext()
                .getSystemService(VIBRATOR_SERVICE);

        Global.init(this);
    }

}
