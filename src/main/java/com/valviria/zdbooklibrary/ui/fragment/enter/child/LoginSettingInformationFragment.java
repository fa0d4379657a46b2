/*
 * Profile screen that acts as the MyInformationView for a MyInformationPresenter. The presenter is
 * created in onCreate, and initView asks it for the user. The data comes back through the
 * onRefresh callbacks, which fill the header image, nickname, library, reader number and fans
 * number. Every nickname edit is forwarded to the presenter. A header picked through the presenter
 * comes back in onActivityResult and is held in imagePaths until the confirm button uploads it.
 * The fans number saved by onRefreshOther is handed to ChangeWeChatPasswordFragment. Back requires
 * two presses within WAIT_TIME.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter.child;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyInformationPresenter;
import com.valviria.zdbooklibrary.mvp.view.MyInformationView;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;

import java.util.ArrayList;

/*
 *
 *   个人信息
 *
 */
public class LoginSettingInformationFragment extends BaseFragment implements MyInformationView, View.OnClickListener {

    /**
     * Passed to presenter.changeHeader and matched in onActivityResult to recognise the picker's
     * result.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    /**
     * Window in milliseconds within which a second back press closes the activity.
     */
    private static final long WAIT_TIME = 2000L;

    private int userId;
    private MyInformationPresenter presenter;
    /**
     * Holds only the latest picker selection. The first entry is used for the header preview and
     * takes precedence when uploading.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//拍照选择结果
    private Toolbar toolbar;
    private TextView mTitleTextView;
    private ImageView mHeaderImageView;
    /**
     * Last non-empty header URL from onRefreshHeader; used as the upload source when nothing was
     * picked.
     */
    private String currentHeaderUrl;

    private EditText mNameET;

    private TextView mLibraryNameTextView;
    private TextView mReaderNoTextView;
    private TextView mSureTextView;

    private LinearLayout mContentContainer;
    private LinearLayout mNavigationContainer;
    private TextView mChangeNameTV;
    private TextView mChangeHeaderTV;
    private TextView mIKnowTV;
    private ProgressDialog progressDialog;
    private TextView mWechatTV;
    /**
     * Set by onRefreshOther and stays null until then; forwarded as the fans value to the password
     * screen.
     */
    private String weChatNum;
    private LinearLayout mWechatFansLL;
    private TextView mChangePasswordTV;
    private TextView mNavigationFansTV;

    public static LoginSettingInformationFragment newInstance(int userId) {
        LoginSettingInformationFragment fragment = new LoginSettingInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
        // Created before onCreateView, because initView calls presenter.getUser.
        presenter = new MyInformationPresenter(_mActivity, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showContentView() {

    }

    @Override
    public void showErrorView() {

    }


    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mHeaderImageView = (ImageView) view.findViewById(R.id.header_iv);

        mNameET = (EditText) view.findViewById(R.id.name_et);

        mLibraryNameTextView = (TextView) view.findViewById(R.id.library_name_tv);
        mReaderNoTextView = (TextView) view.findViewById(R.id.reader_tv);
        mSureTextView = (TextView) view.findViewById(R.id.sure_tv);

        mContentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        mNavigationContainer = (LinearLayout) view.findViewById(R.id.navigation_container);
        mChangeNameTV = (TextView) view.findViewById(R.id.change_name_tv);
        mChangeHeaderTV = (TextView) view.findViewById(R.id.change_header_tv);
        mIKnowTV = (TextView) view.findViewById(R.id.i_know_tv);
        mWechatTV = (TextView) view.findViewById(R.id.whchat_fans_tv);
        mWechatFansLL = (LinearLayout) view.findViewById(R.id.whchat_fans_LL);
        mChangePasswordTV = (TextView) view.findViewById(R.id.change_wechat_password_tv);
        mNavigationFansTV = (TextView) view.findViewById(R.id.navigation_change_fans_tv);

        // Both containers start visible. The clicks handled in onClick hide the navigation
        // container again.
        mContentContainer.setVisibility(View.VISIBLE);
        mNavigationContainer.setVisibility(View.VISIBLE);

        mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.white));
        mTitleTextView.setText("我的信息");
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button goes through the same double-press rule, so a single tap
                // only shows the hint.
                onBackPressedSupport();
            }
        });
        mNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText in onRefreshNickName also triggers this watcher, so loaded nicknames are
                // sent to the presenter as well as typed ones.
                presenter.changeNickName(s.toString());
            }
        });
        mSureTextView.setOnClickListener(this);
        mHeaderImageView.setOnClickListener(this);
        mChangeNameTV.setOnClickListener(this);
        mChangeHeaderTV.setOnClickListener(this);
        mIKnowTV.setOnClickListener(this);
        mChangePasswordTV.setOnClickListener(this);
        mNavigationFansTV.setOnClickListener(this);
        //初始化
        presenter.getUser(userId);
    }

    @Override
    public void onRefreshHeader(String url) {
        // An empty URL shows the placeholder and leaves currentHeaderUrl at its previous value.
        if (url.isEmpty()) {
            mHeaderImageView.setImageResource(R.drawable.honor_tx_118x118);
        } else {
            currentHeaderUrl = url;
            ImageLoaderUtil.ImageLoader(mHeaderImageView, url, new GlideCircleTransform(_mActivity));
        }
    }

    @Override
    public void onRefreshNickName(String nickName) {
        mNameET.setText(nickName);
    }

    @Override
    public void onRefreshOther(String libraryName, String readerNo, String weChatNum) {
        mLibraryNameTextView.setText(libraryName);
        mReaderNoTextView.setText(readerNo);
        this.weChatNum = weChatNum;
        mWechatTV.setText(weChatNum);
    }

    @Override
    public void showWeChatNum() {
        mWechatFansLL.setVisibility(View.VISIBLE);
        mNavigationFansTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWeChatNum() {
        mWechatFansLL.setVisibility(View.GONE);
        mNavigationFansTV.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog(String title) {
        // The dialog is built on first use and reused until hideProgressDialog drops it. It is
        // non-cancelable, so the user cannot dismiss it by back or an outside touch.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(title);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void finishEditInformation() {
        // Restarts MainActivity with the same userId and finishes the host activity, leaving this
        // screen.
        Intent intent = new Intent(_mActivity, MainActivity.class);
        intent.putExtra("userId", userId);
        _mActivity.startActivity(intent);
        _mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        // Every handled id except sure_tv and change_wechat_password_tv hides the navigation
        // container. Only the two header ids also launch the picker.
        switch (v.getId()) {
            case R.id.header_iv:
            case R.id.change_header_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                presenter.changeHeader(_mActivity, this, imagePaths, REQUEST_CAMERA_CODE);
                break;
            case R.id.change_name_tv:
            case R.id.name_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                break;
            case R.id.navigation_change_fans_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                break;
            case R.id.i_know_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                break;
            case R.id.sure_tv:
                // A picked image wins over the current URL. For example, imagePaths ["/a.jpg"]
                // uploads "/a.jpg", while an empty list uploads currentHeaderUrl, which is still
                // null if no header URL was ever refreshed.
                String selectHeader = imagePaths != null && imagePaths.size() > 0 ? imagePaths.get(0) : currentHeaderUrl;
                presenter.uploadHeaderToServer(_mActivity, userId, selectHeader);
                break;
            case R.id.change_wechat_password_tv:
                // Pushes the password screen with the fans number shown here as its wechatFans
                // value.
                start(ChangeWeChatPasswordFragment.newInstance(userId, weChatNum));
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("debug", "MyInformationFragment onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode + "  data:" + data);
        // Only RESULT_OK is handled, so a cancelled picker leaves imagePaths and the preview
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");

                    // The list is cleared before adding, so it holds only the newest selection
                    // rather than accumulating picks.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        imagePaths.clear();
                    }
                    imagePaths.addAll(list);
                    //三方视图采用Glide加载图片
                    if (imagePaths != null && imagePaths.size() > 0) {
                        // Shows the picked file locally as a circle. The server copy changes only
                        // when sure_tv is tapped.
                        ImageLoaderUtil.ImageLoader(mHeaderImageView, imagePaths.get(0), new GlideCircleTransform(_mActivity));
                    }
                    break;

                case REQUEST_PREVIEW_CODE:
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    break;
            }
        }
    }

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * lands in the hint branch.
     */
    private long TOUCH_TIME = 0;

    @Override
    public boolean onBackPressedSupport() {
        // 双击返回(或Back键)退出
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            // Example: a press at t=10000 stores 10000 and shows the hint. A press at 11500 (1500
            // < 2000) finishes the activity, while a press at 12500 (2500) stores the new time and
            // shows the hint again.
            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, com.valviria.booklibrarymvp.R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        // Both branches report the back press as handled.
        return true;
    }
}
