/*
 * Fetches a list of items for the code passed in the intent and shows them as a two-column image
 * grid with pull-to-refresh. onCreate calls autoRefresh, which shows the spinner and calls
 * loadData. loadData requests on an io thread and handles the result on the main thread, where
 * showList rebuilds the layout manager, spacing and adapter. Every request is held in mDisposables
 * and cleared in onDestroy, so late results do not reach destroyed views. Tapping an item opens
 * CommonNewsListActivity with two codes derived from the item's code.
 */
package com.sh.tlzgh.matrix;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.MatrixListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.ui.GridItemDecoration;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MatrixListActivity extends BaseActivity {

   public static final String EXTRA_CODE = "extra_code";
   public static final String EXTRA_NAME = "extra_name";
   @BindView(R.id.title) TextView mTitleView;
   @BindView(R.id.list) RecyclerView mList;
   @BindView(R.id.reload) View mReloadView;
   @BindView(R.id.refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
   /**
    * The empty default is replaced in onCreate by the extra, which is null if the extra is absent.
    */
   private String mCode = "";
   //для регулировки столбцов лист
   int showSize = 2;

   //дистанция лист
   GridItemDecoration mGridItemDecoration;

   private final CompositeDisposable mDisposables = new CompositeDisposable();

   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_matrix_list);
      ButterKnife.bind(this);
      mCode = getIntent().getStringExtra(EXTRA_CODE);
      mTitleView.setText(getIntent().getStringExtra(EXTRA_NAME));

      mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
      // A pull gesture shows the spinner itself and only needs to start loadData.
      mSwipeRefreshLayout.setOnRefreshListener(this::loadData);

      autoRefresh();
   }

   @Override protected void onDestroy() {
      mDisposables.clear();
      super.onDestroy();
   }

   @OnClick(R.id.back_btn) public void onBackBtnClick(View view) {
      finish();
   }

   @OnClick(R.id.reload) public void onReloadBtnClick(View view) {
      autoRefresh();
      // The reload view is hidden after the new load has been started, and it returns only if that
      // load fails with no list shown.
      mReloadView.setVisibility(View.GONE);
   }

   //автоматическое обновление страницы
   private void autoRefresh() {
      // Posting runs the block after the layout has been attached, so setting the spinner visibly
      // takes effect before loadData starts.
      mSwipeRefreshLayout.post(() -> {
         mSwipeRefreshLayout.setRefreshing(true);
         loadData();
      });
   }

   //вызываем сеть
   private void loadData() {
      // Each call adds a new subscription, so overlapping refreshes can both deliver results. The
      // later one then replaces the adapter again.
      mDisposables.add(RetrofitUtils.getInstance().getApiService().getMatrixListResponse(GetRequestTemplate.getMatrixListParams(mCode))
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(response -> {
            CommonUtils.checkCode(response);
            // Only code 2000 shows the list, and any other code shows return_msg. Either way the
            // spinner stops and the reload view is hidden.
            if (response.return_code == 2000) {
               showList(response);
            } else {
               Toast.makeText(this, response.return_msg, Toast.LENGTH_SHORT).show();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mReloadView.setVisibility(View.GONE);
         }, throwable -> {
            Logger.e(throwable.getMessage());
            mSwipeRefreshLayout.setRefreshing(false);
            // A null adapter means no list has ever been shown, so the full-screen reload view
            // appears. Otherwise the old list stays and only a short toast is shown.
            if (mList.getAdapter() == null) {
               mReloadView.setVisibility(View.VISIBLE);
            } else {
               Toast.makeText(this, "刷新失败，请重试", Toast.LENGTH_SHORT).show();
            }
         }));
   }

   //отображение листа
   private void showList(MatrixListResponse response) {
      // The previous decoration is removed first so that repeated refreshes do not stack extra
      // spacing on the grid.
      if (mGridItemDecoration != null) {
         mList.removeItemDecoration(mGridItemDecoration);
      }

      GridLayoutManager managerl = new GridLayoutManager(MatrixListActivity.this, showSize);
      mList.setLayoutManager(managerl);


      // Spacing uses the dp_10 dimension and must get the same column count as the layout manager
      // so the gaps line up.
      mGridItemDecoration = new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_10), showSize);
      mList.addItemDecoration(mGridItemDecoration);
      ItemAdapter adapter = new ItemAdapter(R.layout.item_matrix, response.result);
      adapter.setOnItemClickListener((a, v, p) -> {
         UMStatisticsUtils.statisticEvent(this, "click_matrix_next");
         ItemAdapter ad = (ItemAdapter) a;
         // The item is read from the adapter's own data at tapped position p. For example, code
         // "A1" opens the news list with "A101" and "A102".
         String code = ad.getData().get(p).code;
         String name = ad.getData().get(p).name;
         CommonNewsListActivity.open(baseContext, name, code + "01", code + "02");
      });
      mList.setAdapter(adapter);
   }


   /**
    * Declared static so it holds no reference to the activity. convert loads the cover image
    * through GlideUtils and sets the name text.
    */
   private static class ItemAdapter extends BaseQuickAdapter<MatrixListResponse.Item, BaseViewHolder> {
      private ItemAdapter(int layoutResId, List<MatrixListResponse.Item> data) {
         super(layoutResId, data);
      }

      @Override protected void convert(BaseViewHolder helper, MatrixListResponse.Item item) {
         ImageView imageView = helper.getView(R.id.image);
         GlideUtils.load(imageView, item.cover);
         helper.setText(R.id.matrix_name, item.name);
      }


   }

}
