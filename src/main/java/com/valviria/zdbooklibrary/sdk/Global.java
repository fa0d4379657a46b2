/*
 * Sets up the app's shared libraries once per process when the application starts. init looks up
 * its own process name, registers the toast helper, then starts the API client, speech, OkGo
 * networking, the download pool, the crash handler, the reader SDK and Bugly crash reporting.
 * getProcessName gives Bugly a second reading of the process name, taken from the kernel rather
 * than from ActivityManager.
 */
package com.valviria.zdbooklibrary.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.tencent.bugly.crashreport.CrashReport;
import com.valviria.booklibrarymvp.RxRetrofitApp;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.util.CrashHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.geometerplus.zlibrary.ui.android.library.ReaderSDK;

public class Global {

    /**
     * Set to true before any setup runs, so a second call to init skips everything, even when the
     * first call threw partway through.
     */
    private static boolean isInit = false;
    /**
     * The kernel's cmdline file holds the arguments separated by NUL characters with no newline,
     * so readLine returns all of it; trim then strips the trailing NULs because String.trim drops
     * every character at or below a space. The reader is closed in finally on every path.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Null means the file could not be read; init treats that case as the main process.
        return null;
    }
    public static void init(Application application){
        if(!isInit){
            isInit = true;

            // Stays empty if no running process matches this pid; when several match, the last one
            // wins.
            String callerProcessName = "";
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    Log.d("zd","process name:"+appProcess.processName);
                    callerProcessName = appProcess.processName;
                }
            }

            ToastUtil.register(application.getApplicationContext());

            //给全局的Api赋上下文
            RxRetrofitApp.init(application);
            //初始化语音
            SpeechUtility.createUtility(application.getApplicationContext(), "appid=IFLYTEK_APP_ID");
            //初始化okgo
            OkGo.getInstance().init(application);
            //设置同時下載任務數量
            OkDownload.getInstance().getThreadPool().setCorePoolSize(5);

            //register crash handler
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(application.getApplicationContext());

            ReaderSDK.init(application);
            //bugly崩溃分析统计
            Context context = application.getApplicationContext();
            // 获取当前包名
            String packageName = context.getPackageName();
            // 获取当前进程名
            String processName = getProcessName(android.os.Process.myPid());
            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Only the process named exactly like the package uploads reports, so a secondary
            // process such as "pkg:remote" does not upload, while an unreadable name (null) still
            // does.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 初始化Bugly
            CrashReport.initCrashReport(context, "BUGLY_APP_ID", false,strategy);

            if(callerProcessName!=null && callerProcessName.length()>0){
               callerProcessName.contains(":");
            }
        }
    }
}
