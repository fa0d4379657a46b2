package com.sh.tlzgh;

import com.valviria.zdbooklibrary.sdk.Global;

import java.lang.reflect.Field;

/**
 * What a test needs to stand for a new process of the app: Robolectric keeps a class's static state
 * from one test to the next, where Android starts each process afresh.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The reader library's once-per-process set-up runs again, as in a new process. */
    public static void newProcess() throws Exception {
        Field isInit = Global.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
    }

    /** The library's CrashHandler ends the process on an uncaught exception; a test run must go on. */
    public static void keepCrashHandlerFromEndingTheRun() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
