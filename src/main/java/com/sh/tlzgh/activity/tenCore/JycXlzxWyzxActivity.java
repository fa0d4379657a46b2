/*
 * Lets the user type a consultation and posts it with the current uid to the AskAdd endpoint.
 * onCreate injects the views and then initView labels the header and pre-fills the name and ID
 * fields. The submit click goes through checkEmpty, which calls postBiao only when the content
 * field has text. A reply with return_code I0001 ends the screen with RESULT_OK and an isAdd
 * extra, so the screen that launched it can reload. The base class's progress dialog is shown for
 * the request and dismissed in both callbacks.
 */
package com.sh.tlzgh.activity.tenCore;

import android.content.Context;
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
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_jyc_xlzx_wyzx)
public class JycXlzxWyzxActivity extends BaseActivity {

    @ViewInject(R.id.title_back_text)
    private TextView tvBack;
    @ViewInject(R.id.title_text)
    private TextView tvTitle;
    @ViewInject(R.id.et_IDNumber)
    private EditText etID;
    @ViewInject(R.id.et_name)
    private EditText etName;
    @ViewInject(R.id.et_yijian_contain)
    private EditText etContent;
    @ViewInject(R.id.bt_submit)
    private Button btSub;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        // Fields marked with ViewInject stay null until this injection runs, so initView must come
        // after it.
        x.view().inject(this);
        initView();
    }

    private void initView() {

        tvBack.setText("我的咨询");
        tvTitle.setText("我要咨询");

        // Copies the stored user's name and ID number into the two fields; the request body
        // carries only uid and content.
        commonUtils.autoFillUsefrInfo(etName, etID);

    }

    /**
     * xUtils binds this handler to both the submit button and the back area, and the view id picks
     * the branch.
     */
    @Event({R.id.bt_submit,R.id.title_back_layout})
    private void onClick(View v){
        switch (v.getId()){

            case R.id.title_back_layout:
                finish();
                break;
            case R.id.bt_submit:
                checkEmpty();
                break;
        }
    }

    /**
     * 检验空
     */
    private void checkEmpty() {
        // Only emptiness is checked, so text made only of spaces passes and is posted.
        if(TextUtils.isEmpty(etContent.getText().toString())){
            showToast("咨询内容不能为空！",2000);
        }else{
            postBiao();
        }
    }

    /**
     * 提交资料
     */
    private void postBiao() {
        if (mProgressHub != null)
            mProgressHub.show();
        RequestParams requestParams = new RequestParams("http://203.0.113.10:6789/api/Ask/AskAdd");

        requestParams.addBodyParameter("uid", App.app.getUid());
        requestParams.addBodyParameter("content",etContent.getText().toString());

        WebUtils.doPost(requestParams, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String string) {
                mProgressHub.dismiss();
                try {
                    JSONObject object = new JSONObject(string);
                    // Only the I0001 branch closes the screen; its toast shows the server's
                    // return_msg.
                    if("I0001".equals(object.getString("return_code"))){
                        ToastUtils.showToast(object.getString("return_msg"), false);
                        Intent intent = new Intent();
                        // setResult must come before finish so the list screen's onActivityResult
                        // sees RESULT_OK and refreshes.
                        intent.putExtra("isAdd", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else if("E0012".equals(object.optString("return_code"))){
                        showToast(object.getString("return_msg"),false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // After a network failure the screen stays open with its content, so the user can
                // press submit again.
                if (mProgressHub != null)
                    mProgressHub.dismiss();
                showToast("网络异常，请重试！", 2000);
            }
        });
    }
}
