/*
 * Shows a pull-to-refresh list of units loaded from the remote API and lets the user tick one of
 * them. onCreate binds the views and starts the first load. loadData runs the request on an IO
 * thread and handles the result on the main thread. A successful result builds a new adapter, and
 * a failure shows the reload view. Tapping an item marks only that item as checked and posts an
 * OnSelectUnitEvent on the default EventBus. Both the back button and the confirm text then close
 * the screen. Every load subscription goes into mDisposables, which is cleared in onDestroy.
 */
package com.sh.tlzgh.frame;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.sh.tlzgh.data.model.response.UnitListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UnitChoiceActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.right_tv)
    TextView right_tv;

    /**
     * Collects every load subscription so that onDestroy can cancel any request still running.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_choice);
        // Must come after setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        right_tv.setText("确定");
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Starts the first load with the spinner already showing, so the user does not have to
        // pull.
        autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super stops result callbacks from touching views after the activity
        // has been destroyed.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * The confirm text also only finishes the screen. The selection has already been posted when
     * the item was tapped.
     */
    @OnClick({R.id.back_btn, R.id.right_tv})
    public void onBackBtnClick(View v) {
        finish();
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View v) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    private void autoRefresh() {
        // Posting queues the spinner and the load on the view's message queue, so they run after
        // the current setup code returns.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    private void loadData() {
        mDisposables.add(RetrofitUtils.getInstance()
                .getApiService()
                .getUnitList(GetRequestTemplate.getUnitListParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnitListResponse>() {
                    @Override
                    public void accept(UnitListResponse response) throws Exception {
                        CommonUtils.checkCode(response);
                        // Only return_code 2000 rebuilds the list. Any other code shows return_msg
                        // in a toast and leaves the previous adapter in place.
                        if (response.return_code == 2000) {
                            showList(response);
                        } else {
                            Toast.makeText(UnitChoiceActivity.this, response.return_msg, Toast.LENGTH_SHORT).show();
                        }
                        // Both branches stop the spinner and hide the reload view.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is logged, the spinner stops, and the reload view
                        // appears so the user can try again.
                        Logger.e(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.VISIBLE);
                    }
                }));
    }

    /**
     * Each successful load replaces the layout manager and the adapter, so ticks from an earlier
     * list are lost.
     */
    private void showList(UnitListResponse response) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this);

        mList.setLayoutManager(layoutManager);
        ItemAdapter adapter = new ItemAdapter(R.layout.item_unit, response.result);


        // Gives single choice. Clearing every item and then checking the tapped one means at most
        // one item is ticked. For example, with three items and position 1 tapped, only item 1
        // stays checked.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData returns the list the adapter draws from, so changing checked here
                // changes what convert shows after notifyDataSetChanged.
                List<UnitListResponse.Item> list = ((ItemAdapter) adapter).getData();
                for (UnitListResponse.Item item : list) {
                    item.checked = false;
                }
                UnitListResponse.Item item = list.get(position);
                item.checked = true;
                adapter.notifyDataSetChanged();
                // Every tap posts a new event, so one visit can produce several. The item's id is
                // passed as unitCode.
                EventBus.getDefault().post(new OnSelectUnitEvent(item.name, item.id));
            }
        });
        // Bottom spacer below the last item
        View view = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.afc_15dp));
        view.setLayoutParams(lp);
        // The footer is added before setAdapter, so it is drawn below the last item from the first
        // layout.
        adapter.addFooterView(view);
        mList.setAdapter(adapter);
    }



    private static class ItemAdapter extends BaseQuickAdapter<UnitListResponse.Item, BaseViewHolder> {
        private ItemAdapter(int layoutResId, List<UnitListResponse.Item> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnitListResponse.Item item) {
            // The same R.id.name view receives the label and is cast to CheckBox for the tick, so
            // that view must be a CheckBox in item_unit.
            helper.setText(R.id.name, item.name);
            ((CheckBox) helper.getView(R.id.name)).setChecked(item.checked);
        }
    }

    /**
     * Carries the chosen unit's name and id to any EventBus subscriber.
     */
    public static class OnSelectUnitEvent {
        public String unitName;
        public String unitCode;

        public OnSelectUnitEvent(String unitName, String unitCode) {
            this.unitName = unitName;
            this.unitCode = unitCode;
        }
    }
}
