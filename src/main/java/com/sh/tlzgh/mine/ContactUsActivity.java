/*
 * Shows the app version, the member's unit name and the unit phone, taken from the login info.
 * Opening the page fills the labels once, and a tap on the phone opens the dialer. When there is
 * no login info or no phone, the labels show 暂无 and the phone view is disabled.
 */
package com.sh.tlzgh.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.App;
import com.sh.tlzgh.BuildConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.LoginResponse;

/**
 * Contact information: the app and its version, and the member's own union unit with the unit's
 * contact phone (LoginInfo.company_name / link_phone), which a tap dials.
 */
public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.contact_app_version)
    TextView mVersionView;
    @BindView(R.id.contact_unit_name)
    TextView mUnitNameView;
    @BindView(R.id.contact_unit_phone)
    TextView mUnitPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ButterKnife.bind(this);
        setShowTitle("联系我们");
        // Fills the version label from the format string with the build's version name.
        mVersionView.setText(getString(R.string.screens_version_format, BuildConfig.VERSION_NAME));

        LoginResponse.LoginInfo info = App.getInstance().getLoginInfo();
        String unit = info == null ? null : info.company_name;
        String phone = info == null ? null : info.link_phone;
        // Missing login info and an empty field fall back to the same 暂无 text.
        mUnitNameView.setText(TextUtils.isEmpty(unit) ? "暂无" : unit);
        mUnitPhoneView.setText(TextUtils.isEmpty(phone) ? "暂无" : phone);
        // Disabled when there is no number, so a tap does not reach onPhoneClick.
        mUnitPhoneView.setEnabled(!TextUtils.isEmpty(phone));
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    /** Opens the dialer with the unit's number; the user places the call. */
    @OnClick(R.id.contact_unit_phone)
    public void onPhoneClick(View view) {
        // Reads the login info again rather than the label text, so the placeholder 暂无 is never
        // dialled.
        LoginResponse.LoginInfo info = App.getInstance().getLoginInfo();
        if (info == null || TextUtils.isEmpty(info.link_phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.link_phone));
        // ACTION_DIAL only opens the dialer and needs no call permission. The catch turns a device
        // with no dialer into a toast instead of a crash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("无法拨打电话");
        }
    }
}
