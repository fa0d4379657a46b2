/*
 * Runs the launch screen. If no stored flag records that the dialog was accepted, it shows the
 * dialog and waits; otherwise it starts a once-a-second countdown and fetches the app style. When
 * the countdown ends, or either text view is tapped, switchToPage sends the user to login or to
 * MainActivity, depending on the stored login JSON and the age of its recorded date. The handler
 * field is shared by the countdown, the skip taps and onDestroy.
 */
package com.sh.tlzgh.frame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.ShowUserXXDialog;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用启动页.
 */
public class FrameWelcomeActivity extends BaseActivity {

    public static final String LOGIN_STATUS = "login_status";
    /**
     * The countdown runs for cutDownNum ticks of DELAY_TIME ms: 5 × 1000 ms, so without a tap the
     * screen moves on after about five seconds.
     */
    private int DELAY_TIME = 1000;
    private int cutDownNum = 5;
    private TextView show_cut_tv;
    private TextView title;

    private ShowUserXXDialog showUserXXDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_banner_item);
        title = (TextView) findViewById(R.id.title);
        show_cut_tv = (TextView) findViewById(R.id.show_cut_tv);
        title.setOnClickListener(view -> {
            switchToPage();
        });
        show_cut_tv.setOnClickListener(view -> {
            switchToPage();
        });
        show_cut_tv.setText("跳过" + cutDownNum + "s");
        initShowUserXXDialog();
    }

    private void initShowUserXXDialog() {
        // Until the flag is saved, the dialog decides the next step: ok saves it and starts the
        // countdown, cancel finishes, and desc opens a web page. The style request below runs only
        // when the flag was already stored.
        if (!SharedPreferencesManager.get(baseContext, App.xxKey, false)) {
            // The dialog is created once and reused if this method runs again.
            if (showUserXXDialog == null) {
                showUserXXDialog = new ShowUserXXDialog(baseContext, new ToViewCallBack() {
                    @Override
                    public void onCallBack(String type, Object data) {
                        switch (type) {
                            case "ok":
                                saveFlag();
                                break;
                            case "cancel":
                                finish();
                                break;
                            case "desc":
                                toReadXX();
                                break;
                        }
                    }
                });
            }
            showUserXXDialog.show();
        } else {
            checkServerEnable();
            handler.sendEmptyMessageDelayed(0, DELAY_TIME);
        }
    }

    public void toReadXX() {
        TBSNewsWebViewerActivity.onlyOpenUrl(baseContext, AppUrlsUtils.getYHXXTitle(), AppUrlsUtils.getYHXXUrl());
    }

    private void saveFlag() {
        // The ok path queues the same first tick as a returning launch, then saves the flag and
        // initialises the SDKs through App.
        handler.sendEmptyMessageDelayed(0, DELAY_TIME);
        SharedPreferencesManager.put(baseContext, App.xxKey, true);
        App.getInstance().initAllSdk();
    }

    private void switchToPage() {
        handler.removeCallbacks(null);
        // Removing the queued tick stops the countdown, so a tap followed by a pending tick cannot
        // route twice.
        handler.removeMessages(0);
        String loginJson = SharedPreferencesManager.get(baseContext, "sp_key_login_info", "");
        if (!TextUtils.isEmpty(loginJson)) {
            checkLoginDate();
        } else {
            clearLoginInfoAndToLoginPage();
        }
    }

    private void clearLoginInfoAndToLoginPage() {
        SharedPreferencesManager.put(baseContext, "sp_key_login_info", "");
        startActivity(new Intent(baseContext, LoginActivity.class));
        finish();
    }

    private void checkLoginDate() {
        String nowDate = SharedPreferencesManager.get(baseContext, LOGIN_STATUS, "");
        // The date is stored as minute-precision text and compared with now in the same format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (TextUtils.isEmpty(nowDate)) {
            SharedPreferencesManager.put(baseContext, LOGIN_STATUS, simpleDateFormat.format(new Date()));
            // A stored login without its date counts from now: go on as for a fresh one.
            checkLoginDate();
        } else {
            int gapCount = CommonUtils.getGapCount(nowDate, simpleDateFormat.format(new Date()));
            // A count of 7 or more from CommonUtils.getGapCount discards the login; below that,
            // the saved JSON becomes the app's login info before MainActivity starts. This class
            // writes the date only when it is empty, so the count runs from the first time it was
            // recorded.
            if (gapCount >= 7) {
                clearLoginInfoAndToLoginPage();
            } else {
                String loginJson = SharedPreferencesManager.get(baseContext, "sp_key_login_info", "");
                App.getInstance().setLoginInfo(new Gson().fromJson(loginJson, LoginResponse.LoginInfo.class));
                startActivity(new Intent(baseContext, MainActivity.class));
                finish();
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: on the first tick 5 becomes 4 and the label shows 4s. On the fifth tick it
            // reaches 0, the label drops the number, and switchToPage runs instead of queueing
            // another tick.
            cutDownNum--;
            show_cut_tv.setText("跳过" + (cutDownNum > 0 ? (cutDownNum + "s") : ""));
            if (cutDownNum < 1) {
                switchToPage();
            } else {
                handler.sendEmptyMessageDelayed(0, DELAY_TIME);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A splash that has finished starts no screen: its pending tick goes with it.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private void checkServerEnable() {
        RetrofitUtils.getInstance().getApiService().checkAppColor()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // The body is read as text, and only the exact string true selects the dark
                    // style; the result is also stored on App. Errors are swallowed without any
                    // style change.
                    boolean isDark = responseBody.string().equals("true");
                    if (isDark) {
                        setDarkStyle();
                    } else {
                        setDefaultStyle();
                    }
                    App.getInstance().setIsSetAppStyle(isDark);
                }, throwable -> {
                });
    }
}
