package com.sh.tlzgh.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.LoginResponse;

/**
 * Base of the app's fragments: the host activity, a handler, toasts, and the refresh hook the main
 * screen calls on its pages.
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;
    protected Handler mHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    protected void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Called by the main screen when the page should show fresh data; pages override it. */
    public void onRefreshUI(Object data) {
    }

    /** True for a collective (集体) account, which these pages do not serve; it is told so. */
    protected boolean checkIsJtUser() {
        LoginResponse.LoginInfo info = App.getInstance().getLoginInfo();
        if (info != null && info.member_type == 1) {
            showToast("集体账号暂不支持此功能");
            return true;
        }
        return false;
    }
}
