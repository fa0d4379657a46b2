/*
 * Shows one help-request record passed in the intent under EXTRA_DETAIL. onCreate reads the
 * serialized item, fills the request and reply text views, and hands the item's image URLs to
 * initShowRvData. initShowRvData wraps each URL in a picture entry kept in bfPicItemInfoList and
 * shows the entries in a three-column grid. Tapping a picture with the "preview" action calls
 * toPreViewChoosePic, which rebuilds the path list from that same list and opens one reused
 * PreviewDialog at the tapped picture. ButterKnife.bind must run before any bound view is used.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.BFAddPicAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.BFPicItemInfo;
import com.sh.tlzgh.data.model.response.WoDeBangFuListResponse;
import com.sh.tlzgh.dialog.PreviewDialog;
import com.sh.tlzgh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BangFuDetailActivity extends BaseActivity {
    public static final String EXTRA_DETAIL = "extra_detail";

    public BangFuDetailActivity() {
    }

    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.create_date)
    TextView mCreateDate;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.reply_content)
    TextView mReplyContent;
    @BindView(R.id.reply_name)
    TextView mReplyName;
    @BindView(R.id.reply_date)
    TextView mReplyDate;

    @BindView(R.id.choose_pic_recycler_view)
    RecyclerView addBFPicRy;
    /**
     * Filled once in initShowRvData and read again by every preview, so its indices line up with
     * grid positions.
     */
    List<BFPicItemInfo> bfPicItemInfoList = new ArrayList<>();
    /**
     * Created on the first preview and reused for every later one.
     */
    PreviewDialog previewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangfu_detail);
        // Fills the @BindView fields; the text setters below would find them null if this ran
        // later.
        ButterKnife.bind(this);
        setShowTitle("我的帮扶");

        WoDeBangFuListResponse.Item item = (WoDeBangFuListResponse.Item) getIntent().getSerializableExtra(EXTRA_DETAIL);
        mName.setText("您的困难事项");
        mCreateDate.setText(item.time);
        mContent.setText(item.content);

        // An empty or null reply part hides its view instead of showing blank text, so a request
        // without an answer shows only its own content.
        if (!TextUtils.isEmpty(item.advisory_reply)) {
            mReplyContent.setText(item.advisory_reply);
        } else {
            mReplyContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.replyuser)) {
            mReplyName.setText(item.replyuser);
        } else {
            mReplyName.setVisibility(View.GONE);
        }
        // This has no else branch because the reply date view, like the create date view, is
        // hidden a few lines down in every case.
        if (!TextUtils.isEmpty(item.reply_time)) {
            mReplyDate.setText(item.reply_time);
        }

        mCreateDate.setVisibility(View.GONE);
        mReplyDate.setVisibility(View.GONE);
        initShowRvData(item);
    }

    private void initShowRvData(WoDeBangFuListResponse.Item item) {
        // The grid is shown only when there is at least one URL; a null item, null list or empty
        // list hides it.
        if (item != null && item.img_urls != null && item.img_urls.size() > 0) {
            LogUtil.showLog("详情图片 item.img_urls",item.img_urls.toString());
            for (String url : item.img_urls) {
                bfPicItemInfoList.add(new BFPicItemInfo(BFPicItemInfo.IMAGE, url, ""));
            }
            // Only the "preview" action is handled; any other action string from the adapter is
            // ignored.
            BFAddPicAdapter addPicAdapter = new BFAddPicAdapter(bfPicItemInfoList, (data, action) -> {
                if (action.equals("preview")) {
                    toPreViewChoosePic(data);
                }
            });
            // Three columns: for example, seven images fill three rows as 3, 3 and 1.
            addBFPicRy.setLayoutManager(new GridLayoutManager(CTX, 3));
            addBFPicRy.setAdapter(addPicAdapter);
            addBFPicRy.setVisibility(View.VISIBLE);
        } else {
            addBFPicRy.setVisibility(View.GONE);
        }

    }

    private void toPreViewChoosePic(BFPicItemInfo bfPicItemInfo) {
        List<String> list = new ArrayList<>();
        int showIndex = 0;
        // Entries flagged isAdd are skipped. showIndex records the position in bfPicItemInfoList
        // of the last entry whose path equals the tapped one, so with duplicate URLs the later
        // match wins, and it stays 0 when nothing matches.
        for (int i = 0; i < bfPicItemInfoList.size(); i++) {
            BFPicItemInfo info = bfPicItemInfoList.get(i);
            if (!info.isAdd()) {
                if (info.getPath().equals(bfPicItemInfo.getPath())) {
                    showIndex = i;
                }
                list.add(info.getPath());
            }

        }
        if (previewDialog == null) {
            previewDialog = new PreviewDialog(CTX);
        }
        // show runs before initShowPreData, so the dialog is on screen before it receives its list
        // and start index.
        previewDialog.show();
        previewDialog.initShowPreData(list, showIndex);
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }
}
