/*
 * Installs itself as the process-wide default handler for uncaught exceptions, but only when
 * external storage is mounted, which init checks first. On a crash it renders the stack trace into
 * a string, writes it to the error log and passes it to LogUtil.log. It then kills the process and
 * exits, whether or not the logging succeeded.
 */
package com.valviria.zdbooklibrary.util;

import android.content.Context;
import android.os.Environment;

import com.valviria.booklibrarymvp.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * ClassName:CrashHandler
 * Description: 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Without mounted external storage the default handler is left unchanged and only an error
     * line is logged.
     */
    public void init(Context context) {
        if (!isSDCardAvailable()) {
            LogUtil.e("isSDCardAvailable is false");
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // The stack trace is printed into memory and flushed before reading, so the full text
            // is available as one string.
            ByteArrayOutputStream bais = new ByteArrayOutputStream(1024);
            PrintWriter pw = new PrintWriter(bais);
            e.printStackTrace(pw);
            pw.flush();

            bais.flush();
            byte[] data = bais.toByteArray();
            String log = new String(data);
            LogUtil.e(log);
            bais.close();

            LogUtil.log(log);
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        } finally {
            // Runs in finally so the process is ended even if building or writing the log threw.
            android.os.Process.killProcess(android.os.Process.myPid());

            System.exit(-1);
        }
    }
}
