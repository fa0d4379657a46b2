/*
 * First step of registration: it takes a real name and an ID number, checks them on the device and
 * then asks the ID-check endpoint to verify them. On "I0001" it opens RegisterActivity with the
 * two values as the "id_num" and "real_name" extras and finishes, so the back button does not
 * return here. The inherited progress dialog is shown while the request runs and is dismissed in
 * both callbacks. Any other reply only shows the server's return_msg.
 */
package com.sh.tlzgh.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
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

@ContentView(R.layout.activity_idccheck)
public class IDCCheckActivity extends BaseActivity {
    //标题栏
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    //标题栏的返回键
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    //输入真实姓名
    @ViewInject(R.id.et_realName)
    private EditText etName;
    //输入身份证号
    @ViewInject(R.id.et_IDNumber)
    private EditText etIdNunber;
    //校验按钮
    @ViewInject(R.id.btn_login)
    private Button btHd;

    //上下文
    private Context mContext;
    //intent
    private Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        mContext = this;

        initView();
    }

    private void initView() {
        titleTv.setText("信息核对");
        // Sets the message on the mProgressHub created by BaseActivity; this dereference needs
        // that dialog to exist once the base onCreate has run.
        mProgressHub.setMsg("审核中...");
    }

    /**
     * 注册时候的点击事件
     *
     * @param view
     */
    @Event({R.id.title_back_layout, R.id.btn_login})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.btn_login:
                checkButton();
                break;
        }
    }

    /**
     * 校验按钮点击事件
     */
    private void checkButton() {
        // Checks run in order: empty name, then empty ID number, then the ID format through
        // ValidationUtils.checkCard. Only the first failure is shown and no request is sent.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showToast("姓名不能为空", false);
        } else if (TextUtils.isEmpty(etIdNunber.getText().toString())) {
            ToastUtils.showToast("身份证不能为空", false);
        } else if (!ValidationUtils.checkCard(etIdNunber.getText().toString())) {
            ToastUtils.showToast("身份证号码输入不合法！", false);
        } else {
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.10:6789/api/validate/IDCheck");
            //设置user的不同传递参数
            params.addBodyParameter("real_name", etName.getText().toString());
            params.addBodyParameter("id_num",etIdNunber.getText().toString());

            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    // The dialog is dismissed before parsing, so a JSONException leaves no dialog
                    // on screen; the exception is only printed.
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        //交互成功
                        if ("I0001".equals(obj.getString("return_code"))) {
                            // This local intent hides the field of the same name; the values
                            // forwarded are read from the fields again when the reply arrives.
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            //传递身份证号
                            intent.putExtra("id_num", etIdNunber.getText().toString());
                            //传递真实姓名
                            intent.putExtra("real_name", etName.getText().toString());
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
}
