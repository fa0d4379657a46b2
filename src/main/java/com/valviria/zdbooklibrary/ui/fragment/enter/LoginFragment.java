/*
 * Login screen for one library, which is passed in as a serialized Library argument. onCreate
 * copies its id, name and logo URL, and initView uses them to fill the title, the logo and the
 * fans-login option. Pressing login sends the card number and password to LoginPresenter when the
 * network is up. On loginSuccess the returned User is stored in the local user database and key
 * values are written through BLUtils, then the user's bookshelf is fetched with RxJava on an IO
 * thread. Depending on the result and the user's appLoginCount, it opens MainActivity or replaces
 * itself with LoginSettingInformationFragment.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.BookShelfModel;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.AppInfo;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.LoginPresenter;
import com.valviria.zdbooklibrary.mvp.view.LoginView;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.fragment.enter.child.LoginSettingInformationFragment;
import com.valviria.zdbooklibrary.ui.fragment.enter.child.WechatFansFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView {

    private TextView loginTextView;
    private ImageView logoImageView;
    private EditText mLoginNameED;
    private EditText mLoginPasswordED;
    private TextView nameTextView;
    private BookShelfModel bookShelfModel;
    private TextView wechatFansTV;
    private ImageView ivAppLogo;
    private CheckBox checkBox;
    /**
     * Stays 0 when no library argument was given; it is sent to the presenter as the library to
     * log into.
     */
    private int mLibraryId;
    private String mLibraryName;
    private String mLibraryLogoUrl;
    private LoginPresenter loginPresenter;
    private String mLoginName;
    private Library library;
    private ProgressDialog progressDialog;
    private String mLoginPassword;
    private LinearLayout logoLL;

    public static LoginFragment newInstance(Library library) {

        Bundle args = new Bundle();
        args.putSerializable("library", library);

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getSerializable yields null when the key is absent, so the copies below only happen
            // for a real Library.
            library = (Library) args.getSerializable("library");
            if(library!=null) {
                mLibraryId = library.id;
                mLibraryName = library.name;
                mLibraryLogoUrl = library.logoUrl;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        nameTextView = (TextView) view.findViewById(R.id.library_title_tv);
        logoImageView = (ImageView) view.findViewById(R.id.library_logo_iv);
        loginTextView = (TextView) view.findViewById(R.id.login_tv);
        mLoginNameED = (EditText) view.findViewById(R.id.name_et);
        mLoginPasswordED = (EditText) view.findViewById(R.id.password_et);
        checkBox = (CheckBox) view.findViewById(R.id.password_show_cb);
        wechatFansTV = (TextView) view.findViewById(R.id.wechat_fans_tv);
        logoLL = (LinearLayout) view.findViewById(R.id.logo_ll);
        ivAppLogo = (ImageView) view.findViewById(R.id.app_logo_iv);


        bookShelfModel = new BookShelfModel(_mActivity);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    // Checked shows the password as plain text; unchecked restores masking.
                    mLoginPasswordED.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mLoginPasswordED.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        //如果是展示“微信粉丝登录”
        if (library!=null) {
            // Only a fansLogin value of 1 shows the fans option and widens the hint; any other
            // value hides it, and a null library keeps the layout defaults.
            if (library.fansLogin == 1){
                wechatFansTV.setVisibility(View.VISIBLE);
                mLoginNameED.setHint("请输入读者卡号/微信粉丝号");
            } else {
                wechatFansTV.setVisibility(View.GONE);
                mLoginNameED.setHint("请输入读者卡号");
            }
        }

        logoLL.setOnClickListener(this);
        wechatFansTV.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        loginPresenter = new LoginPresenter(this);
        nameTextView.setText(mLibraryName);
        AppInfo versionInfo = AppInfoUtil.getVersion(_mActivity);
        if (versionInfo != null) {
            // The installed package name picks the logo source: the first package loads the
            // library's remote logo, the second uses a bundled image, and any other package leaves
            // the layout's default.
            if (versionInfo.packageName.equals("com.valviria.zdbooklibrary")) {
		// A null or empty URL hides the logo with INVISIBLE, which keeps its space in the layout.
		if (mLibraryLogoUrl != null && !mLibraryLogoUrl.isEmpty()) {
                    logoImageView.setVisibility(View.VISIBLE);
                    //加载Logo
                    ImageLoaderUtil.ImageLoader(logoImageView, mLibraryLogoUrl);
                } else
                  logoImageView.setVisibility(View.INVISIBLE);
            } else if (versionInfo.packageName.equals("com.baoshan.zdbooklibrary")) {
                logoImageView.setImageResource(R.mipmap.baoshan_app_logo);
            }
        }

    }

    @Override
    public void showProgressDialog() {
        // Created once and reused by later calls; the message is set again on every show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
        }
        progressDialog.setMessage("正在加载数据……");
        progressDialog.show();
    }

    @Override
    public void hidProgressDialog() {
        // Guards against hiding before any show has created the dialog.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void loginSuccess(String json) {

        User user = JsonUtil.fromJson(json, User.class);
        // user.id keys both the local database record and the user_id value stored below.
        DBUserUtil.getInstance(_mActivity).deleteUserInfoById(user.id);//先删除重复了user
        DBUserUtil.getInstance(_mActivity).saveUserInfo(user);
        // The library id comes from the argument, while the library name comes from the login
        // response.
        BLUtils.setLongValue(_mActivity, "library_id", mLibraryId);
        BLUtils.setStringValue(_mActivity, "library_name", user.libraryName);
        BLUtils.setStringValue(_mActivity, "user_name", user.nickName);
        BLUtils.setIntValue(_mActivity, "user_id", user.id);
        BLUtils.setIntValue(_mActivity, "has_show_navigation", 0);//登录之后设为FALSE，再次显示引导页
        //存入图书馆是否为微信粉丝登录,0，未登录，1，登录。
        BLUtils.setIntValue(_mActivity, "library_fans_login", library.fansLogin);
        // The dialog stays up until the bookshelf request ends; both the success and the error
        // consumer hide it.
        showProgressDialog();
        // Work runs on the IO scheduler and results come back on the main thread, so the consumers
        // may touch views and start activities.
        bookShelfModel.getBookShelf(user.getId(), false)
                
                
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void accept(ApiResponseBean<BookListResponse> bookRecommendBeanApiResponseBean) throws Exception {
                        hidProgressDialog();
                        if (bookRecommendBeanApiResponseBean != null) {
                            if (bookRecommendBeanApiResponseBean.isSuccess()) {
                                // For example, appLoginCount 0 leads to the settings fragment,
                                // which replaces this one. A count of 1 or more opens MainActivity
                                // with the user id and finishes the current activity, so back does
                                // not return to login.
                                if(user.appLoginCount>= 1) {
                                    Intent intent = new Intent(_mActivity, MainActivity.class);
                                    intent.putExtra("userId", user.getId());
                                    _mActivity.startActivity(intent);
                                    _mActivity.finish();
                                }else{
                                    startWithPop(LoginSettingInformationFragment.newInstance(user.getId()));
                                }
                            } else {
                                // A response that is not successful shows the server's message; a
                                // null response shows a generic server-error toast instead.
                                ToastUtil.showToast(bookRecommendBeanApiResponseBean.getMsg());
                            }
                        } else {
                            ToastUtil.showToast("服务器错误");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hidProgressDialog();
                        // Handling errors here keeps a failed bookshelf request from going
                        // unhandled and leaving the dialog open.
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });

    }

    @Override
    public void loginFailed(int code, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_tv:
                // Both fields are read at click time, so edits made just before pressing login are
                // the ones sent.
                mLoginName = mLoginNameED.getText().toString();
                mLoginPassword = mLoginPasswordED.getText().toString();
                // When offline, no request is made and only a network toast is shown.
                if(AppInfoUtil.isThereInternetConnection(_mActivity))
                    loginPresenter.login(mLibraryId, mLoginName, mLoginPassword);
                else
                    ToastUtil.showToast("网络已断开，请检查你的网络");
                break;
            case R.id.wechat_fans_tv:
                //微信粉丝登录
                if(AppInfoUtil.isThereInternetConnection(getActivity()))
                    start(WechatFansFragment.newInstance(mLibraryId,mLibraryName));
                else
                    ToastUtil.showToast("网络已断开，请检查你的网络");
                break;
            case R.id.logo_ll:
                // Tapping the logo area acts as back navigation.
                _mActivity.onBackPressedSupport();
                break;

            default:
                break;
        }
    }


}
