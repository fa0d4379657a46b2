/*
 * Checks the old, new and confirm password fields and sends a password change to the member
 * password endpoint. A press on btn_sure runs submitCheck, which tests the fields in a fixed
 * order, shows only the first failure and calls forgetPassword only when every check passes. On
 * "I0001" the new_pwd value from the reply is written into the App's MemberInfo and into aCache
 * under "user" before the screen closes. initView replaces the inherited progress dialog, so
 * onCreate injects the views first and then calls initView.
 */
package com.sh.tlzgh.activity.login;

import android.content.Context;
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
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MemberInfo;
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
 * 修改密码
 *
 */
@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {
    private Context mContext;

    /**
     * 标题部分
     *
     */
    //修改标题
    @ViewInject(R.id.title_text)
    private TextView titleName;
    @ViewInject(R.id.title_back_text)
    private TextView backTx;
    //标题的返回键
    @ViewInject(R.id.title_back)
    private ImageView back;
    //标题的返回按钮区域
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    /**
     * 输入部分
     *
     */
    //输入新密码
    @ViewInject(R.id.et_pw)
    private EditText etPw;
    // 输入旧密码
    @ViewInject(R.id.et_old)
    private EditText etOld;
    //确认密码
    @ViewInject(R.id.sure_pw)
    private EditText surePw;

    /**
     * 按钮部分
     *
     */

    //提交修改按钮
    @ViewInject(R.id.btn_sure)
    private Button btSure;

    /**
     * Replaces the mProgressHub inherited from BaseActivity with a dialog built by CommonUtils
     * that carries the message for this screen.
     */
    private void initView() {
        // 设置上下文
        mContext = this;
        //设置标题部分
        backTx.setText("");
        titleName.setText("修改密码");

        //设置等待窗口
        mProgressHub = CommonUtils.createProgressDialog(this,"修改密码中...",false);
    }


    /**
     * 修改密码的校验
     */
    private void submitCheck() {
        // The order decides which message appears. For example, new "abc123", confirm "abc124" and
        // a filled old field give the mismatch toast, and the format check is never reached.
        if (TextUtils.isEmpty(etPw.getText().toString())) {
            showToast("输入新密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(surePw.getText().toString())) {
            showToast("确认新密码不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etOld.getText().toString())) {
            showToast("旧密码不能为空", Toast.LENGTH_SHORT);
        } else if (!etPw.getText().toString().equals(surePw.getText().toString())) {
            showToast("两次输入的新密码不一致", Toast.LENGTH_SHORT);
        } else if (!ValidationUtils.checkPassWord(etPw.getText().toString())) {
            //上述的判断都没问题的基础上，对新密码的有效性进行判断
            showToast("新密码由6-20个字母、数字组成！", Toast.LENGTH_SHORT);
        } else {
            //校验通过就提交修改密码
            forgetPassword();
        }
    }

    /**
     * 修改密码
     */
    private void forgetPassword() {
        // The dialog stays up until one of the request callbacks dismisses it.
        if (mProgressHub != null) {
            mProgressHub.show();
        }
        getIntent();
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/member/password");
        // The uid comes from the App's current MemberInfo, so a member must already be stored
        // there when this screen submits.
        params.addBodyParameter("uid", App.app.getMemberInfo().getUid());
        // The typed new password goes as newpassword and the old one as password.
        params.addBodyParameter("newpassword", etPw.getText().toString());
        params.addBodyParameter("password", etOld.getText().toString());
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                // 销毁进度框
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // 如果返回成功
                    if ("I0001".equals(obj.getString("return_code"))) {
                        // 提示用户，修改成功
                        ToastUtils.showToast(obj.getString("return_msg"), false);
                        // The password stored comes from the reply's new_pwd, not from the text
                        // that was typed. The same MemberInfo is set back on App and cached, so
                        // the saved login data and the in-memory data agree. A reply without
                        // new_pwd throws JSONException after the toast; the exception is only
                        // printed and the screen stays open.
                        MemberInfo memberInfo = App.app.getMemberInfo();
                        // 更新全局变量的信息，记录修改后的密码
                        memberInfo.setPassWord(obj.getString("new_pwd"));
                        App.app.setMemberInfo(memberInfo);
                        // 更新本地文件中的密码记录信息
                        aCache.put("user",memberInfo);
                        finish();

                    } else {
                        // Any other return code only shows the server's return_msg; the fields
                        // keep their contents for another try.
                        ToastUtils.showToast(obj.getString("return_msg"), false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // 网络异常的时候，销毁进度框，弹出错误提示
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }
                ToastUtils.showToast("网络异常，请重试！", false);
            }
        });
    }

    /**
     * 注册点击事件
     *
     * @param view
     */
    @Event({R.id.title_back_layout, R.id.btn_sure})
    private void onClick(View view) {
        // btn_sure starts the checks and the back area closes the screen without sending anything.
        switch (view.getId()) {
            /**修改密码**/
            case R.id.btn_sure:
                submitCheck();
                break;
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, which uses the injected title views.
        x.view().inject(this);

        initView();
    }
}
