/*
 * Displays one consultation item received under EXTRA_DETAIL, shows the reply section only when
 * reply content exists, and offers two rating buttons. A tap first restyles both buttons to show
 * the choice, then posts the rating for item.code. On code 2000, item.isgoods and item.tgoods are
 * updated and showGoodLayout hides the buttons. The item is state shared across these steps:
 * showGoodLayout reads tgoods and replycontent, and the rating reply writes them.
 */
package com.sh.tlzgh.news;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.utils.ImageViewUtils;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.WoDeYiShiZiXunResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONException;

public class WoDeYiShiZiXunDetailActivity extends BaseActivity {
    public static final String EXTRA_DETAIL = "extra_detail";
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
    @BindView(R.id.pic_url_iv)
    CircleImageView picUrlIv;
    @BindView(R.id.avtar)
    CircleImageView avtar;
    @BindView(R.id.reply_layout)
    View replyLayout;
    @BindView(R.id.show_action_layout)
    View showActionLayout;
    @BindView(R.id.left_good_layout)
    LinearLayout leftGoodLayout;
    @BindView(R.id.left_good_iv)
    ImageView leftGoodIv;
    @BindView(R.id.left_good_tv)
    TextView leftGoodTv;
    @BindView(R.id.right_good_layout)
    LinearLayout rightGoodLayout;
    @BindView(R.id.right_good_iv)
    ImageView rightGoodIv;
    @BindView(R.id.right_good_tv)
    TextView rightGoodTv;

    /**
     * The item from the list screen; its fields drive the initial display and decide whether the
     * rating buttons appear.
     */
    WoDeYiShiZiXunResponse.Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodezixundetail_list);
        ButterKnife.bind(this);
        setShowTitle("我的咨询");

        // Cast back to the item type that the list screen stored under EXTRA_DETAIL.
        item = (WoDeYiShiZiXunResponse.Item) getIntent().getSerializableExtra(EXTRA_DETAIL);
        mName.setText("您的咨询问题");
        mCreateDate.setText(item.createtime);
        mContent.setText(item.content);
        ImageViewUtils.getInstance().showUrlImg(item.Avtar, avtar, R.drawable.avatar_place_holder);
        Logger.d("item.replycontent:" + item.replycontent);
        // The reply section is shown only when replycontent is non-empty. A blank reply user
        // becomes fixed placeholder text, and a blank reply time becomes an empty date.
        if (!TextUtils.isEmpty(item.replycontent)) {
            mReplyContent.setText(TextUtils.isEmpty(item.replycontent) ? "暂无回复内容" : item.replycontent);
            mReplyName.setText(TextUtils.isEmpty(item.replyuser) ? "暂无回复人" : item.replyuser);
            mReplyDate.setText(TextUtils.isEmpty(item.replytime) ? "" : item.replytime);
            ImageViewUtils.getInstance().showUrlImg(item.PicUrl, picUrlIv, R.drawable.avatar_place_holder);
            replyLayout.setVisibility(View.VISIBLE);
            mReplyContent.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
            mReplyContent.setVisibility(View.GONE);
        }
        // Runs after item is set, because it reads tgoods and replycontent.
        showGoodLayout();
    }

    /**
     * Shows both rating buttons in the grey unselected style only when a reply exists and tgoods
     * is empty. In every other case the whole action row is hidden.
     */
    private void showGoodLayout() {
        if (TextUtils.isEmpty(item.tgoods) && !TextUtils.isEmpty(item.replycontent)) {
            showActionLayout.setVisibility(View.VISIBLE);
            leftGoodLayout.setBackgroundResource(R.drawable.xinli_status_bg);
            // Each icon's drawable is tinted in place and then set back on its ImageView.
            Drawable leftgoodDrawable = leftGoodIv.getDrawable();
            leftgoodDrawable.setTint(getResources().getColor(R.color.color_999999));
            leftGoodIv.setImageDrawable(leftgoodDrawable);
            leftGoodTv.setTextColor(getResources().getColor(R.color.color_999999));
            rightGoodLayout.setBackgroundResource(R.drawable.xinli_status_bg);
            Drawable rightgoodDrawable = rightGoodIv.getDrawable();
            rightgoodDrawable.setTint(getResources().getColor(R.color.color_999999));
            rightGoodIv.setImageDrawable(rightgoodDrawable);
            rightGoodTv.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            showActionLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @OnClick({R.id.left_good_layout, R.id.right_good_layout})
    public void onGoodClick(View view) {
        // The left button sends rating "1" and the right sends "0"; any other id does nothing.
        switch (view.getId()) {
            case R.id.left_good_layout:
                toSetGoodsNewConsult("1");
                break;
            case R.id.right_good_layout:
                toSetGoodsNewConsult("0");
                break;
        }
    }

    /**
     * Applies the selected style before the request returns, so the choice shows at once.
     */
    private void toSetGoodsNewConsult(String goodsState) {
        if ("1".equals(goodsState)) {
            leftGoodLayout.setBackgroundResource(R.drawable.xinli_status_choose_bg);
            Drawable leftgoodDrawable = leftGoodIv.getDrawable();
            leftgoodDrawable.setTint(getResources().getColor(R.color.color_ff3401));
            leftGoodIv.setImageDrawable(leftgoodDrawable);
            leftGoodTv.setTextColor(getResources().getColor(R.color.color_ff3401));
            rightGoodLayout.setBackgroundResource(R.drawable.xinli_status_bg);
            Drawable rightgoodDrawable = rightGoodIv.getDrawable();
            rightgoodDrawable.setTint(getResources().getColor(R.color.color_999999));
            rightGoodIv.setImageDrawable(rightgoodDrawable);
            rightGoodTv.setTextColor(getResources().getColor(R.color.color_999999));
        } else if ("0".equals(goodsState)) {
            leftGoodLayout.setBackgroundResource(R.drawable.xinli_status_bg);
            Drawable leftgoodDrawable = leftGoodIv.getDrawable();
            leftgoodDrawable.setTint(getResources().getColor(R.color.color_999999));
            leftGoodIv.setImageDrawable(leftgoodDrawable);
            leftGoodTv.setTextColor(getResources().getColor(R.color.color_999999));
            rightGoodLayout.setBackgroundResource(R.drawable.xinli_status_choose_bg);
            Drawable rightgoodDrawable = rightGoodIv.getDrawable();
            rightgoodDrawable.setTint(getResources().getColor(R.color.color_ff3401));
            rightGoodIv.setImageDrawable(rightgoodDrawable);
            rightGoodTv.setTextColor(getResources().getColor(R.color.color_ff3401));
        }

        try {
            // Builds the body from the item's code and the rating. A JSONException here is caught
            // below, and no request is sent.
            RequestBody requestBody = PostRequestTemplate.SetGoodsNewConsult(item.code, goodsState);
            Flowable<BaseResponse> priseResultFlowable =
                RetrofitUtils.getInstance().getApiService().setGoodsNewConsult(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            priseResultFlowable.subscribe(response -> {
                if (response.return_code == 2000) {
                    showToast("评价成功");
                    item.isgoods = goodsState;
                    // tgoods gets one of two fixed texts, depending on whether the rating is "0".
                    // Because it is now non-empty, showGoodLayout hides the rating row.
                    item.tgoods = goodsState.equals("0") ? "不满意" : "满意";
                    showGoodLayout();
                } else {
                    // On a non-2000 code, the selected style set above stays in place and tgoods
                    // is unchanged.
                    showToast(response.return_msg);
                }
            }, throwable -> {
                showToast("评价失败");
                // tgoods is still empty here, so showGoodLayout puts both buttons back in the grey
                // style for another try.
                showGoodLayout();
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // BACK_REFRESH_UI_CODE is set on every finish, including the back button, so the list reloads whenever
        // this screen closes.
        setResult(AppConfig.BACK_REFRESH_UI_CODE);
        super.finish();
    }
}
