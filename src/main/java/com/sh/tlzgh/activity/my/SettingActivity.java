/*
 * Settings screen with a back button, a row that opens ChangePasswordActivity, and a logout button
 * that asks for confirmation first. Confirming logout removes the cached "user" entry and clears
 * the app-wide member info. It then broadcasts a "main.finish" action, opens LoginActivity and
 * finishes this screen.
 */
package com.sh.tlzgh.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.login.ChangePasswordActivity;
import com.sh.tlzgh.activity.login.LoginActivity;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.custom.PromptDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置页面
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    @ViewInject(R.id.title_text)
    private TextView titleName;

    @ViewInject(R.id.out_logn)
    private Button outLogn;

    @ViewInject(R.id.rl_modifyPassword)
    private  RelativeLayout out_logn;
    private Context mContext;

    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        mContext=this;
       titleName.setText("设置");
    }
    /**
     * Handles the three injected click targets by id; the dialog's second listener only dismisses
     * it and leaves the session as it was.
     */
    @Event({R.id.title_back_layout, R.id.rl_modifyPassword,R.id.out_logn})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.rl_modifyPassword:
               Intent intent=new Intent(mContext, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.out_logn:
                promptDialog = CommonUtils.createDialog(mContext, "提示", "是否确认退出?",
                        new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // The cache entry and App member info are cleared before
                                // LoginActivity opens, so no saved login remains for the new
                                // screen to read.
                                dialog.dismiss();
                                //退出登录删除保存的登陆信息
                                aCache.remove("user");
                                //退出登录后清空Application全局变量
                                App.app.setMemberInfo(null);

                                // setAction replaces the empty action given to the constructor, so
                                // receivers see only main.finish; the broadcast is sent before
                                // LoginActivity starts.
                                Intent intent=new Intent("");
                                intent.setAction("main.finish");
                                sendBroadcast(intent);
                                //退出登录后回到登录页
                                Intent intentt=new Intent(mContext, LoginActivity.class);
                                startActivity(intentt);
                              // Finishing takes the settings screen off the back stack, so
                              // pressing back on the login page does not return here.
                              finish();
                            }
                        }
                        , new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }
}
