/*
 * Lets a logged-in user file a request for help with up to five pictures, and lists their five
 * most recent requests below the form. onCreate fills the read-only contact fields, builds the
 * picture grid and loads the list. Submitting posts a multipart form and, on success, resets the
 * form and reloads the list. The list methods keep the grid's backing list, bfPicItemInfoList, as
 * the picked images followed by the shared addFlagItem placeholder while fewer than five images
 * are present. The adapter callback routes add, delete and preview taps, and picked images come
 * back through onActivityResult.
 */
package com.sh.tlzgh.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.BFAddPicAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.BFPicItemInfo;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.WoDeBangFuListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.PreviewDialog;
import com.sh.tlzgh.news.BangFuDetailActivity;
import com.sh.tlzgh.news.BangFuZhongXinActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BangFuMainActivity extends BaseActivity {

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.content)
    EditText mContent;
    //我的消息列表
    @BindView(R.id.show_bf_list_layout)
    LinearLayout showListView;

    /**
     * Picture cap: once the picked images reach this count, the placeholder is not appended again,
     * so at most five images can be attached.
     */
    private int addPicMax = 5;

    PreviewDialog previewDialog;

    @BindView(R.id.tv_company)
    TextView tvCompany;

    @BindView(R.id.choose_pic_recycler_view)
    RecyclerView addBFPicRy;
    @BindView(R.id.choose_jt_cb)
    CheckBox jtCb;
    @BindView(R.id.choose_unit_cb)
    CheckBox unitCb;

    RxPermissions rxPermissions;

    List<BFPicItemInfo> bfPicItemInfoList = new ArrayList<>();
    BFAddPicAdapter bfAddPicAdapter;
    /**
     * A single shared placeholder instance. The list methods find it by isAdd(), not by identity.
     */
    BFPicItemInfo addFlagItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangfu_main);
        ButterKnife.bind(this);
        setShowTitle("我要帮扶");
        if (App.getInstance().getLoginInfo() != null) {
            mName.setText(App.getInstance().getLoginInfo().realname);
            String mobile = App.getInstance().getLoginInfo().mobile;
            // Masks the middle of numbers longer than seven characters by keeping the first three
            // and everything from index 7, e.g. 13812345678 becomes 138****5678. Shorter numbers
            // are shown unchanged.
            if (mobile != null && mobile.length() > 7) {
                mobile = mobile.substring(0, 3).concat("****").concat(mobile.substring(7));
            }
            mMobile.setText(mobile);
            tvCompany.setText(App.getInstance().getLoginInfo().company_name);
        }
        // The group option is forced on and locked, which matches the fixed IsJtShow value of "1"
        // sent in toSendData. Only the unit option can be toggled.
        jtCb.setChecked(true);
        jtCb.setEnabled(false);
        rxPermissions = new RxPermissions(this);
        initShowRvData();

        // Runs before loadData, which shows the progress dialog straight away.
        initProgressDialog("数据请求中……");

        loadData();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View view) {
        // Only the text is required; pictures are optional.
        if (TextUtils.isEmpty(mContent.getText())) {
            Toast.makeText(this, "请输入您的困难事项", Toast.LENGTH_SHORT).show();
        } else {
            toSendData();
        }
    }

    @OnClick(R.id.go_to_sq_hf_tv)
    public void onNextClick(View view) {
        // BangFuListActivity passes all of these extras on to its fragment, so showUIType reaches
        // the list page unchanged.
        Intent intentFromAction = new Intent(this, BangFuListActivity.class);
        intentFromAction.putExtra("showUIType", "SQ");
        intentFromAction.putExtra("title", "诉求与回复");
        startActivity(intentFromAction);

    }

    @OnClick(R.id.show_more_tv)
    public void jumpToMore() {
        Intent intentFromAction = new Intent(this, BangFuZhongXinActivity.class);
        intentFromAction.putExtra("showUIType", "Main");
        intentFromAction.putExtra("title", "我要帮扶");
        startActivity(intentFromAction);
    }

    @OnClick(R.id.choose_jt_ll)
    public void chooseJTViewClick() {
    }

    @OnClick(R.id.choose_unit_ll)
    public void chooseUnitViewClick() {

        // Tapping anywhere on the row flips the unit checkbox.
        boolean checked = unitCb.isChecked();
        unitCb.setChecked(!checked);
    }

    private void toSendData() {
        // The dialog stays up until the success, error or exception path dismisses it.
        mProgressDialog.setMessage("正在提交……");
        mProgressDialog.show();

        try {
            MultipartBody.Builder mbuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Placeholder entries have no file and are skipped. Each picked image becomes one
            // "files" part, in grid order, named with its URL-encoded file name.
            for (BFPicItemInfo picItemInfo : bfPicItemInfoList) {
                if (!picItemInfo.isAdd()) {
                    File f = new File(picItemInfo.getPath());
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), f);
                    mbuilder.addPart(MultipartBody.Part.createFormData("files", URLEncoder.encode(f.getName()), body));
                }
            }
            mbuilder.addFormDataPart("name", App.getInstance().getLoginInfo().realname);
            mbuilder.addFormDataPart("mobile", App.getInstance().getLoginInfo().mobile);
            mbuilder.addFormDataPart("content", mContent.getText().toString());
            mbuilder.addFormDataPart("appeal_type", "0");
            mbuilder.addFormDataPart("IsJtShow", "1");
            // Sends "1" when the unit box is checked, otherwise "0".
            mbuilder.addFormDataPart("IsUnitShow", unitCb.isChecked() == true ? "1" : "0");

            // The upload runs on the io scheduler, and the result is handled on the main thread,
            // where the views and dialog are changed.
            RetrofitUtils.getInstance().getApiService().createBangFu(mbuilder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        mProgressDialog.dismiss();
                        // Only return code 2000 counts as success. Any other code shows the
                        // server's message and leaves the form as entered, so the user can
                        // resubmit.
                        if (baseResponse.return_code == 2000) {
                            new ViewConfigUtils().showDialog(baseContext);
                            mContent.setText("");
                            // Resets the grid to just the placeholder and reloads the list so that
                            // the new request can appear in it.
                            bfPicItemInfoList.clear();
                            bfPicItemInfoList.add(addFlagItem);
                            bfAddPicAdapter.setNewData(bfPicItemInfoList);
                            loadData();
                        } else {
                            showToast(baseResponse.return_msg);
                        }
                    }, throwable -> {
                        showToast("抱歉，提交失败，请稍后重试");
                        mProgressDialog.dismiss();
                        Logger.e(throwable.getMessage());
                    });
        } catch (Exception e) {
            // Covers exceptions thrown while building the form, such as a null login record, so
            // the dialog is not left showing.
            showToast("数据出错，请稍后再试");
            mProgressDialog.dismiss();
        }
    }


    private void loadData() {
        mProgressDialog.setMessage("数据请求中……");
        mProgressDialog.show();
        RetrofitUtils.getInstance().getApiService().getBangFuList(GetRequestTemplate.getWoDeBangFuListParams(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(woDeBangFuListResponse -> {
                    CommonUtils.checkCode(woDeBangFuListResponse);
                    toShowListInfoView(woDeBangFuListResponse.result);
                    mProgressDialog.dismiss();
                }, throwable -> {
                    // A failed load keeps the earlier rows, because only the success path rebuilds
                    // them.
                    mProgressDialog.dismiss();
                });
    }


    private void toShowListInfoView(List<WoDeBangFuListResponse.Item> list) {
        // Cleared first so that a reload after submitting replaces the rows instead of adding to
        // them.
        showListView.removeAllViews();
        if (list != null && list.size() > 0) {
            // At most five rows are built. With 8 results, rows 0 to 4 are built and row 4 hides
            // its divider.
            final int showNumber = Math.min(list.size(), 5);
            for (int i = 0; i < showNumber; i++) {
                final WoDeBangFuListResponse.Item item = list.get(i);
                View inflate = View.inflate(baseContext, R.layout.item_wo_de_zi_xun, null);
                TextView content = inflate.findViewById(R.id.content);
                TextView date = inflate.findViewById(R.id.date);
                TextView status = inflate.findViewById(R.id.status);
                content.setText(item.content);
                date.setText(item.time);
                // Status 0 shows the not-replied text with the view disabled; any other value
                // counts as replied.
                if (item.status == 0) {
                    status.setText("未回复");
                    status.setEnabled(false);
                } else {
                    status.setText("已回复");
                    status.setEnabled(true);
                }
                View divider = inflate.findViewById(R.id.divider);
                if (i == showNumber - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                // Each row captures its own item, so a tap opens the detail screen for that entry.
                inflate.setOnClickListener(v -> {
                    Intent intentFromAction = new Intent(baseContext, BangFuDetailActivity.class);
                    intentFromAction.putExtra("extra_detail", item);
                    startActivity(intentFromAction);
                });
                showListView.addView(inflate);
            }
        }
    }


    private void initShowRvData() {
        // The grid starts with only the placeholder entry.
        addFlagItem = new BFPicItemInfo(BFPicItemInfo.ADD);
        bfPicItemInfoList.clear();
        bfPicItemInfoList.add(addFlagItem);
        // The adapter reports the tapped entry and an action string. Strings other than delete,
        // add or preview are ignored.
        bfAddPicAdapter = new BFAddPicAdapter(bfPicItemInfoList, (data, type) -> {
            if (type.equals("delete")) {
                removePosition(data);
            } else if (type.equals("add")) {
                toChoosePic();
            } else if (type.equals("preview")) {
                toPreViewChoosePic(data);
            }
        });
        addBFPicRy.setLayoutManager(new GridLayoutManager(CTX, 3));
        addBFPicRy.setAdapter(bfAddPicAdapter);
    }

    private void addShowChoosePic(List<LocalMedia> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Removes the trailing placeholder before appending, so new images land ahead of it. Both
        // branches remove only a last entry that isAdd().
        int size = bfPicItemInfoList.size();
        if (size == 1) {
            if (bfPicItemInfoList.get(0).isAdd()) {
                bfPicItemInfoList.remove(0);
            }
        } else {
            if (bfPicItemInfoList.get(size - 1).isAdd()) {
                bfPicItemInfoList.remove(size - 1);
            }
        }

        for (LocalMedia localMedia : list) {
            // Uses the compressed file when the picker produced one, since toChoosePic asks for
            // compression.
            if (localMedia.isCompressed()) {
                bfPicItemInfoList.add(new BFPicItemInfo(BFPicItemInfo.IMAGE, localMedia.getCompressPath(), "" + localMedia.getMimeType()));
            } else {
                bfPicItemInfoList.add(new BFPicItemInfo(BFPicItemInfo.IMAGE, localMedia.getPath(), "" + localMedia.getMimeType()));
            }
        }
        // The placeholder comes back only while fewer than five images are present. Three images
        // plus one picked gives 4, so it returns. Four plus one gives 5, so it does not, and the
        // add entry disappears.
        if (bfPicItemInfoList.size() < addPicMax) {
            bfPicItemInfoList.add(addFlagItem);
        }
        bfAddPicAdapter.setNewData(bfPicItemInfoList);
    }

    private void removePosition(BFPicItemInfo data) {
        // Matches on path rather than identity and skips the placeholder. Only the first image
        // with that path is removed, and an unmatched path changes nothing.
        int index = -1;
        for (int i = 0; i < bfPicItemInfoList.size(); i++) {
            BFPicItemInfo bfPicItemInfo = bfPicItemInfoList.get(i);
            if (bfPicItemInfo.isAdd()) {
                continue;
            }
            if (bfPicItemInfo.getPath().equals(data.getPath())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            bfPicItemInfoList.remove(index);
            // After a removal the placeholder is appended unless it is already last, and an
            // emptied list also gets it. For example, 5 images without a placeholder become 4
            // images plus the placeholder.
            if (bfPicItemInfoList.size() < addPicMax) {
                if (bfPicItemInfoList.size() > 0) {
                    if (!bfPicItemInfoList.get(bfPicItemInfoList.size() - 1).isAdd()) {
                        bfPicItemInfoList.add(addFlagItem);
                    }
                } else {
                    bfPicItemInfoList.add(addFlagItem);
                }
            }
            bfAddPicAdapter.setNewData(bfPicItemInfoList);
        }
    }

    private void toChoosePic() {
        // The three permissions are requested together. onNext receives one combined result, and
        // the picker opens only if all of them were granted.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        ).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean isGranted) {
                if (isGranted) {
                    // One picture per pick, so the cap is checked after each one. The request code
                    // must match onActivityResult().
                    PictureSelector.create(BangFuMainActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    showToast("权限被拒绝!");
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

    private void toPreViewChoosePic(BFPicItemInfo data) {
        // index counts positions in bfPicItemInfoList, while allData skips placeholders. Because
        // the placeholder is only ever last, i also indexes allData. With no match, the preview
        // opens at 0; with duplicate paths, the last match wins because the loop does not break.
        int index = 0;
        List<String> allData = new ArrayList<>();
        for (int i = 0; i < bfPicItemInfoList.size(); i++) {
            BFPicItemInfo bfPicItemInfo = bfPicItemInfoList.get(i);
            if (bfPicItemInfo.isAdd()) {
                continue;
            }
            if (bfPicItemInfo.getPath().equals(data.getPath())) {
                index = i;
            }
            allData.add(bfPicItemInfo.getPath());
        }

        // The dialog is created once and reused, and it is refilled with the current paths each
        // time.
        if (previewDialog == null) {
            previewDialog = new PreviewDialog(CTX);
        }
        previewDialog.show();
        previewDialog.initShowPreData(allData, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    addShowChoosePic(PictureSelector.obtainMultipleResult(data));
                    break;
            }
        }
    }
}
