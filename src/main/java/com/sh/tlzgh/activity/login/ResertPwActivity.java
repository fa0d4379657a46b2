/*
 * Final step of password recovery: takes a new password twice and posts it with the phone number
 * and code carried by the launching intent. A click on btn_sure runs submitCheck, which validates
 * the two fields in order and calls forgetPassword only when all checks pass; the back area just
 * finishes the activity. forgetPassword shows the progress dialog built in initView, then posts
 * new_pass, mobile and vcode. When return_code is I0001 it shows the server's message and opens
 * the login screen.
 */
package com.sh.tlzgh.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.ValidationUtils;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Clicks are bound by the xUtils Event annotation on onClick, so no listeners are set by hand.
 */
@ContentView(R.layout.activity_resert_pw)
public class ResertPwActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private ImageView back;
    @ViewInject(R.id.title_back_text)
    private TextView backTx;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_text)
    private TextView titleName;
    @ViewInject(R.id.et_pw)
    private EditText etPw;
    @ViewInject(R.id.sure_pw)
    private EditText surePw;

    @ViewInject(R.id.btn_sure)
    private Button btSure;

    /**
     * Used inside the request callback, where "this" is not the activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which writes to the injected title views.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        mContext = this;
        backTx.setText("取消");
        titleName.setText("重置密码");
        // The dialog is created once here and reused by every forgetPassword call.
        mProgressHub = CommonUtils.createProgressDialog(this, "修改密码中...", false);
    }

    private void submitCheck() {
        // The order is: empty new password, empty confirmation, mismatch, then format. For
        // example, "abc123" against "abc124" shows the mismatch message and sends no request.
        if (TextUtils.isEmpty(etPw.getText().toString())) {
            showToast("输入新密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(surePw.getText().toString())) {
            showToast("确认新密码不能为空", Toast.LENGTH_SHORT);
        } else if (!etPw.getText().toString().equals(surePw.getText().toString())) {
            showToast("两次输入的新密码不一致", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(etPw.getText().toString())) {
            showToast("新密码由6-20个字母、数字组成！", Toast.LENGTH_SHORT);
        } else {
            forgetPassword();
        }

    }



    /**
     * Only the back area and the confirm button are routed to this method.
     */
    @Event(value = {R.id.title_back_layout, R.id.btn_sure})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                submitCheck();
                break;
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    //找回密码
    private void forgetPassword() {
        if (mProgressHub != null) {
            mProgressHub.show();
        }
        // The phone and code extras come from ResetPasswordActivity; an absent extra is posted as
        // null.
        Intent mIntent = getIntent();
        RequestParams params = new RequestParams("http://203.0.113.1:6789/api/User/ForgetPassword");
        params.addBodyParameter("new_pass", etPw.getText().toString());
        params.addBodyParameter("mobile", mIntent.getStringExtra("phone"));
        params.addBodyParameter("vcode",mIntent.getStringExtra("code"));
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                // The dialog is dismissed before parsing, so it closes on every reply.
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    String return_code = obj.getString("return_code");
                    // return_msg is read before branching, so a reply without it goes to the catch
                    // block even when return_code is I0001.
                    String msg = obj.getString("return_msg");
                    if ("I0001".equals(return_code)) {
                        ToastUtils.showToast(msg, false);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        // Finishing removes this screen, so pressing back on the login screen
                        // skips it.
                        finish();
                    } else {
                        ToastUtils.showToast(obj.getString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("修改密码失败，请重试！", false);
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }
                ToastUtils.showToast("网络异常，请重试！", false);
            }
        });
    }

}
