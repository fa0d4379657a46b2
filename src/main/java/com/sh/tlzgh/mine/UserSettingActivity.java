/*
 * Runs the account settings screen: it shows the masked phone number and the push registration id,
 * and turns taps bound by Butter Knife into actions. Log-out and account deletion each post a
 * request on an IO thread and handle the reply on the main thread. On success, each erases the
 * stored login info and restarts at the login screen in a fresh task. Deletion goes through a
 * reusable confirmation dialog. The phone-change screen is opened for a result that can close this
 * screen too.
 */
package com.sh.tlzgh.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.ChangeUserPhoneActivity;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.LoginOutResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.AllHintDialog;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.login.AlterPasswordActivity;
import com.sh.tlzgh.login.LoginActivity;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class UserSettingActivity extends BaseActivity {
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.show_jg_id_tv)
    TextView showJGIDTv;
    @BindView(R.id.show_jg_id_view)
    View showJGIDView;
    /**
     * Full, unmasked number, and the value the deletion request sends. It is set only when
     * member_type is 0; otherwise it stays null.
     */
    String mobile;
    /**
     * Created on first use in showHintDialog and reused afterwards, so its callback is built only
     * once.
     */
    AllHintDialog allHintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the mMobile and registration id calls below would hit null fields without it.
        ButterKnife.bind(this);
        setShowTitle("设置");
        if (App.getInstance().getLoginInfo().member_type == 0) {
            mobile = App.getInstance().getLoginInfo().mobile;
            // the field keeps the full number, only the shown text is masked
            String showMobile = mobile;
            // Digits 4 to 7 are masked: for 12345678901 the text becomes 123****8901. A number of
            // 7 characters or fewer is shown as it is.
            if (null != mobile && mobile.length() > 7) {
                showMobile = mobile.substring(0, 3).concat("****").concat(mobile.substring(7));
            }
            mMobile.setText(showMobile);
        }
        //显示极光id
        String rid = JPushInterface.getRegistrationID(this);
        // The row is hidden while JPush has no registration id, so an empty value is never
        // displayed.
        if (TextUtils.isEmpty(rid)) {
            showJGIDView.setVisibility(View.GONE);
        } else {
            showJGIDTv.setText(rid);
            showJGIDView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    /**
     * Bound to the log_out view, it only asks for confirmation; logout runs from the dialog's
     * confirm button.
     */
    @OnClick(R.id.log_out)
    public void onSaveBtnClick(View view) {
        showConfirmDialog();
    }

    @OnClick(R.id.change_pwd_container)
    public void onChangePwdBtnClick(View view) {
        startActivity(new Intent(this, AlterPasswordActivity.class));
    }

    @OnClick(R.id.cancellation_layout)
    public void onCancellationUserInfo() {
        showHintDialog();
    }

    /**
     * Logout is reached only through the positive button; the negative button just closes the
     * dialog.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(this).setTitle("提醒")//设置对话框标题
                .setMessage("您确认退出登录")//设置显示的内容
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        dialog.dismiss();
                        logout();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {//响应事件
                dialog.dismiss();
            }
        }).show();//在按键响应事件中显示此对话框
    }

    /**
     * If building the request body throws, the trace is printed and no request is sent.
     */
    private void logout() {
        try {
            RequestBody body = PostRequestTemplate.loginOutParams();

            RetrofitUtils.getInstance().getApiService().loginOut(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LoginOutResponse>() {
                        @Override
                        public void accept(LoginOutResponse loginOutResponse) throws Exception {
                            // Overwriting the stored login info with an empty string drops the
                            // session locally, and it happens only after the server call succeeds.
                            SharedPreferencesManager.put(UserSettingActivity.this, "sp_key_login_info", "");
                            Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to
                            // this screen or any other screen of the signed-in session.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the stored login info is kept and the user stays here to
                            // try again.
                            Toast.makeText(UserSettingActivity.this, "登出失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHintDialog() {
        if (allHintDialog == null) {
            ToViewCallBack delToViewCallBack = new ToViewCallBack() {
                @Override
                public void onCallBack(String cmd, Object o) {
                    if ("leftClick".equals(cmd)) {
                        allHintDialog.dismiss();
                    } else if ("rightClick".equals(cmd)) {
                        // The confirm button does not dismiss the dialog. It is dismissed only in
                        // the success path, so after a failed request it stays open and a toast
                        // is shown.
                        toDeleteThisUser();
                    }
                }
            };
            allHintDialog = new AllHintDialog(this, delToViewCallBack);
        }
        // A dialog already on screen is closed first, so each tap shows it again from a closed
        // state.
        if (allHintDialog.isShowing()) {
            allHintDialog.dismiss();
        }
        allHintDialog.show();
        allHintDialog.setShowText("温馨提示", "该账户一经注销，不可恢复。",
                "取消", "注销");
    }

    private void toDeleteThisUser() {
        try {
            String registrationId = JPushInterface.getRegistrationID(this);
            // A null or empty registration id is sent as an empty string.
            if (TextUtils.isEmpty(registrationId)) {
                registrationId = "";
            }
            // The saved auto-login password, or an empty string if none was stored, goes into the
            // deletion request along with mobile.
            String password = SharedPreferencesManager.get(UserSettingActivity.this, "sp_key_auto_login_password", "");
            RequestBody body = PostRequestTemplate.toDeleteUser(mobile, password, registrationId);
            RetrofitUtils.getInstance().getApiService().deleteUser(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            allHintDialog.dismiss();
                            SharedPreferencesManager.put(UserSettingActivity.this, "sp_key_login_info", "");
                            Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(UserSettingActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            // Only JSONException from building the body is caught, and in that case no request is
            // sent.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.change_user_phone_layout)
    public void onChangeUserPhoneClick() {
        // Launched with START_CODE, though onActivityResult looks only at the result code.
        startActivityForResult(new Intent(this, ChangeUserPhoneActivity.class), AppConfig.START_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child result of AFTER_CHANGE_PHONE_CODE is passed up and closes this screen as well, whichever request
        // produced it.
        if (resultCode == AppConfig.AFTER_CHANGE_PHONE_CODE) {
            setResult(resultCode);
            finish();
        }
    }
}
