/*
 * Shows the signed-in reader's profile from the local user database: avatar, nickname, library
 * name, card number and an optional fans number. The reader can pick a new avatar with a photo
 * picker and edit the nickname in a child fragment; both choices are only held in fields until the
 * confirm button is pressed. Confirm shows a progress dialog and passes the user id, an upload
 * file name, the local path and the nickname to MePresenter. The presenter answers through
 * onSuccess or onFail, which both dismiss the dialog and clear the pending upload fields. On a
 * first login both answers start MainActivity and finish the host activity; otherwise the fragment
 * pops itself, and a success also posts a MeEvent first.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter.child;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.photopicker.SelectModel;
import com.valviria.booklibrarymvp.photopicker.intent.PhotoPickerIntent;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MePresenter;
import com.valviria.zdbooklibrary.ui.activity.MainActivity;
import com.valviria.zdbooklibrary.ui.event.MeEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.ThirdTabFragment;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 读者信息
 */

public class MeFragment extends BaseBackFragment implements View.OnClickListener, BaseView {

    private Toolbar toolbar;
    private TextView mTitleTextView;
    private ImageView mHeaderImageView;
    private TextView mNameTextView;
    private TextView mLibraryNameTextView;
    private TextView mReaderNoTextView;
    private TextView mSureTextView;
    private TextView mChangeNameTV;
    private TextView mChangeHeaderTV;
    private TextView mIKnowTV;
    private TextView mWechatTV;
    private LinearLayout mWechatFansLL;
    private TextView mChangePasswordTV;

    private LinearLayout mContentContainer;
    private LinearLayout mNavigationContainer;

    /**
     * Request code for the photo picker activity; its result arrives in onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    private int mUserId;
    private int mLibraryId;
    /**
     * Picks the styling in initView and decides where onSuccess and onFail go next: MainActivity
     * on a first login, back otherwise.
     */
    private boolean mIsFirstLogin = false;       //是否第一次进入
    private User mUser;
    /**
     * Filled from mUser in refreshUi; an empty value makes the avatar fall back to the bundled
     * drawable.
     */
    private String headerUrl = "";     //头像的本地路径或者网络路径
    private String nickName = "";      //昵称
    private String libraryName = "";   //图书馆名称
    private String cardNo = "";        //读者证
    /**
     * Set only on confirm when an image was picked, and reset to empty by both presenter
     * callbacks.
     */
    private String mHeaderName = "";   //上传到七牛服务器图片的名字
    /**
     * Always the first entry of imagePaths when set; it goes to the presenter together with
     * mHeaderName.
     */
    private String mFilePath = "";     //选择图片所在的本地路径
    /**
     * Holds the picker's last selection and is also handed back to the picker to show what is
     * already selected; only index 0 is ever used.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private MePresenter mPresenter;
    /**
     * Shares the value 10 with REQUEST_CAMERA_CODE. The two do not clash, because the nickname
     * result comes back through onFragmentResult and the picker result through onActivityResult.
     */
    private static final int MODIFY_NICKNAME_REQUEST_CODE = REQUEST_CAMERA_CODE;

    /**
     * Non-null only between a confirm and the presenter callback that dismisses it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 创建当前Fragment的实例
     *
     * @param libraryId   当前用户所绑定的图书馆Id
     * @param userId      当前登录的用户Id
     * @param libraryName 图书馆名称
     * @param isFirst     是否第一次登陆
     */
    public static MeFragment newInstance(int libraryId, int userId, String libraryName, boolean isFirst) {

        // These keys are read back in onCreate.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("libraryId", libraryId);
        args.putString("libraryName",libraryName);
        args.putBoolean("isFirstLogin", isFirst);
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, mUser stays null and refreshUi keeps the empty-string defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mLibraryId = bundle.getInt("libraryId");
            libraryName = bundle.getString("libraryName");
            mIsFirstLogin = bundle.getBoolean("isFirstLogin");
            // Loaded once here; refreshUi copies the avatar, nickname and card number out of it.
            mUser = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
        }
        // The presenter gets this fragment as its BaseView, so upload results come back to
        // onSuccess and onFail.
        mPresenter = new MePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String resultJson) {

        Log.d("debug", "MeFragment resultJson:" + resultJson);
        // Clears the pending upload; a later confirm rebuilds both fields from imagePaths if that
        // list is non-empty.
        mHeaderName = "";
        mFilePath = "";
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // The avatar URL is applied only when the response has a non-empty one, so a save that
        // changes only the nickname keeps the stored avatar.
        Qiniu qiniu = JsonUtil.fromJson(resultJson, Qiniu.class);

        // Re-reads the row instead of using mUser, then always writes the current nickname field,
        // even if it was never edited.
        User temUser = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
        temUser.setNickName(nickName);
        if (qiniu.headerUrl != null && !qiniu.headerUrl.isEmpty()) {
            temUser.setHeaderUrl(qiniu.headerUrl);
        }

        DBUserUtil.getInstance(_mActivity).updataUserInfo(temUser);
        // Passes the same library id, user id and library name on to MainActivity, and finishes
        // the host so Back does not return here.
        if (mIsFirstLogin) {   //第一次登陆进来

            Intent intent = new Intent(_mActivity, MainActivity.class);
            intent.putExtra("libraryId", mLibraryId);
            intent.putExtra("userId", mUserId);
            intent.putExtra("libraryName", libraryName);
            _mActivity.startActivity(intent);
            _mActivity.finish();

        } else {
            // The header URL posted here may be null or empty when no avatar was uploaded; the
            // nickname is the field value.
            EventBus.getDefault().post(new MeEvent(ThirdTabFragment.EVENT_TYPE_THIRD_TAG_FRAGMENT, 9999,qiniu.headerUrl,nickName));
            _mActivity.onBackPressedSupport();
        }

    }

    @Override
    public void onFail(int errorCode, String msg) {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mHeaderName = "";
        mFilePath = "";

        // The local database is left untouched on failure; the edited nickname lives only in this
        // fragment's fields.
        ToastUtil.showToast(msg);

        // Even after a failure, a first login still moves on to MainActivity.
        if (mIsFirstLogin) {   //第一次登陆进来
            Intent intent = new Intent(_mActivity, MainActivity.class);
            intent.putExtra("libraryId", mLibraryId);
            intent.putExtra("userId", mUserId);
            intent.putExtra("libraryName", libraryName);
            _mActivity.startActivity(intent);
            _mActivity.finish();

        } else {
            _mActivity.onBackPressedSupport();
        }

    }

    /**
     * 初始化View
     */
    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mHeaderImageView = (ImageView) view.findViewById(R.id.header_iv);
        mNameTextView = (TextView) view.findViewById(R.id.name_tv);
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

        // On a first login the navigation container is shown and the title and back icon are
        // white; otherwise it is hidden, the title uses the theme colour and the icon is grey.
        mContentContainer.setVisibility(View.VISIBLE);
        if (mIsFirstLogin) {
            mNavigationContainer.setVisibility(View.VISIBLE);
            mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.white));
            toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.white));
        } else {
            mNavigationContainer.setVisibility(View.GONE);
            mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.colorAppTheme));
            toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.grey));
        }
        mTitleTextView.setText("我的信息");
        // The keyboard is hidden before navigating back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftInput();
                _mActivity.onBackPressedSupport();

            }
        });
        // Must run after every view is looked up above, because it writes into them.
        refreshUi();

        // All of these route to onClick below; the fans row is not clickable.
        mSureTextView.setOnClickListener(this);
        mNameTextView.setOnClickListener(this);
        mHeaderImageView.setOnClickListener(this);
        mChangeNameTV.setOnClickListener(this);
        mChangeHeaderTV.setOnClickListener(this);
        mIKnowTV.setOnClickListener(this);
        mChangePasswordTV.setOnClickListener(this);
    }

    /**
     * 更新界面
     */
    private void refreshUi() {

        // If mUser is null, the fields keep their earlier values, which are empty strings on first
        // use.
        if (mUser != null) {
            headerUrl = mUser.getHeaderUrl();
            nickName = mUser.nickName;
            cardNo = mUser.cardNo;
        }

        if (headerUrl.isEmpty()) {
            mHeaderImageView.setImageResource(R.drawable.honor_tx_118x118);
        } else {
            ImageLoaderUtil.ImageLoader(mHeaderImageView, headerUrl, new GlideCircleTransform(_mActivity));
        }

        // The fans row appears only when fansNo is non-null and non-empty.
        if (mUser != null && mUser.fansNo != null && !mUser.fansNo.isEmpty()) {
            mWechatFansLL.setVisibility(View.VISIBLE);
            mWechatTV.setText(mUser.fansNo);
        } else {
            mWechatFansLL.setVisibility(View.GONE);
        }

        mNameTextView.setText(nickName);
        mLibraryNameTextView.setText(libraryName);
        mReaderNoTextView.setText(cardNo);

    }

    /**
     * 跳转拍照页面
     */
    public void openPhotoPicker() {
        // Multi-select mode capped at one image, with the camera option shown.
        PhotoPickerIntent intent = new PhotoPickerIntent(_mActivity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(1); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("debug", "MeFragment onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode + "  data:" + data);
        // Non-OK results are ignored, so a cancelled pick keeps the previous selection.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // Replaces the list instead of appending, so imagePaths holds only the latest
                    // pick. The preview below is local only; nothing is uploaded until confirm.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        imagePaths.clear();
                    }
                    imagePaths.addAll(list);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        ImageLoaderUtil.ImageLoader(mHeaderImageView, imagePaths.get(0), new GlideCircleTransform(_mActivity));
                    }
                    break;
                case REQUEST_PREVIEW_CODE:
                    data.getStringArrayListExtra("preview_result");
                    break;
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);


        // The new nickname updates only the field and the label until confirm. It is also written
        // into this fragment's arguments under nickName, a key onCreate does not read.
        if (requestCode == MODIFY_NICKNAME_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            nickName = data.getString("nickName");
            mNameTextView.setText(nickName);
            getArguments().putString("nickName", nickName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and nickname actions, and the i_know_tv button, all hide the navigation
        // container and show the content container.
        if (id == R.id.header_iv || R.id.change_header_tv == id) {   //修改头像
            mContentContainer.setVisibility(View.VISIBLE);
            mNavigationContainer.setVisibility(View.GONE);
            openPhotoPicker();
        } else if (R.id.change_name_tv == id || R.id.name_tv == id) {    //修改昵称

            mContentContainer.setVisibility(View.VISIBLE);
            mNavigationContainer.setVisibility(View.GONE);
            startForResult(ModifyNickNameFragment.newInstance(nickName), MODIFY_NICKNAME_REQUEST_CODE);

        } else if (R.id.i_know_tv == id) {    //知道啦

            mContentContainer.setVisibility(View.VISIBLE);
            mNavigationContainer.setVisibility(View.GONE);
        } else if (R.id.sure_tv == id) {    //确定修改

            // Example: user 42 with timestamp 123456 gives the name android_42_header_123456.png.
            // With no pick, both the name and the path are sent as empty strings.
            if (imagePaths.size() > 0) {

                Date date = new Date();
                long timeStamp = date.getTime();
                mHeaderName = "android" + "_" + mUserId + "_" + "header" + "_" + timeStamp + ".png";
                mFilePath = imagePaths.get(0);
            }

            // Kept in a field so that whichever callback runs first can dismiss it.
            mProgressDialog = new ProgressDialog(_mActivity);
            mProgressDialog.setMessage("正在保存数据……");
            mProgressDialog.show();
            mPresenter.updateUserInfo(mUserId, mHeaderName, mFilePath, nickName);

        }
    }
}
