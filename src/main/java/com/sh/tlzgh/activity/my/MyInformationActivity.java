/*
 * Fills the old profile screen from the member held by App.app, and closes with a "请先登录" toast
 * when none is logged in. The avatar is loaded with xUtils, the text fields are set directly, and
 * gender "1" or "0" shows as 男 or 女, any other value as it is. Nickname and signature each open an
 * OperatePopupWindow on tap, set up by edit.
 */
package com.sh.tlzgh.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.OperatePopupWindow;

import org.xutils.x;

/**
 * The logged-in member's details on the old screens (个人信息): avatar, name, nickname, mobile,
 * gender, signature; a tap on the nickname or the signature edits it.
 */
public class MyInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_my_information);
        setShowTitle("个人信息");
        findViewById(R.id.title_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MemberInfo info = App.app.getMemberInfo();
        // Without a member nothing can be shown; return stops onCreate after finish, before any
        // field is bound.
        if (info == null) {
            showToast("请先登录", false);
            finish();
            return;
        }
        // With no avatar address the layout's own image stays.
        if (!TextUtils.isEmpty(info.getAvtar())) {
            x.image().bind((ImageView) findViewById(R.id.info_avatar), info.getAvtar(), CommonUtils.userImageOptions);
        }
        ((TextView) findViewById(R.id.info_real_name)).setText(info.getReal_name());
        ((TextView) findViewById(R.id.info_nickname)).setText(info.getNickname());
        ((TextView) findViewById(R.id.info_mobile)).setText(info.getMobile());
        ((TextView) findViewById(R.id.info_gender)).setText("1".equals(info.getGender()) ? "男" : "0".equals(info.getGender()) ? "女" : info.getGender());
        ((TextView) findViewById(R.id.info_sign)).setText(info.getSelf_qm());
        // The code string tells the popup which field it edits.
        edit(R.id.info_nickname, "请输入昵称", "nickname");
        edit(R.id.info_sign, "请输入个性签名", "signature");
    }

    /** A tap on the field opens the input popup, whose send saves it (member/save) and shows it. */
    private void edit(int id, final String hint, final String code) {
        final TextView field = findViewById(id);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's current text goes along, so the popup receives what is shown now.
                new OperatePopupWindow(MyInformationActivity.this, field, hint, code, field.getText().toString());
            }
        });
    }
}
