/*
 * Shows the e-book page. onCreate binds views, sets the title and progress dialog, then loads the
 * recommended list once through Retrofit off the main thread. showData turns each list entry into
 * a tile in a three-column grid showing the title, remarks, points, reading progress and cover
 * image. Every tile and the header link open the same book page through CommonUtils. onDestroy
 * cancels a pending load and dismisses the dialog.
 */
package com.sh.tlzgh.news;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.YueYueZhanIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class YueYueZhanActivity extends BaseActivity {


    @BindView(R.id.yue_yue_zhan_layout)
    GridLayout mGridLayout;

    @BindView(R.id.jump_to_read_tv)
    TextView jumpToReadTv;

    private Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yue_yue_zhan);
        ButterKnife.bind(this);
        setShowTitle("电子书吧");
        // Must run before loadData, which shows the dialog this call creates.
        initProgressDialog("正在加载...");

        loadData();
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the load so that showData never runs against a destroyed activity's grid.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Dismissing here keeps the dialog's window from outliving the activity when it closes
        // mid-load.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.jump_to_read_tv)
    public void jumpToRead(View view) {
        CommonUtils.toBookPage(YueYueZhanActivity.this);
    }

    private void loadData() {
        mProgressDialog.show();
        mDisposable = RetrofitUtils.getInstance().getApiService()
                .getYueYueZhanIndexList(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // Tiles are added before the dialog is dismissed. A failure shows only
                            // a toast and leaves the grid empty.
                            showData(response);
                            mProgressDialog.dismiss();
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mProgressDialog.dismiss();
                                Toast.makeText(YueYueZhanActivity.this, "抱歉，加载失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    private void showData(YueYueZhanIndexResponse response) {
        YueYueZhanIndexResponse.Item item;
        // Each call appends tiles and never clears the grid, so it expects to run once per screen.
        for (int i = 0; i < response.result.list_recommended.size(); i++) {
            item = response.result.list_recommended.get(i);
            View view = View.inflate(this, R.layout.yue_yue_zhan_item, null);
            // The row is i / 3 and the column is i % 3, so item 4 lands in row 1, column 1. Weight
            // 1 with width 0 shares each row's width equally among its three columns.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            param.height = GridLayout.LayoutParams.WRAP_CONTENT;
            param.width = 0;
            view.setTag(item);
            // Every tile opens the same book page.
            view.setOnClickListener(view1 -> {
                CommonUtils.toBookPage(YueYueZhanActivity.this);
            });
            ((TextView) view.findViewById(R.id.title)).setText(item.book_name);
            ((TextView) view.findViewById(R.id.extra)).setText(item.leader_remarks);
            ((TextView) view.findViewById(R.id.jifen)).setText(String.valueOf(item.sum_integral));
            // For example, 3 days read out of 10 shows as "已完成3/10天".
            String status = String.format(Locale.getDefault(), "已完成%d/%d天", item.readed_day, item.sum_day);
            ((TextView) view.findViewById(R.id.status)).setText(status);
            ((ProgressBar) view.findViewById(R.id.progress)).setProgress((int) ((float) item.readed_day / item.sum_day * 100));
            GlideUtils.load((ImageView) view.findViewById(R.id.image), item.img_url);
            mGridLayout.addView(view, param);
        }
    }
}
