/*
 * Shows the logged-in user's profile, lets the user edit nickname, job, gender, region and
 * signature, and saves only the fields that differ from the stored login info. onCreate fills the
 * views from App's login info. The *HasEdited checks compare each view with that same login info,
 * and they decide both the unsaved-changes prompt and which keys submitInfo sends. Region text
 * arrives through an EventBus event from SHRegionChoiceActivity. The avatar is picked, cropped and
 * uploaded at once, without waiting for the save button. After a successful save or upload, the
 * in-memory login info is updated and an OnUserInfoChangedEvent is posted.
 */
package com.sh.tlzgh.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.AvatarUploadResponse;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.SHRegionChoiceActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于用户展示用户各项个人信息
 */

public class UserInformationActivity extends BaseActivity {

    /**
     * Assigned by UserInformationActivity_ViewBinding when ButterKnife.bind runs in onCreate, so
     * none of these fields can be read before that call.
     */
    @BindView(R.id.username) TextView mUsername;//手机号
    @BindView(R.id.nickname) EditText mNickname;//昵称
    @BindView(R.id.job) EditText mJob;//职业
    @BindView(R.id.sex) TextView mSex;//性别
    @BindView(R.id.region) TextView mRegion;//所在地区
    @BindView(R.id.has_input_count) TextView mHasInputCount;//签名字数
    @BindView(R.id.sign) EditText mSign;//签名
    @BindView(R.id.avatar) ImageView mUserAvatarIv;//头像
    @BindView(R.id.right_tv) TextView right_tv;//保存按钮

    /**
     * Created in onCreate and used only by onAvatarBtnClick to ask for storage and camera access.
     */
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // Must come after setContentView, because the binding looks the ids up in the window's
        // decor view and throws if a required view is absent.
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        GlideUtils.loadAvatar(mUserAvatarIv, App.getInstance().getLoginInfo().head_img_url);
        setShowTitle("用户详情");
        // The progress text has to be set up before uploadAvatar or submitInfo shows
        // mProgressDialog.
        initProgressDialog("正在保存...");
        right_tv.setText("保存");
        // member_type 为 0 时显示打码后的手机号
        if (App.getInstance().getLoginInfo().member_type == 0) {
            String mobile = App.getInstance().getLoginInfo().mobile;
            // Keeps the first three characters and everything from index 7 on, so "13812345678"
            // becomes "138****5678". A number of seven characters or fewer is shown as it is.
            if (mobile != null && mobile.length() > 7) {
                mobile = mobile.substring(0,3).concat("****").concat(mobile.substring(7));
            }
            mUsername.setText(mobile);
        }
        mNickname.setText(App.getInstance().getLoginInfo().nickname);
        mJob.setText(App.getInstance().getLoginInfo().job);
        // Unknown gender codes show as empty text, but the tag below still holds the raw code.
        mSex.setText(getGenderByType(App.getInstance().getLoginInfo().gender));
        // The tag must be an Integer before any change check runs, because genderHasEdited and
        // submitInfo unbox it with an (int) cast.
        mSex.setTag(App.getInstance().getLoginInfo().gender);
        mRegion.setText(App.getInstance().getLoginInfo().location);
        mSign.setText(App.getInstance().getLoginInfo().signature);
        // The counter is only filled for a non-empty signature, and it counts the trimmed length,
        // so surrounding spaces are not counted.
        if (!TextUtils.isEmpty(App.getInstance().getLoginInfo().signature)) {
            mHasInputCount.setText(String.valueOf(App.getInstance().getLoginInfo().signature.trim().length()));
        }
        mSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounts after every edit, using the same trimmed length as the initial value.
                mHasInputCount.setText(String.valueOf(mSign.getText().toString().trim().length()));
            }
        });

        // Needed for onSelectRegion to receive events; it is paired with the unregister in
        // onDestroy so a finished activity gets no further events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving when any field differs from the stored info.
        if (infoHasEdited()) {
            showInfoChangedDialog();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        if (infoHasEdited()) {
            showInfoChangedDialog();
        } else {
            finish();
        }
    }

    @OnClick(R.id.avatar_container)
    public void onAvatarBtnClick(View view) {
        // RxPermissions emits a single true only when every listed permission is granted, so
        // denying any one of them shows the toast instead of the picker.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Opens the gallery for one image, with cropping and compression. The
                            // result comes back to onActivityResult under CHOOSE_REQUEST.
                            PictureSelector.create(UserInformationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())// 相册，仅图片
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩 true or false
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(true)
                                    .showCropFrame(false)
                                    .showCropGrid(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        } else {
                            Toast.makeText(UserInformationActivity.this, "权限被拒绝!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @OnClick(R.id.job_container)
    public void onJobBtnClick(View view) {
    }

    @OnClick(R.id.sex_container)
    public void onSexBtnClick(View view) {
        showSexDialog();
    }

    @OnClick(R.id.region_container)
    public void onRegionBtnClick(View view) {
        // The chosen region comes back through OnSelectRegionEvent, not through onActivityResult.
        startActivity(new Intent(this, SHRegionChoiceActivity.class));
    }

    @OnClick(R.id.right_tv)
    public void onSaveBtnClick(View view) {
        // The statistic is recorded on every tap, even when nothing has changed.
        UMStatisticsUtils.statisticEvent(this,"click_information");
        if (infoHasEdited()) {
            showSaveDialog();
        } else {
            Toast.makeText(this, "未检测到相关信息的改动", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread because it sets view text. Only the view changes here;
     * regionHasEdited picks up the difference and submitInfo saves it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectRegion(SHRegionChoiceActivity.OnSelectRegionEvent event){
        mRegion.setText(event.regionName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // Reads the compressed path of the first selected item only, which matches
                    // maxSelectNum(1). An empty compressed path is reported as a failure rather
                    // than uploaded.
                    if(TextUtils.isEmpty(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath())){
                        Toast.makeText(this, "获取图片失败",Toast.LENGTH_SHORT).show();
                    }else {
                        uploadAvatar(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirming finishes the activity and discards the edits. Cancelling only closes the dialog.
     */
    private void showInfoChangedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("您有改动的信息未提交，确认返回吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        UserInformationActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * Confirming starts submitInfo, which sends the network request.
     */
    private void showSaveDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提醒")
                .setMessage("确认提交修改的信息")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        UserInformationActivity.this.submitInfo();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private void showSexDialog() {
        // Each item's index is its gender code in getGenderByType: 0, 1 and 2 map to these three
        // labels in order.
        final String[] items = new String[]{"女", "男", "保密"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("请选择性别");
        // A checked index of -1 means no item is preselected when the dialog opens.
        listDialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chosen index is stored as an Integer tag, and genderHasEdited compares that
                // tag with the stored gender.
                mSex.setTag(which);
                mSex.setText(getGenderByType(which));
            }
        });

        listDialog.show();

    }

    /**
     * Uploads at once with its own progress dialog. On success it writes head_img_url directly
     * into the login info, so the avatar is not part of infoHasEdited.
     */
    private void uploadAvatar(String path) {
        mProgressDialog.show();
        File file = new File(path);
        // 创建请求参数，解析文件流
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        // 给请求参数设置规范文件名，文件格式，文件流
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // 上传的类型
        RequestBody mtype = RequestBody.create(MultipartBody.FORM, "0");
        RetrofitUtils.getInstance().getApiService().uploadAvatar(mtype, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AvatarUploadResponse>() {
                    @Override
                    public void accept(AvatarUploadResponse res) throws Exception {
                        CommonUtils.checkCode(res);
                        // Only return_code 2000 is treated as success; any other code shows the
                        // server's return_msg.
                        if (res.return_code == 2000) {
                            App.getInstance().getLoginInfo().head_img_url = res.result;
                            GlideUtils.loadAvatar(mUserAvatarIv, App.getInstance().getLoginInfo().head_img_url);
                            // 通知用户信息被改动了
                            EventBus.getDefault().post(new OnUserInfoChangedEvent());
                            Toast.makeText(UserInformationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(UserInformationActivity.this, res.return_msg, Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is closed after either branch; the error consumer closes it
                        // separately.
                        mProgressDialog.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(UserInformationActivity.this, "抱歉，保存失败", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    /**
     * Starts from the base params and adds a key only for each field whose check is true. For
     * example, if only the nickname changed, the body holds the base params plus "nickname".
     */
    private void submitInfo() {
        try {
            JSONObject jsonObject = PostRequestTemplate.getBaseParams();
            if (signHasEdited()) {
                jsonObject.put("signature", mSign.getText().toString().trim());
            }

            if (nicknameHasEdited()) {
                jsonObject.put("nickname", mNickname.getText().toString().trim());
            }

            if (jobHasEdited()) {
                jsonObject.put("job", mJob.getText().toString().trim());
            }

            if (genderHasEdited()) {
                // The tag is an Integer, so the JSON value is a number, not text.
                jsonObject.put("gender", mSex.getTag());
            }

            if (regionHasEdited()) {
                jsonObject.put("location", mRegion.getText().toString());
            }

            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json"), jsonObject.toString());
            // The dialog is shown only after the JSON has been built, so a JSONException never
            // leaves it on screen.
            mProgressDialog.show();

            RetrofitUtils.getInstance().getApiService().editUserInfo(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse res) throws Exception {
                            // The checks run again against the login info that has not been
                            // updated yet, so the fields stored here are the ones that were sent.
                            // If the save fails, the login info stays unchanged and the back
                            // prompt still appears.
                            if (res.return_code == 2000) {
                                Toast.makeText(UserInformationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                if (signHasEdited()) {
                                    App.getInstance().getLoginInfo().signature = mSign.getText().toString().trim();
                                }

                                if (nicknameHasEdited()) {
                                    App.getInstance().getLoginInfo().nickname = mNickname.getText().toString().trim();
                                }

                                if (jobHasEdited()) {
                                    App.getInstance().getLoginInfo().job = mJob.getText().toString().trim();
                                }

                                if (genderHasEdited()) {
                                    App.getInstance().getLoginInfo().gender = (int)mSex.getTag();
                                }

                                if (regionHasEdited()) {
                                    App.getInstance().getLoginInfo().location = mRegion.getText().toString().trim();
                                }
                                // 通知用户信息被改动了
                                EventBus.getDefault().post(new OnUserInfoChangedEvent());

                                // Finishes only on success; on failure the user stays on the
                                // screen with the edits intact.
                                UserInformationActivity.this.finish();
                            } else {
                                Toast.makeText(UserInformationActivity.this, res.return_msg, Toast.LENGTH_SHORT).show();
                            }
                            mProgressDialog.dismiss();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Toast.makeText(UserInformationActivity.this, "抱歉，保存失败", Toast.LENGTH_SHORT).show();
                            mProgressDialog.dismiss();
                            Logger.e(throwable.getMessage());
                        }
                    });
        } catch (JSONException e) {
            // Raised by the put calls. No request has been sent and no dialog is shown at this
            // point.
            Toast.makeText(UserInformationActivity.this, "数据出错，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when at least one side is non-empty and the two differ. Stored null with an empty field
     * gives false, and stored "Tom" with an empty field gives true. The untrimmed text is
     * compared, so "Tom " counts as an edit even though "Tom" is what gets sent.
     */
    private boolean nicknameHasEdited() {
        return (!TextUtils.isEmpty(App.getInstance().getLoginInfo().nickname) || !TextUtils.isEmpty(mNickname.getText()))
                && !TextUtils.equals(App.getInstance().getLoginInfo().nickname, mNickname.getText());
    }

    /**
     * Same rule as nicknameHasEdited, applied to job.
     */
    private boolean jobHasEdited() {
        return (!TextUtils.isEmpty(App.getInstance().getLoginInfo().job) || !TextUtils.isEmpty(mJob.getText()))
                && !TextUtils.equals(App.getInstance().getLoginInfo().job, mJob.getText());
    }

    /**
     * Same rule, applied to the region text that onSelectRegion sets.
     */
    private boolean regionHasEdited() {
        return (!TextUtils.isEmpty(App.getInstance().getLoginInfo().location) || !TextUtils.isEmpty(mRegion.getText()))
                && !TextUtils.equals(App.getInstance().getLoginInfo().location, mRegion.getText());
    }

    /**
     * Same rule, applied to the signature.
     */
    private boolean signHasEdited() {
        return (!TextUtils.isEmpty(App.getInstance().getLoginInfo().signature) || !TextUtils.isEmpty(mSign.getText()))
                && !TextUtils.equals(App.getInstance().getLoginInfo().signature, mSign.getText());
    }

    private boolean genderHasEdited() {
        // Unboxes the tag, so the tag must always be an Integer set by onCreate or showSexDialog.
        return App.getInstance().getLoginInfo().gender != (int)mSex.getTag();
    }

    private boolean infoHasEdited() {
        // The avatar is not checked here because uploadAvatar saves it immediately.
        return nicknameHasEdited() || regionHasEdited() || signHasEdited() || genderHasEdited() || jobHasEdited();
    }

    /**
     * Maps 0, 1 and 2 to labels; any other value returns an empty string.
     */
    private String getGenderByType(int type) {
        String textSex = "";
        if (type == 0) {
            textSex = "女";
        } else if (type == 1){
            textSex = "男";
        } else if (type == 2){
            textSex = "保密";
        }

        return textSex;

    }

    // 用户信息发生改变的事件类
    public static final class OnUserInfoChangedEvent {
    }

}
