/*
 * Changes the signed-in user's phone number in two steps: a code is requested for the number typed
 * in, then the change is submitted once the typed code matches. checkVerificationCode validates
 * the number and posts it. On success it starts the button countdown, records the code from
 * return_msg in xcode, and records the number it was sent to in xmobile. The next button compares
 * the typed code with xcode and calls mobileChange, which also requires the field to still hold
 * xmobile before posting. A successful change updates the member info held in App and the cached
 * user entry, then closes the screen.
 */
package com.sh.tlzgh.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.CountDownButtonHelper;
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

@ContentView(R.layout.activity_mobile_update)
public class MobileUpdateActivity extends BaseActivity {
    @ViewInject(R.id.title_text)
    private TextView titleName;
    @ViewInject(R.id.title_back)
    private ImageView back;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;
    @ViewInject(R.id.title_back_text)
    private TextView backTx;

    @ViewInject(R.id.et_mobile)
    private EditText etMobile;
    @ViewInject(R.id.bt_yz)
    private Button btYz;
    @ViewInject(R.id.et_yz)
    private EditText etYz;
    @ViewInject(R.id.bt_next)
    private Button btNext;
    /**
     * Set only by a successful code request and compared against the typed code. While it is still
     * null, String.equals(null) is false, so pressing next before any code arrives shows the
     * wrong-code toast.
     */
    private String xcode;
    /**
     * The number that the last successful code was sent to; mobileChange rejects any other number
     * in the field.
     */
    private String xmobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds onClick to the back area and both buttons.
        x.view().inject(this);

    }

    @Event(value = {R.id.title_back_layout, R.id.bt_yz, R.id.bt_next})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.bt_yz:
                checkVerificationCode();
                break;
            case R.id.bt_next:
                // An empty code is reported before a mismatch, and only a code equal to xcode
                // reaches mobileChange.
                if (TextUtils.isEmpty(etYz.getText().toString())) {
                    ToastUtils.showToast("验证码不能为空", false);
                } else if (!etYz.getText().toString().equals(xcode)) {
                    ToastUtils.showToast("验证码输入不对", false);
                } else {
                    mobileChange();
                }
                break;
        }
    }

    /**
     * 按钮倒计时
     */
    private void btnCountDown() {
        // Starts the helper's countdown on the send-code button once a code has been sent; the
        // finish listener does nothing.
        CountDownButtonHelper buttonHelper = new CountDownButtonHelper(btYz, "", 60, 1);
        buttonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
            }
        });
        buttonHelper.start();
    }

    //发送验证码
    private void checkVerificationCode() {
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号非法！", false);
        } else {
            mProgressHub = CommonUtils.createProgressDialog(this, "正在发送验证码", true);
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            // Captured before the request, so xmobile records the number as it was when the code
            // was requested, even if the field is edited while waiting for the reply.
            final String mobile = etMobile.getText().toString();
            RequestParams requestParams = new RequestParams("http://203.0.113.10:6789/api/validate/VCode");
            requestParams.addBodyParameter("mobile", mobile);
            requestParams.addBodyParameter("vtype", "3");
            WebUtils.doPost(requestParams, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        if ("I0001".equals(obj.getString("return_code"))) {
                            btnCountDown();
                            // On success, return_msg carries the code itself rather than a
                            // message, so it is stored instead of shown.
                            xcode = (obj.getString("return_msg"));
                            xmobile = mobile;
                            ToastUtils.showToast("发送成功", false);
                        } else {
                            ToastUtils.showToast(obj.getString("return_msg"), false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast("数据异常，请重试！", false);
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

    /**
     * 提交修改电话
     */
    private void mobileChange() {
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号不能为空", false);
        } else if (!ValidationUtils.checkTelePhone(etMobile.getText().toString())) {
            ToastUtils.showToast("手机号非法！", false);
        } else if (!etMobile.getText().toString().equals(xmobile)) {
            ToastUtils.showToast("手机号与获取验证码的手机号不一致", false);
        } else {
            mProgressHub = CommonUtils.createProgressDialog(this, "正在修改手机号", true);
            if (mProgressHub != null) {
                mProgressHub.show();
            }
            RequestParams params = new RequestParams("http://203.0.113.10:6789/api/User/ChangeMobile");
            params.addBodyParameter("mobile", etMobile.getText().toString());
            params.addBodyParameter("uid", App.app.getUid());
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    mProgressHub.dismiss();
                    try {
                        JSONObject obj = new JSONObject(result);
                        if ("I0001".equals(obj.getString("return_code"))) {
                            ToastUtils.showToast("修改成功", false);
                            // The member object from App is updated and stored back both in App
                            // and in aCache under user, so the in-memory copy and the cache entry
                            // hold the same new number.
                            MemberInfo memberInfo = App.app.getMemberInfo();
                            memberInfo.setMobile(etMobile.getText().toString());
                            App.app.setMemberInfo(memberInfo);
                            aCache.put("user", memberInfo);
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
