package com.sh.tlzgh.old;

import static org.junit.Assert.assertNotNull;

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
