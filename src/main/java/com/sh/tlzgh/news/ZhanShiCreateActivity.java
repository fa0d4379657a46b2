/*
 * Lets the user compose a submission with a title, a description and up to five picked photos or
 * videos, then uploads it as one multipart request. The grid adapter holds the picked media
 * followed by an "add" cell. Tapping that cell opens a chooser dialog, which requests storage and
 * camera permissions and launches the picture selector. The selector's result comes back through
 * onActivityResult and is appended by addFileItem, while delete buttons on media cells call
 * removePosition. The type passed to open() sets the header title and is sent as a form field on
 * submit, and the screen closes after a successful upload.
 */
package com.sh.tlzgh.news;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.response.ZhanShiCreateResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.news.fragment.ZhanShiListFragment;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ZhanShiCreateActivity extends BaseActivity {

    /**
     * Key for the integer type read in onCreate; it defaults to 1 when the launching intent does
     * not carry it.
     */
    private static final String EXTRA_TYPE = "extra_type";

    /**
     * Limit on items whose fileType contains "video", as counted by getCurrentVideoCount; the
     * video button refuses once this many are present.
     */
    private static final int MAX_VIDEO_COUNT = 1;
    /**
     * Upper bound on media cells in the grid; once it is reached addFileItem drops the add cell,
     * so nothing more can be picked.
     */
    private static final int MAX_TOTAL_COUNT = 5;

    @BindView(R.id.list) RecyclerView mGrid;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.zhanshi_title) EditText mZhanShiTitle;
    @BindView(R.id.zhanshi_content) EditText mZhanShiContent;
    private ProgressDialog mProgressDialog;

    private RxPermissions rxPermissions;
    /**
     * Sent as the "type" form field on submit and used to pick the header title.
     */
    private int mType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanshi_create);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        mTitle.setText(ZhanShiListFragment.getTypeNameByType(mType));

        // Not cancelable, so the user cannot dismiss it while the upload runs; both subscribe
        // callbacks dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在提交...");
        mProgressDialog.setCancelable(false);

        // The grid starts with only the add cell. Whenever that cell is present it is the last
        // entry, and addFileItem, removePosition and the picker limit in showDialog all rely on
        // this.
        List<MultipleItem> list = new ArrayList<>();
        list.add(new MultipleItem(MultipleItem.ADD, null, null));
        mGrid.setNestedScrollingEnabled(false);
        mGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mGrid.setAdapter(new MultipleItemQuickAdapter(list));
    }

    /**
     * A dialog still showing when the activity is destroyed, for example after finishing
     * mid-upload, would leave its window attached, so it is dismissed here.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View v) {
        finish();
    }

    /**
     * Checks title, then description, then media, in that order. Each failure shows a toast and
     * returns before the progress dialog appears.
     */
    @OnClick(R.id.submit_btn)
    public void onSubmitBtnClick(View v) {
        if (TextUtils.isEmpty(mZhanShiTitle.getText())) {
            Toast.makeText(ZhanShiCreateActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(mZhanShiContent.getText())) {
            Toast.makeText(ZhanShiCreateActivity.this, "请输入详细描述", Toast.LENGTH_SHORT).show();
            return;
        }

        MultipleItemQuickAdapter adapter = (MultipleItemQuickAdapter)mGrid.getAdapter();
        // A size of 1 means only the add cell is present, because any pick leaves media cells in
        // front of it.
        if (adapter.getData().size() <= 1) {
            Toast.makeText(ZhanShiCreateActivity.this, "请选择图片或视频", Toast.LENGTH_SHORT).show();
            return;
        }

        List<MultipleItem> list = adapter.getData();
        mProgressDialog.show();

        RequestBody type = RequestBody.create(MultipartBody.FORM, String.valueOf(mType));
        RequestBody title = RequestBody.create(MultipartBody.FORM, mZhanShiTitle.getText().toString());
        RequestBody content = RequestBody.create(MultipartBody.FORM, mZhanShiContent.getText().toString());

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (MultipleItem item : list) {
            if (item.isAdd()) continue;
            File file = new File(item.path);
            RequestBody body;
            if (item.fileType.contains("video")) {
                body = RequestBody.create(MediaType.parse("video/*"), file);
            } else if (item.fileType.contains("image")) {
                body = RequestBody.create(MediaType.parse("image/*"), file);
            } else {
                body = RequestBody.create(MediaType.parse("video/*"), file);
            }

            // The file name is URL-encoded before it goes into the part's form-data header.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName()), body);
            parts.add(part);
        }

        // The request runs on the IO scheduler. Both callbacks are moved to the main thread
        // because they touch the dialog, show toasts and may finish the activity.
        RetrofitUtils.getInstance().getApiService().createZhanShi(type, title, content, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ZhanShiCreateResponse>() {
                    @Override public void accept(ZhanShiCreateResponse response) throws Exception {
                        mProgressDialog.dismiss();

                        // Only this exact return code counts as success and closes the screen. Any
                        // other code shows the server's return_msg and keeps the form filled so
                        // the user can retry.
                        if (TextUtils.equals("I0001", response.return_code)) {
                            Toast.makeText(ZhanShiCreateActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            ZhanShiCreateActivity.this.finish();
                        } else {
                            Toast.makeText(ZhanShiCreateActivity.this, response.return_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Runs on network or parsing failures. The dialog is dismissed so the form
                    // becomes usable again, and the message is logged.
                    @Override public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(ZhanShiCreateActivity.this, "抱歉，上传失败", Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    /**
     * Only successful results for the selector request started in showDialog are handled; a
     * cancelled pick leaves the grid unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                addFileItem(selectList);
            }
        }
    }

    /**
     * The add cell is skipped before the check because its fileType is null.
     */
    private int getCurrentVideoCount() {
        int count = 0;
        MultipleItemQuickAdapter adapter = (MultipleItemQuickAdapter)mGrid.getAdapter();
        for (MultipleItem item : adapter.getData()) {
            if (item.isAdd()) continue;
            if (item.fileType.contains("video")) {
                count++;
            }
        }
        return count;
    }

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, ZhanShiCreateActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * The compressed path is used when the selector produced one. Every new item gets the IMAGE
     * view type, so it shows the thumbnail layout. Example: with 2 media plus the add cell (size
     * 3) and 3 picks, removing the add cell gives 2, adding the picks gives 5, and 5 is not below
     * 5, so no add cell returns.
     */
    private void addFileItem(List<LocalMedia> selectList) {
        if (selectList == null || selectList.isEmpty())
            return;

        List<MultipleItem> newItems = new ArrayList<>();
        for (LocalMedia media : selectList) {
            if (media.isCompressed()) {
                newItems.add(new MultipleItem(MultipleItem.IMAGE, media.getCompressPath(), media.getMimeType() + ""));
            } else {
                newItems.add(new MultipleItem(MultipleItem.IMAGE, media.getPath(), media.getMimeType() + ""));
            }
        }

        // Replace the trailing "add" cell with the new items, then re-append it while below the limit
        MultipleItemQuickAdapter adapter = (MultipleItemQuickAdapter)mGrid.getAdapter();
        adapter.remove(adapter.getData().size() - 1);
        adapter.addData(newItems);
        if (adapter.getData().size() < MAX_TOTAL_COUNT)
            adapter.addData(new MultipleItem(MultipleItem.ADD, null, null));
    }

    /**
     * After removal the add cell is appended again if the list no longer ends with one, which
     * happens only when the grid was full. Example: 5 media with no add cell becomes 4 media plus
     * the add cell.
     */
    private void removePosition(int position) {
        MultipleItemQuickAdapter adapter = (MultipleItemQuickAdapter)mGrid.getAdapter();
        adapter.remove(position);
        if (!adapter.getData().get(adapter.getData().size() - 1).isAdd()) {
            adapter.addData(new MultipleItem(MultipleItem.ADD, null, null));
        }
    }

    /**
     * Builds the chooser with a picture button and a video button. Each button dismisses the
     * dialog, then asks for the three permissions before opening the selector, and a refusal only
     * shows a toast.
     */
    private void showDialog() {
        View popup = View.inflate(ZhanShiCreateActivity.this, R.layout.picture_choice_layout, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(popup)
                .create();

        popup.findViewById(R.id.picture).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).subscribe(new Observer<Boolean>() {
                    @Override public void onSubscribe(Disposable d) { }

                    @Override public void onNext(Boolean granted) {
                        if (granted) {
                            // The image limit subtracts one from the grid size because the add
                            // cell is counted. Example: 2 media plus the add cell gives 5 - (3 -
                            // 1) = 3 more images.
                            PictureSelector.create(ZhanShiCreateActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(MAX_TOTAL_COUNT - (((MultipleItemQuickAdapter)mGrid.getAdapter()).getData().size() - 1))
                                    .compress(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            Toast.makeText(ZhanShiCreateActivity.this, "权限被拒绝!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onError(Throwable e) { }

                    @Override public void onComplete() { }
                });
            }
        });

        popup.findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                // The video count is checked before permissions are requested. With a limit of 1,
                // a single existing video blocks this button.
                int count = getCurrentVideoCount();
                if (count == MAX_VIDEO_COUNT) {
                    Toast.makeText(ZhanShiCreateActivity.this, String.format(Locale.getDefault(), "您当前最多只能选择%d个视频", MAX_VIDEO_COUNT), Toast.LENGTH_SHORT).show();
                    return;
                }

                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).subscribe(new Observer<Boolean>() {
                    @Override public void onSubscribe(Disposable d) { }

                    @Override public void onNext(Boolean granted) {
                        if (granted) {
                            // Picked and recorded videos are both capped at 30 seconds. Because
                            // the check above passed, maxSelectNum here comes to 1 - 0 = 1.
                            PictureSelector.create(ZhanShiCreateActivity.this)
                                    .openGallery(PictureMimeType.ofVideo())
                                    .maxSelectNum(MAX_VIDEO_COUNT - getCurrentVideoCount())
                                    .compress(true)
                                    .videoMaxSecond(30)
                                    .recordVideoSecond(30)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            Toast.makeText(ZhanShiCreateActivity.this, "权限被拒绝!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override public void onError(Throwable e) { }
                    @Override public void onComplete() { }
                });
            }
        });
        dialog.setContentView(popup);
        dialog.show();
    }

    /**
     * Maps ADD to the add layout and IMAGE to the picture layout. Both branches cast mContext to
     * ZhanShiCreateActivity to call back into it, so the adapter works only inside that activity.
     */
    public static class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
        MultipleItemQuickAdapter(List<MultipleItem> data) {
            super(data);
            addItemType(MultipleItem.ADD, R.layout.item_zhanshi_add);
            addItemType(MultipleItem.IMAGE, R.layout.item_zhanshi_picture);
        }

        @Override protected void convert(BaseViewHolder helper, MultipleItem item) {
            switch (helper.getItemViewType()) {
                case MultipleItem.ADD:
                    helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            ((ZhanShiCreateActivity)mContext).showDialog();
                        }
                    });
                    break;
                case MultipleItem.IMAGE:
                    GlideUtils.load((ImageView)helper.getView(R.id.image), item.path);
                    // The delete button's tag stores the adapter position at bind time, and the
                    // click reads it back for removePosition.
                    helper.getView(R.id.delete).setTag(helper.getAdapterPosition());
                    helper.getView(R.id.delete).setOnClickListener(view -> ((ZhanShiCreateActivity)mContext).removePosition((int)view.getTag()));
                    break;
            }
        }
    }

    /**
     * One grid entry. ADD entries carry a null path and fileType, while IMAGE entries carry the
     * file path and the selector's mime type as a string.
     */
    public static class MultipleItem implements MultiItemEntity {
        static final int IMAGE = 1;
        static final int ADD = 2;

        private int itemType;
        private String path;
        private String fileType;

        MultipleItem(int itemType, String path, String fileType) {
            this.itemType = itemType;
            this.path = path;
            this.fileType = fileType;
        }

        @Override public int getItemType() {
            return itemType;
        }

        public boolean isAdd() {
            return itemType == ADD;
        }
    }
}
