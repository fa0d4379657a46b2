/*
 * Shows the signed-in user's profile page: avatar, name, company and points total, plus entries
 * that open other screens or web pages. onCreateView binds the views and renders the login info
 * cached in App at once. It then starts two network calls: one refreshes that login info, stores
 * and persists it, and renders it again; the other fills in the points text. Both subscriptions
 * live in mDisposables, which is cleared when the view goes and disposed when the fragment is
 * destroyed. The fragment listens on the default EventBus from onCreate to onDestroy, and
 * mUnbinder doubles as the flag that views are bound.
 */
package com.sh.tlzgh.frame.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.mine.ContactUsActivity;
import com.sh.tlzgh.mine.FavoriteActivity;
import com.sh.tlzgh.mine.FeedbackActivity;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.mine.UserInformationActivity;
import com.sh.tlzgh.mine.UserSettingActivity;
import com.sh.tlzgh.module.integral.MyIntegralActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AESHelper;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的模块首页
 */
public class MineFragment extends BaseFragment {

    /**
     * These fields are filled by MineFragment_ViewBinding when the views are bound and set back to
     * null by its unbind, so they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.header)
    View mHeaderView;
    @BindView(R.id.show_round_iv)
    ImageView mUserAvatarIv;
    @BindView(R.id.user_name)
    TextView mUserNameTv;
    @BindView(R.id.user_company)
    TextView tvCompany;
    @BindView(R.id.user_desc)
    TextView tvDesc;
    @BindView(R.id.mine_show_jf_tv)
    TextView jfTv;

    /**
     * Non-null only while views are bound; refreshView checks it before touching any view field.
     */
    private Unbinder mUnbinder;
    /**
     * Holds both network subscriptions so they can be cancelled with the view or with the
     * fragment.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than the view's, so events may arrive
        // while no view exists; the guard in refreshView covers that case.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before refreshView, which otherwise sees a null mUnbinder and draws
        // nothing.
        mUnbinder = ButterKnife.bind(this, view);
        ViewUtils.setHeaderPaddingForTranslucentStatus(getContext(),
                mHeaderView);
        // The order decides what the user sees: cached login info appears at once, then
        // reloadUserData replaces it with server data and calls refreshView again when the
        // response arrives.
        refreshView();
        reloadUserData();
        queryAllIntegral();
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, it re-renders from the cached login info
        // without a network call.
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels pending requests so their callbacks cannot write to views that are about
        // to be unbound, but it leaves the container usable for the subscriptions a recreated view
        // adds.
        mDisposables.clear();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Reset so that refreshView treats the fragment as having no views until the next
            // onCreateView.
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unlike clear(), dispose() is final: any subscription added to mDisposables after this
        // point is disposed right away.
        mDisposables.dispose();
    }

    @OnClick({R.id.to_jf_bank, R.id.to_favorite, R.id.to_msg, R.id.to_contact, R.id.to_feedback,
            R.id.to_zhanshi, R.id.btn_setting, R.id.show_round_iv, R.id.to_manual, R.id.to_yuanzhu})
    public void onClick(View view) {
        // Each branch matches the clicked view's id, opens its screen or web page, and then
        // records one statistics event under a fixed key.
        if (view.getId() == R.id.to_jf_bank) {
            startActivity(new Intent(getActivity(), MyIntegralActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_xxyh");
        } else if (view.getId() == R.id.to_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_yjfk");
        } else if (view.getId() == R.id.to_contact) {
            startActivity(new Intent(getActivity(), ContactUsActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_stzgjy");
        } else if(view.getId() == R.id.to_favorite) {
            startActivity(new Intent(getActivity(), FavoriteActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_wdsc");
        } else if (view.getId() == R.id.to_msg) {
            startActivity(new Intent(getContext(), MyMessageListActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_wdxx");
        } else if (view.getId() == R.id.show_round_iv) {
            startActivity(new Intent(getContext(), UserInformationActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_grsz");
        } else if (view.getId() == R.id.btn_setting) {
            // Started for a result with request code START_CODE, so any result handling must match this
            // code.
            startActivityForResult(new Intent(getContext(), UserSettingActivity.class), AppConfig.START_CODE);
            UMStatisticsUtils.statisticEvent(getActivity(), "click_wdsz");
        }else if (view.getId() == R.id.to_manual) {
            // Opens a web page rather than an activity; the title and the address both come from
            // AppUrlsUtils.
            TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getCaoZuoShouCeName(), AppUrlsUtils.getCaoZuoShouCeUrl());
            UMStatisticsUtils.statisticEvent(getActivity(), "click_czsc");
        }else if(view.getId() == R.id.to_yuanzhu){
            startActivity(new Intent(getActivity(), BangFuMainActivity.class));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_wybf");
        }else if(view.getId() == R.id.to_zhanshi){
            //我的场馆
            TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getMyVenuename(), AppUrlsUtils.getMyVenueurl(getContext()));
            UMStatisticsUtils.statisticEvent(getActivity(), "click_wyzs");
        }
    }

    /**
     * MAIN thread mode makes the view updates below run on the UI thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInformationActivity.OnUserInfoChangedEvent event) {
        // Shows the locally changed info at once, then fetches the server copy, which replaces it
        // when it arrives.
        refreshView();
        reloadUserData();
    }

    private void refreshView() {
        // Does nothing when the views are unbound or no login info is cached, so it may be called
        // at any point in the lifecycle.
        if (mUnbinder != null && App.getInstance().getLoginInfo() != null) {
            String head_img_url = App.getInstance().getLoginInfo().head_img_url;
            GlideUtils.loadAvatar(mUserAvatarIv, head_img_url);
            mUserNameTv.setText(App.getInstance().getLoginInfo().realname);

            // A non-empty short company name shows both the company and the description; otherwise
            // both become INVISIBLE, which keeps their layout space so the header does not shift.
            if (!TextUtils.isEmpty(App.getInstance().getLoginInfo().company_short_name)) {
                tvCompany.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                tvCompany.setText(App.getInstance().getLoginInfo().company_short_name);
            } else {
                tvCompany.setVisibility(View.INVISIBLE);
                tvDesc.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void reloadUserData() {
        // The request runs on the io scheduler, and the result is handled on the main thread,
        // where the views and App state are updated.
        mDisposables.add(RetrofitUtils.getInstance().getApiService().getUserInfo(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) throws Exception {
                        // The two phone fields are decrypted in place before the result is stored;
                        // empty values are left as they are and are never passed to AESHelper.
                        if (!TextUtils.isEmpty(response.result.mobile)) {
                            response.result.mobile = AESHelper.decrypt(response.result.mobile);
                        }
                        if (!TextUtils.isEmpty(response.result.link_phone)) {
                            response.result.link_phone = AESHelper.decrypt(response.result.link_phone);
                        }

                        // The decrypted result replaces the in-memory login info and is also saved
                        // as JSON under sp_key_login_info, so later reads of that key get the
                        // decrypted phone fields.
                        App.getInstance().setLoginInfo(response.result);
                        SharedPreferencesManager.put(getActivity(), "sp_key_login_info",
                                new Gson().toJson(response.result));
                        refreshView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On failure only the message is logged, and the view keeps showing the
                        // previously cached info.
                        Logger.e(e.getMessage());
                    }
                }));
    }

    private void queryAllIntegral() {
        mDisposables.add(RetrofitUtils.getInstance().getApiService().getAllIntegralCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    Logger.d("getMemberInfo" + info.result.integral);
                    // The points total is shown only when the response has a result; the text is
                    // built by string concatenation, so an integral of 120 appears as "120".
                    if (info != null && info.result != null) {
                        jfTv.setText("" + info.result.integral);
                    }
                }, e -> {
                }));
    }

    @Override
    public void onRefreshUI(Object data) {
        super.onRefreshUI(data);
        // Only the user info is reloaded here; the points total is fetched only in onCreateView.
        reloadUserData();
    }
}
