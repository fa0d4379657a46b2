package com.sh.tlzgh.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import unionserver.UnionServer;

/** Finding, tapping and following what the screens show, as a user does. */
public final class Ui {
    private Ui() {
    }

    /** The view under root that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of that type, or null. */
    public static <T extends View> T ofType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = ofType(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text: the click goes to the first clickable view that holds it. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, which must be of that class. */
    public static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen started is the article viewer on this address; its title is returned. */
    public static String viewerOpened(Activity activity, String url) {
        Intent intent = started(activity, TBSNewsWebViewerActivity.class);
        assertEquals(url, intent.getStringExtra("extra_url"));
        return intent.getStringExtra("extra_title");
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the list until a row shows the text (rows are only made as they come into view). */
    public static void scrollTo(RecyclerView list, String text) {
        assertTrue("the list shows no " + text, shows(list, text));
    }

    /** Whether a row of the list shows the text, scrolling through the list to find it. */
    public static boolean shows(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount() && withText(list, text) == null; i++) {
            list.scrollToPosition(i);
            idle(20);
        }
        return withText(list, text) != null;
    }

    /** The row of the list that holds the view. */
    public static View rowOf(RecyclerView list, View view) {
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Pulls the list down by hand, far enough for its refresh. */
    public static void pull(SwipeRefreshLayout refresh) {
        long time = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1000; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time += 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 16, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue("the pull did not start a refresh", refresh.isRefreshing());
        // Robolectric draws no frames, so the spinner's animation, at whose end the widget calls
        // its refresh listener, never ends: the listener is called as that end would.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle(20);
    }

    /** How many times the stand-in was asked this call ("GET /app/api2/..."). */
    public static long asked(UnionServer server, String call) {
        synchronized (server.log) {
            return server.log.stream().filter(call::equals).count();
        }
    }

    /** Lets the main looper run for a while (animations, posted work). */
    /** Waits for a showing dialog that matches: the last one shown (other screens' dialogs may come after it). */
    public static Dialog dialog(Predicate<Dialog> match) throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && match.test(d)) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
