package com.sh.tlzgh.old;

import static org.junit.Assert.assertNotNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sh.tlzgh.base.App;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;

/** Using the old screens as a user does. */
final class Old {
    private Old() {
    }

    /**
     * Taps the view. The old screens' click handlers (xUtils @Event) drop a tap that comes within
     * 300 ms of the last one, which a user's next tap does not.
     */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(320);
        view.performClick();
        Ui.idle(10);
    }

    /** Taps the word the screen shows (the click goes to the control that holds it), as {@link #tap(View)} does. */
    static void tap(android.app.Activity screen, String word) throws InterruptedException {
        tap(screen.getWindow().getDecorView(), word);
    }

    /** Taps the word shown under root. */
    static void tap(View root, String word) throws InterruptedException {
        Thread.sleep(320);
        Ui.tap(root, word);
        Ui.idle(10);
    }

    /** Touches the middle of the view as a finger does: the touch goes to what lies on top there. */
    static void touch(View view) throws InterruptedException {
        Thread.sleep(320);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle(10);
    }

    /** The picture button shows its placeholder picture with its word over it. */
    static void picture(android.widget.ImageView button, String word) {
        assertNotNull(button.getDrawable());
        assertNotNull("the picture shows no " + word, Ui.withText((View) button.getParent(), word));
    }

    /** The seeded member 张伟 (uid 1001), logged in as the old LoginActivity leaves it: in the cache under "user" and on the App. */
    static MemberInfo logIn() {
        MemberInfo member = new MemberInfo("1001", "阿伟", "1", "黄浦区", "13800000001", "", "列车长", "", "", "", "", "",
                "张伟", "310101198503120011", "Union2024");
        CommonUtils.getAcache().put("user", member);
        App.app.setMemberInfo(member);
        return member;
    }

    /** Types the text into the field the id names. */
    static void type(android.app.Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the item of the list or grid that shows the text (its own click, else the list's item click). */
    static void tapItem(AdapterView<?> list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.withText(list.getChildAt(i), text) != null) {
                if (list.getChildAt(i).hasOnClickListeners()) {
                    list.getChildAt(i).performClick();
                } else {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                }
                Ui.idle(10);
                return;
            }
        }
        assertNotNull("no item shows " + text, null);
    }
}
