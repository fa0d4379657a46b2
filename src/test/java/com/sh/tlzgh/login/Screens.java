package com.sh.tlzgh.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sh.tlzgh.R;
import com.sh.tlzgh.TestSupport;

import org.robolectric.Robolectric;

/** What the login tests do on the screens: start one, type into its fields, wait for the next. */
public final class Screens {

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Opens the login screen as the launcher does, types the phone and password, ticks the consent box, taps login. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.login_xx_cb)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Waits for the screen to start another one, and gives its intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
