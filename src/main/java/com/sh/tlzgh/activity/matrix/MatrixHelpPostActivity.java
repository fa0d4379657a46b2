/*
 * Form screen that posts help content for a column and reports the result back to the list screen.
 * initView prefills the name and ID through commonUtils and the phone from the member info. Submit
 * runs checkEmpty, which checks only the content field, and then postBiao sends uid, content and
 * the columnid extra. On return_code I0001 it returns RESULT_OK with an isAdd flag and finishes,
 * which makes MatrixHelpListActivity refresh; other outcomes at most show a toast and keep the
 * form open.
 */
package com.sh.tlzgh.activity.matrix;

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
import com.sh.tlzgh.model.MemberInfo;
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

@ContentView(R.layout.activity_matrix_help_post)
public class MatrixHelpPostActivity extends BaseActivity {
    @ViewInject(R.id.title_back_text)
    private TextView tvBack;
    @ViewInject(R.id.title_text)
    private TextView tvTitle;

    @ViewInject(R.id.bt_submit)
    private Button btSub;

    @ViewInject(R.id.apply_phone)
    private EditText phone;
    @ViewInject(R.id.et_name)
    private EditText etName;

    @ViewInject(R.id.et_IDNumber)
    private EditText etID;
    @ViewInject(R.id.et_yijian_contain)
    private EditText etContent;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        initView();
    }

    private void initView() {
        tvBack.setText("帮扶救助");
        tvTitle.setText("我要帮助");
        commonUtils.autoFillUsefrInfo(etName, etID);
        MemberInfo memberInfo = App.app.getMemberInfo();
        // The phone, name and ID fields are filled for display only; postBiao sends none of them.
        phone.setText(memberInfo.getMobile());
    }

    @Event({R.id.title_back_layout, R.id.bt_submit})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.bt_submit:
                checkEmpty();
                break;
        }
    }

    private void checkEmpty() {
        // Only the content field is validated, and text made only of spaces passes because
        // TextUtils.isEmpty checks length only.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            showToast("咨询内容不能为空！", 2000);
        } else {
            postBiao();
        }
    }

    private void postBiao() {
        if (mProgressHub != null) {
            mProgressHub.show();
        }
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Apply/AddLegalAid");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("content", etContent.getText().toString());
        // columnid is the list screen's key passed through the intent, such as "120302".
        params.addBodyParameter("columnid", getIntent().getStringExtra("columnid"));
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // getString throws JSONException when return_code is missing; the catch then
                    // leaves the dialog dismissed and the form open with no message.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        ToastUtils.showToast(obj.getString("return_msg"), false);
                        Intent i = new Intent();
                        i.putExtra("isAdd", true);
                        setResult(RESULT_OK, i);
                        finish();
                    } else if ("E0012".equals(obj.optString("return_code"))) {
                        showToast(obj.getString("return_msg"), false);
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
                showToast("网络异常，请重试！", 2000);
            }
        });
    }

}
