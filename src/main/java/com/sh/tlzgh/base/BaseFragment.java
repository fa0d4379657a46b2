package com.sh.tlzgh.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ASimpleCache.org.afinal.simplecache.ACache;

import com.sh.tlzgh.App;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.view.custom.ProgressHUD;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Base of the app's fragments: the host activity, a handler, toasts, and the refresh hook the main
 * screen calls on its pages.
 */
public class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;
    protected Handler mHandler;
    protected ACache aCache;
    protected LayoutInflater mInflater;
    protected ProgressHUD mProgressHub;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mInflater = LayoutInflater.from(context);
        aCache = com.sh.tlzgh.base.App.app.aCache;
        mProgressHub = new ProgressHUD(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getClass().isAnnotationPresent(ContentView.class)) {
            return x.view().inject(this, inflater, container);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mProgressHub != null && mProgressHub.isShowing()) {
            mProgressHub.dismiss();
        }
        super.onDestroy();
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

    /** A long toast when longTime is true, else a short one. */
    protected void showToast(String msg, boolean longTime) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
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
