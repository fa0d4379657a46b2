/*
 * Collects a title, text and picked photos or videos, then posts them as one multipart upload.
 * Tapping the grid cell whose position equals the picked-item count opens a media picker, but only
 * through the permission dispatcher, which first makes sure storage read access is held. Picked
 * items come back in onActivityResult and are appended to a shared list that the grid shows.
 * upload checks the form and then sends the list's files numbered from file1, and it closes the
 * screen when the server answers with code "I0001".
 */
package com.sh.tlzgh.activity.fourCore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.IndexWyzsFbAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.ToastUtils;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.custom.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Pairs with WyzsWyfbActivityPermissionsDispatcher, which calls the package-private
 * selectImageOrVideo once the storage permission is held.
 */
@RuntimePermissions
public class WyzsWyfbActivity extends BaseActivity {

    @ViewInject(R.id.fb_gv)
    private MyGridView gridView;
    @ViewInject(R.id.title_back_layout)
    private RelativeLayout titleBack;
    @ViewInject(R.id.post_text)
    private TextView tvFb;
    @ViewInject(R.id.et_title)
    private EditText etTitle;
    @ViewInject(R.id.et_content)
    private EditText etContent;

    private Context mContext;
    /**
     * Filled by onActivityResult, shown by the grid adapters and read by upload. It is never
     * cleared, so items add up across picks.
     */
    private List<MediaItem> mMediaSelectedList = new ArrayList<>();
    private IndexWyzsFbAdapter mAdapter;

    private static final int REQUEST_MEDIA = 100;
    /**
     * Sent as the "type" upload field; initView replaces it with the intent extra, or with 1 when
     * the extra is missing.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyzs_wyfb);
        x.view().inject(this);

        mContext = this;

        initView();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 1);
        mAdapter = new IndexWyzsFbAdapter(mContext, mMediaSelectedList, R.layout.item_published_grida);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //如果position等于图片加载器的size,则是调用图库
                if (position == getDataSize()) {
                    // Calling through the dispatcher, not selectImageOrVideo directly, makes sure
                    // the permission check or request happens first.
                    WyzsWyfbActivityPermissionsDispatcher.selectImageOrVideoWithCheck(WyzsWyfbActivity.this);
                }
            }
        });
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectImageOrVideo() {
        // Allows photos and videos together, several of each, with cropping and a maximum video
        // duration of 180000 in the picker's unit.
        MediaOptions options = new MediaOptions.Builder()
                .canSelectBothPhotoVideo()
                .setIsCropped(true)
                .canSelectMultiPhoto(true)
                .canSelectMultiVideo(true)
                .setMaxVideoDuration(180000)
                .build();

        // The chosen items come back to onActivityResult under REQUEST_MEDIA.
        MediaPickerActivity.open(this, REQUEST_MEDIA, options);
    }

    private int getDataSize() {
        return mMediaSelectedList == null ? 0 : mMediaSelectedList.size();
    }

    @Event(value = {R.id.title_back_layout, R.id.post_text})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_layout: {
                finish();
            }
            break;
            case R.id.post_text: {
                // 上传
                upload();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the list unchanged.
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
            List<MediaItem> mSelectedList = MediaPickerActivity.getMediaItemSelected(data);
            // Appends without checking for duplicates, so the same file picked twice is uploaded
            // twice.
            for (MediaItem m : mSelectedList) {
                mMediaSelectedList.add(m);
            }

            if (mMediaSelectedList != null) {
                // A fresh adapter over the whole list makes the grid redraw with every item picked
                // so far.
                IndexWyzsFbAdapter adapter = new IndexWyzsFbAdapter(mContext, mMediaSelectedList, R.layout.item_published_grida);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * 上传
     */
    public void upload() {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // Checks run in order: title, then content, then media. Only the first failure is shown,
        // and nothing is sent.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不能为空", true);
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容不能为空", true);
        } else if (mMediaSelectedList.size() == 0) {
            ToastUtils.showToast("请选择照片或者视频", true);
        } else {
            // The progress dialog is dismissed in both the result and the failure callbacks.
            mProgressHub.setMsg("正在上传中...");
            mProgressHub.show();
            String url = WebUtils.getRequestUrl("/FileUpload/Upload");
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("uid", App.app.getUid());
            params.addBodyParameter("type", type + "");
            params.addBodyParameter("content", content);
            params.addBodyParameter("title", title);

            // Numbering starts at 1, so three items are sent as file1, file2 and file3.
            int index = 1;
            for (MediaItem m : mMediaSelectedList) {
                params.addBodyParameter("file" + index, new File(m.getPathOrigin(WyzsWyfbActivity.this)));
                index++;
            }
            if (mMediaSelectedList.size() > 0) {
                // File parts can only be sent in a multipart body.
                params.setMultipart(true);
            }
            WebUtils.doPost(params, new IOAuthCallBack() {
                @Override
                public void getIOAuthCallBack(String result) {
                    try {
                        // Dismissed before parsing, so a reply that is not JSON still hides the
                        // dialog; the JSONException is only printed.
                        mProgressHub.dismiss();
                        JSONObject ojb = new JSONObject(result);
                        // get throws JSONException when "return_code" is missing. Success needs a
                        // value equal to the string "I0001"; a numeric value would not match.
                        if ("I0001".equals(ojb.get("return_code"))) {
                            ToastUtils.showToast("上传成功", true);
                            finish();
                        } else {
                            // Shows the server's "return_msg" text for any other code.
                            ToastUtils.showToast(ojb.getString("return_msg"), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable ex, boolean isOnCallback) {
                    // On a network failure the form and picked list are kept, so the user can tap
                    // post again.
                    ToastUtils.showToast("网络异常", true);
                    mProgressHub.dismiss();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher open the picker once the user grants the request.
        WyzsWyfbActivityPermissionsDispatcher.onRequestPermissionsResult(WyzsWyfbActivity.this, requestCode, grantResults);
    }
}
