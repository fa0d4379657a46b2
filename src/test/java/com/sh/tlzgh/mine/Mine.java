package com.sh.tlzgh.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;
import com.sh.tlzgh.frame.MainActivity;
import com.sh.tlzgh.frame.Ui;
import com.sh.tlzgh.frame.fragment.MineFragment;
import com.sh.tlzgh.login.LoginActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the mine tests do as a member: log in, reach the mine tab, follow a tap into the next screen, answer a dialog. */
final class Mine {
    private Mine() {
    }

    /** Logs in on the login screen as a member does, and waits until it opens the main screen. */
    static void logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.login_xx_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Ui.started(login, MainActivity.class);
    }

    /** The main screen on its mine tab; the tab's view. */
    static View mineTab(MainActivity main) {
        Ui.tap(Ui.ofType(main.getWindow().getDecorView(), MagicIndicator.class), "我的");
        return Ui.fragment(main, MineFragment.class).getView();
    }

    /** The screen that the activity started last, started as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, Ui.started(from, screen)).setup().get();
    }

    /** Taps the view (ButterKnife lets the next tap through once the looper has run). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Ui.idle(10);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Taps the button (DialogInterface.BUTTON_...) of the dialog on show. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Ui.idle(10);
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;
}
