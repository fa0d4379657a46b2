package com.sh.tlzgh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okserver.OkDownload;
import com.sh.tlzgh.data.source.remote.ServerAddressInterceptor;
import com.valviria.zdbooklibrary.sdk.Global;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import unionserver.UnionServer;

/**
 * What a test needs to stand for a new process of the app (Robolectric keeps a class's static state
 * from one test to the next, where Android starts each process afresh), and the union server
 * stand-in that the app is pointed at.
 */
public final class TestSupport {

    private static UnionServer server;

    /**
     * Each test as a new process of the app. After the test the stand-in stops and the replies still
     * under way are let in, so that none reaches the next test; the CrashHandler is let go.
     */
    public static class NewProcess extends ExternalResource {
        @Override
        protected void before() throws Throwable {
            newProcess();
        }

        @Override
        protected void after() {
            if (server != null) {
                server.stop();
                server = null;
            }
            try {
                for (int i = 0; i < 6; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            keepCrashHandlerFromEndingTheRun();
            // The event bus of this test's screens, still registered on it, goes with this process
            // (after the test, so that what the next application registers at its start stays).
            try {
                Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TestSupport() {
    }

    /** The once-per-process state of the libraries starts again, as in a new process. */
    public static void newProcess() throws Exception {
        Field isInit = Global.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);
        // ButterKnife lets one tap through until a message on the looper turns taps on again; the
        // looper's reset at the end of the last test may have dropped that message.
        Field tapsOn = DebouncingOnClickListener.class.getDeclaredField("enabled");
        tapsOn.setAccessible(true);
        tapsOn.setBoolean(null, true);
        // OkDownload's tasks and its folder (in the last test's files) belong to the last process.
        OkDownload.getInstance().setFolder(null);
        for (String tag : OkDownload.getInstance().getTaskMap().keySet()) {
            OkDownload.getInstance().removeTask(tag);
        }
        // The library's databases are the process's (their helpers hold the last process's files).
        String[][] databases = {{"model.db.DbBookUtil", "mDb"}, {"model.db.DBBookThoughtUtil", "mDb"},
                {"model.db.DbBooksFolderUtil", "mDb"}, {"model.db.DbSearchLibraryHistoryUtil", "mDb"},
                {"model.db.DBUserUtil", "dbUserUtil"}, {"database.ZDDatabase", "sInstance"},
                {"database.ZDDatabaseCache", "sInstance"}, {"database.VoiceCollectDatabase", "sInstance"}};
        for (String[] db : databases) {
            Field instance = Class.forName("com.valviria.booklibrarymvp." + db[0]).getDeclaredField(db[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The library's CrashHandler ends the process on an uncaught exception; a test run must go on. */
    public static void keepCrashHandlerFromEndingTheRun() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A new union server stand-in at its seed data, with the app's server setting pointing at it. */
    public static UnionServer server() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = UnionServer.start(0);
        System.setProperty(ServerAddressInterceptor.PROPERTY, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (the app's network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        // What the screens have posted runs first, as it has before a person's next step.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
