/*
 * Lets the user view and edit a profile: avatar, nickname, library name, reader number and a
 * WeChat number, with a way into a WeChat password change screen. onCreate reads the user id and
 * creates the presenter. initView finds the views, wires the listeners and asks the presenter for
 * the user. The presenter then calls back through the onRefresh methods and the dialog and
 * visibility methods. Name edits go to the presenter as they are typed, and a picked avatar comes
 * back through onActivityResult into imagePaths. The confirm button uploads either the picked
 * image path or the current avatar url, and finishEditInformation then leaves the screen.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.GlideCircleTransform;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyInformationPresenter;
import com.valviria.zdbooklibrary.mvp.view.MyInformationView;
import com.valviria.zdbooklibrary.ui.fragment.enter.child.ChangeWeChatPasswordFragment;

import java.util.ArrayList;

public class MyInformationFragment extends BaseFragment implements MyInformationView, View.OnClickListener
{
    private int userId;
    private MyInformationPresenter presenter;

    private Toolbar toolbar;
    private TextView mTitleTextView;
    private ImageView mHeaderImageView;
    private EditText mNameET;
    private TextView mLibraryNameTextView;
    private TextView mReaderNoTextView;
    private TextView mSureTextView;
    private LinearLayout mContentContainer, mNavigationContainer;
    private TextView mChangeNameTV;
    private TextView mChangeHeaderTV;
    private TextView mIKnowTV;
    private TextView mWechatTV;
    private LinearLayout mWechatFansLL;
    private TextView mChangePasswordTV;


    private ProgressDialog progressDialog;
    /**
     * Last non-empty avatar url from onRefreshHeader. The confirm button falls back to it when no
     * new image has been picked.
     */
    private String currentHeaderUrl;
    /**
     * Kept so that the password screen can be opened with the number shown here.
     */
    private String weChatNum;

    /**
     * Request codes handed to the presenter for picking images and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * Paths of the picked images. Only the first one is used, both for the preview and for the
     * upload.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    public static MyInformationFragment newInstance(int userId)
    {
        MyInformationFragment fragment = new MyInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            userId = bundle.getInt("userId");
        }
        // Created in onCreate so that it exists before initView calls getUser on it.
        presenter = new MyInformationPresenter(_mActivity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.fragment_me, container, false);
        initView(mainView);
        return mainView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    private void initView(View mainView)
    {
        toolbar = (Toolbar) mainView.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) mainView.findViewById(R.id.title_tv);
        mHeaderImageView = (ImageView) mainView.findViewById(R.id.header_iv);
        mNameET = (EditText) mainView.findViewById(R.id.name_et);
        mLibraryNameTextView = (TextView) mainView.findViewById(R.id.library_name_tv);
        mReaderNoTextView = (TextView) mainView.findViewById(R.id.reader_tv);
        mSureTextView = (TextView) mainView.findViewById(R.id.sure_tv);
        mContentContainer = (LinearLayout) mainView.findViewById(R.id.content_container);
        mNavigationContainer = (LinearLayout) mainView.findViewById(R.id.navigation_container);
        mChangeNameTV = (TextView) mainView.findViewById(R.id.change_name_tv);
        mChangeHeaderTV = (TextView) mainView.findViewById(R.id.change_header_tv);
        mIKnowTV = (TextView) mainView.findViewById(R.id.i_know_tv);
        mWechatTV = (TextView) mainView.findViewById(R.id.whchat_fans_tv);
        mWechatFansLL = (LinearLayout) mainView.findViewById(R.id.whchat_fans_LL);
        mChangePasswordTV = (TextView) mainView.findViewById(R.id.change_wechat_password_tv);

        // The title and the back arrow are styled in code: the theme colour for the title, and a
        // grey-tinted arrow taken from the library module's resources.
        mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.colorAppTheme));
        mTitleTextView.setText("我的信息");
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity,
                com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.grey));
        // The listener is on the navigation button, so a tap on it asks for confirmation. Choosing
        // "是" leaves without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AlertDialog.Builder(_mActivity)
                        .setMessage("你尚未保存信息，是否退出？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        _mActivity.onBackPressedSupport();
                    }
                }).create().show();
            }
        });


        // Each text change passes the whole current text to the presenter, so it always holds the
        // latest name. This includes the change made by setText in onRefreshNickName.
        mNameET.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                presenter.changeNickName(editable.toString());
            }
        });
        mSureTextView.setOnClickListener(this);
        mHeaderImageView.setOnClickListener(this);
        mChangeNameTV.setOnClickListener(this);
        mChangeHeaderTV.setOnClickListener(this);
        mIKnowTV.setOnClickListener(this);
        mChangePasswordTV.setOnClickListener(this);
        // The user request is sent last, after every view and listener is ready, so the callbacks
        // it triggers can fill the views.
        presenter.getUser(userId);
    }

    //改变头像
    @Override
    public void onRefreshHeader(String url)
    {
        // An empty url shows the bundled default picture and leaves currentHeaderUrl unchanged.
        if (url.isEmpty())
        {
            mHeaderImageView.setImageResource(R.drawable.honor_tx_118x118);
        } else
        {
            currentHeaderUrl = url;
            //展示网络图片
            ImageLoaderUtil.ImageLoader(mHeaderImageView, url, new GlideCircleTransform(_mActivity));
        }
    }

    @Override
    public void onRefreshNickName(String nickName)
    {
        mNameET.setText(nickName);
    }

    @Override
    public void showProgressDialog(String msg)
    {
        // The dialog is created lazily and reused while it is showing. Back presses and outside
        // taps cannot dismiss it, so the presenter must call hideProgressDialog to close it.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            // Clearing the field after dismissing means the next showProgressDialog builds a fresh
            // dialog.
            progressDialog = null;
        }
    }

    @Override
    public void showMessage(String msg)
    {
        ToastUtil.showToast(msg);
    }

    /**
     * These state callbacks do nothing on this screen.
     */
    @Override
    public void showContentView()
    {

    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void showLoadingView()
    {

    }

    @Override
    public void onRefreshOther(String libraryName, String readerNo, String wechatNum)
    {
        mLibraryNameTextView.setText(libraryName);
        mReaderNoTextView.setText(readerNo);
        // Stored as well as shown, because the password screen is opened with this value.
        weChatNum = wechatNum;
        mWechatTV.setText(wechatNum);
    }

    @Override
    public void showWeChatNum()
    {
        // The presenter decides through showWeChatNum and hideWeChatNum whether the WeChat row is
        // visible.
        mWechatFansLL.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWeChatNum()
    {
        mWechatFansLL.setVisibility(View.GONE);
    }

    @Override
    public void finishEditInformation()
    {
        // Called by the presenter when editing is finished. It pops this fragment the same way a
        // back press does.
        _mActivity.onBackPressedSupport();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.header_iv:
            case R.id.change_header_tv:
                // Each edit action shows the content container and hides the navigation container,
                // so the editing views take the place of the navigation area.
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                //跳转相机
                presenter.changeHeader(_mActivity, this, imagePaths, REQUEST_CAMERA_CODE);
                break;
            case R.id.name_tv:
            case R.id.change_name_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                break;
            case R.id.i_know_tv:
                mContentContainer.setVisibility(View.VISIBLE);
                mNavigationContainer.setVisibility(View.GONE);
                break;
            case R.id.sure_tv:
                // A newly picked image takes priority over the current network avatar. With
                // nothing picked, currentHeaderUrl is sent, and it is still null if
                // onRefreshHeader has only ever received an empty url.
                String imageUrl = (imagePaths == null || imagePaths.size() <= 0) ? currentHeaderUrl : imagePaths.get(0);
                // Without a connection no upload starts, and a toast with R.string.error is shown
                // instead.
                if (AppInfoUtil.isThereInternetConnection(getActivity()))
                {
                    presenter.uploadHeaderToServer(_mActivity, userId, imageUrl);
                } else
                {
                    ToastUtil.showToast(R.string.error);
                }
                break;
            case R.id.change_wechat_password_tv:
                // Pushes the password fragment with the user id and the WeChat number saved in
                // onRefreshOther, which is null if that callback has not run yet.
                start(ChangeWeChatPasswordFragment.newInstance(userId, weChatNum));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("debug", "MyInformationFragment onActivityResult requestCode:" + requestCode +
                "  resultCode:" + resultCode + "  data:" + data);
        // Results other than RESULT_OK are ignored, so imagePaths and the avatar stay as they
        // were.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CAMERA_CODE:
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // The list is cleared before adding, so only the latest pick is kept. For
                    // example, picking one photo gives a single path at index 0, which is
                    // previewed and later uploaded.
                    if (imagePaths != null && imagePaths.size() > 0)
                    {
                        imagePaths.clear();
                    }
                    imagePaths.addAll(list);
                    if (imagePaths != null && imagePaths.size() > 0)
                    {
                        // The local path is shown with the same circle transform as the network
                        // avatar.
                        ImageLoaderUtil.ImageLoader(mHeaderImageView, imagePaths.get(0), new GlideCircleTransform(_mActivity));
                    }
                    break;

                case REQUEST_PREVIEW_CODE:
                    data.getStringArrayListExtra("preview_result");
                    break;
            }
        }
    }
}
