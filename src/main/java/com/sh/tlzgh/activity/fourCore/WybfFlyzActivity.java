/*
 * Submits a legal-aid request. The form is pre-filled from the logged-in member's info, and the
 * submit button checks that the aid matter is not empty. It then posts the matter with the user id
 * while a progress dialog is shown. On success it returns RESULT_OK with isAdd set to true and
 * closes; on a server error code, an unparsable reply or a network failure, it shows a toast and
 * stays open for another try.
 */
package com.sh.tlzgh.activity.fourCore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wybf_flyz)
public class WybfFlyzActivity extends BaseActivity{

    @ViewInject(R.id.title_back_text)
    private TextView backText;
    @ViewInject(R.id.title_text)
    private TextView titleText;

    @ViewInject(R.id.apply_submit)
    private Button btnSubmit;//提交按钮

    @ViewInject(R.id.apply_name)
    private EditText name;
    @ViewInject(R.id.apply_phone)
    private EditText phone;
    @ViewInject(R.id.apply_card)
    private EditText card;
    @ViewInject(R.id.apply_zyaq)
    private EditText mainDispute;//法律援助事项


    private String []types = {"困难职工", "低收入职工", "会员卡职工"
            , "外来务工人员", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView(){
        // Assumes a member is logged in, since getMobile is called on the result without a null
        // check.
        MemberInfo info = App.app.getMemberInfo();
        backText.setText("帮扶中心");
        titleText.setText("我要帮扶");
        // name and card are passed to commonUtils.autoFillUsefrInfo, while phone is set here from
        // the member info.
        commonUtils.autoFillUsefrInfo(name, card);
        phone.setText(info.getMobile());

    }
    private void btnSubmit(){
        // Only the aid matter is checked; the other fields are not validated before sending.
        if (TextUtils.isEmpty(mainDispute.getText().toString())){
            showToast("援助事项不能为空！", false);
        }else {
            request();
        }
    }


    private void request(){
        // The dialog is dismissed in both the reply callback and the failure callback, so it does
        // not stay up after the request ends.
        mProgressHub.setMsg("正在提交...");
        mProgressHub.show();
        RequestParams requestParams = new RequestParams("http://203.0.113.1:6789/api/Apply/AddLegalAid");
        requestParams.addBodyParameter("uid" , App.app.getUid());
        // Only the aid text is sent, along with the uid and a fixed column id of 120103; the name,
        // phone and card fields are not part of the request.
        requestParams.addBodyParameter("content", mainDispute.getText().toString());
        requestParams.addBodyParameter("columnid", "120103");
        WebUtils.doPost(requestParams, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                mProgressHub.dismiss();
                try {
                    JSONObject data = new JSONObject(result);
                    if ("I0001".equals(data.optString("return_code"))) {
                        showToast("提交成功!", false);
                        Intent intent = new Intent();
                        // The result carries isAdd=true alongside RESULT_OK, whereas the back
                        // button finishes without setting any result.
                        intent.putExtra("isAdd", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(data.optString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("提交失败，请重试!", false);
                }

            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                mProgressHub.dismiss();
                showToast("网络异常，请重试!", false);
            }
        });

    }

    @Event(value = {R.id.title_back_layout, R.id.apply_submit})
    private void MyClick(View view){
        switch (view.getId()){
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.apply_submit:
                btnSubmit();
                break;
        }
    }

    /**
     * Stores the index from the latest dialog click; before any click, getWhich returns 0.
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        //根据上面的索引记录被选中的条目
        private int which = 0;

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.which = which;
        }
        public int getWhich() {
            return which;
        }

    }

}
