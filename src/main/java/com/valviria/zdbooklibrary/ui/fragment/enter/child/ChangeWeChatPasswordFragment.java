/*
 * Lets the user change the password of the fans account shown on screen, for the user id and fans
 * value passed in through newInstance. onCreate reads these arguments before onCreateView builds
 * the form. The OK button checks the three fields locally, then calls UserModel.changeFansPassword
 * on an IO thread and handles the outcome on the main thread. On success it shows a toast and goes
 * back; on error it shows the throwable's message. The Disposable for that request is kept so
 * onDestroyView can cancel it, and the callbacks then do not run against a destroyed view.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.UserModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangeWeChatPasswordFragment extends BaseFragment {

    private int userId;
    private String wechatFans;
    private TextView wechatFansTV;
    private EditText olderPasswordET;
    private EditText newPasswordET;
    private EditText newPassword2ET;
    private String olderPassword;
    private String newPassword;
    private String newPassword2;
    private ImageView backIV;
    private TextView okTV;
    private Disposable changePasswordDisposable;

    /**
     * The bundle keys "userId" and "wechatFans" must match the keys that onCreate reads.
     */
    public static ChangeWeChatPasswordFragment newInstance(int userId, String wechatFans) {
        ChangeWeChatPasswordFragment fragment = new ChangeWeChatPasswordFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("userId", userId);
        bundle.putString("wechatFans", wechatFans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null only when the fragment was built without newInstance; userId then
        // stays 0 and wechatFans stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
            wechatFans = bundle.getString("wechatFans");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_wechat_password, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the success or error consumer from running after the view is gone.
        // Nulling the field makes a second onDestroyView do nothing.
        if (changePasswordDisposable != null) {
            changePasswordDisposable.dispose();
            changePasswordDisposable = null;
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        olderPasswordET = (EditText) view.findViewById(R.id.older_password_et);
        newPasswordET = (EditText) view.findViewById(R.id.new_password_et);
        newPassword2ET = (EditText) view.findViewById(R.id.new_password2_et);
        wechatFansTV = (TextView) view.findViewById(R.id.wechat_fans_tv);
        okTV = (TextView) view.findViewById(R.id.ok_tv);
        // Concatenating with "" turns a null wechatFans into the text "null" instead of passing
        // null to setText.
        wechatFansTV.setText(""+wechatFans);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three values are read from the fields at click time, so each tap validates
                // what is currently typed.
                olderPassword = olderPasswordET.getText().toString();
                newPassword = newPasswordET.getText().toString();
                newPassword2 = newPassword2ET.getText().toString();
                // The checks run in order: old password empty, new password empty, confirmation
                // mismatch. The first failure shows a toast and returns before any network call,
                // so an empty confirmation with new "abc" fails only at the mismatch check.
                if (olderPassword.isEmpty()) {
                    ToastUtil.showToast("请输入原密码");
                    return;
                }
                if (newPassword.isEmpty()) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                }
                if (!newPassword.equals(newPassword2)) {
                    ToastUtil.showToast("两次输入密码不一致");
                    return;
                }
                UserModel userModel = new UserModel(_mActivity);
                // subscribeOn(io) runs the request off the main thread. observeOn(mainThread) lets
                // both consumers show toasts and navigate.
                changePasswordDisposable = userModel.changeFansPassword(userId, olderPassword, newPassword, newPassword2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApiResponseBean<Void>>() {
                            @Override
                            public void accept(ApiResponseBean<Void> voidApiResponseBean) throws Exception {
                                // The response bean is not inspected here, so any emitted value is
                                // treated as success.
                                ToastUtil.showToast("修改成功");
                                _mActivity.onBackPressedSupport();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                ToastUtil.showToast(throwable.getMessage());
                            }
                        });
            }
        });
    }

}
