/*
 * Shows a two-column grid of service menu entries and sends each tap to the screen or web page
 * tied to that entry's id. onCreateView binds the views and asks the repository for the
 * service-station function list. The result is passed to showMenu, which sets the layout manager,
 * the divider and an adapter with a click handler. The handler reads the tapped Function back from
 * the adapter's data, switches on its id to start an activity or open a URL, and logs the tap with
 * the statistics helpers. For ids 5 and 7 it also hides that entry's red dot in place and records
 * the column time through ColumnDotUtils.
 */
package com.sh.tlzgh.news.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.Function;
import com.sh.tlzgh.data.source.FunctionRepository;
import com.sh.tlzgh.data.source.local.FunctionLocalDataSource;
import com.sh.tlzgh.frame.ui.GridItemDecoration;
import com.sh.tlzgh.module.shopping.ShoppingActivity;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.news.WoYaoBangFuActivity;
import com.sh.tlzgh.news.XinLiGouTongListActivity;
import com.sh.tlzgh.news.YiBaoChaXunActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.ColumnDotUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.WxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ServiceStationFragment extends Fragment {

    /**
     * Source of the menu list; loadMenu is the only place that reads it.
     */
    private final FunctionRepository mFunctionRepository =
            FunctionRepository.getInstance(new FunctionLocalDataSource());
    /**
     * Set by ButterKnife.bind in onCreateView; showMenu and tryToHideColumnDot both dereference
     * it, so neither may run before binding.
     */
    @BindView(R.id.list)
    RecyclerView mFunctionList;
    /**
     * Non-cancelable dialog prepared in onCreateView; onDestroy dismisses it if it is still
     * showing, so no dialog window outlives the fragment.
     */
    private ProgressDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_station, container, false);
        // Binding has to happen before loadMenu, because the loaded list goes to showMenu, which
        // uses mFunctionList.
        ButterKnife.bind(this, view);

        loadMenu();

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载...");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before onCreateView created the dialog, and isShowing
        // avoids dismissing a dialog that is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void loadMenu() {
        // Subscription and delivery both run on the main thread, so showMenu can touch views
        // directly; a failure is only logged and the grid stays empty.
        mFunctionRepository.getServiceStationFunction(getActivity())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Function>>() {
                    @Override
                    public void accept(List<Function> functions) throws Exception {
                        showMenu(functions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable.getMessage());
                    }
                });
    }

    private void showMenu(List<Function> functions) {
        // The layout manager and GridItemDecoration get the same span count so that dividers line
        // up with the columns; change both together.
        int spanCount = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        mFunctionList.setLayoutManager(gridLayoutManager);
        // The divider width is read in pixels from the divider_width dimension.
        mFunctionList.addItemDecoration(new GridItemDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.divider_width), spanCount));
        FunctionListAdapter adapter = new FunctionListAdapter(R.layout.tool_menu_item, functions);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives the adapter set at the end of this method, so the cast to
                // FunctionListAdapter holds.
                FunctionListAdapter functionListAdapter = (FunctionListAdapter) adapter;
                List<Function> functions = functionListAdapter.getData();
                Function function = functions.get(position);
                // Dispatch is by Function id, not by grid position, so reordering the list does
                // not change what an entry opens; an id outside 0 to 8 matches no case and the tap
                // does nothing.
                switch (function.getId()) {
                    case 0: {
                        // The same name is used as the page title and as the internal statistics
                        // event.
                        String name = "健康在线";
                        String url = "http://health.example/health/home";
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), name, url);
                        InternalStatisticsUtils.statisticEvent(name);
                        break;
                    }
                    case 1: {
                        // The title and URL both come from AppUrlsUtils; case 6 follows the same
                        // pattern.
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(),
                                AppUrlsUtils.getDaoYiTongUrlName(),
                                AppUrlsUtils.getDaoYiTongUrl(getActivity()));
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_dyt");
                        InternalStatisticsUtils.statisticEvent("导医通");
                        break;
                    }
                    case 2: {
                        // Opens the shared news list screen with a title and two fixed string ids
                        // that select its content.
                        CommonNewsListActivity.open(getActivity(), "健康常识", "52", "5201");
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_jkcs");
                        InternalStatisticsUtils.statisticEvent("健康常识");
                        break;
                    }
                    case 3: {
                        startActivity(new Intent(getActivity(), YiBaoChaXunActivity.class));
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_ybcx");
                        InternalStatisticsUtils.statisticEvent("医补查询");
                        break;
                    }
                    case 4: {
                        startActivity(new Intent(getActivity(), WoYaoBangFuActivity.class));
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_wybf");
                        InternalStatisticsUtils.statisticEvent("我要帮扶");
                        break;
                    }
                    case 5: {
                        startActivity(new Intent(getActivity(), XinLiGouTongListActivity.class));
                        // 23 is the column id whose red dot belongs to this entry
                        tryToHideColumnDot(position, 23);
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_xlgt");
                        InternalStatisticsUtils.statisticEvent("心理沟通");
                        break;
                    }
                    case 6: {
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(),
                                AppUrlsUtils.getYunDongJianShenName(),
                                AppUrlsUtils.getYunDongJianShenUrl(getActivity()));
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_ydjs");
                        InternalStatisticsUtils.statisticEvent("运动健身");
                        break;
                    }
                    case 7: {
                        new WxUtils().openWxMiddle(getContext());
                        // 22 is the column id whose red dot belongs to this entry
                        tryToHideColumnDot(position, 22);
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_yzgt");
                        InternalStatisticsUtils.statisticEvent("缘在高铁");
                        break;
                    }
                    case 8: {
                        startActivity(new Intent(getActivity(), ShoppingActivity.class));
                        UMStatisticsUtils.statisticEvent(getActivity(), "click_hyhg");
                        InternalStatisticsUtils.statisticEvent("会员惠购");
                        break;
                    }
                }
            }
        });
        mFunctionList.setAdapter(adapter);
    }

    /**
     * Hides the dot for the entry at position by clearing showDot on the Function held in the
     * adapter's data. notifyItemChanged then rebinds only that row, so convert hides the dot view.
     * Finally it stores the column time for columnId in ColumnDotUtils. position must be a valid
     * index into the current adapter data.
     */
    private void tryToHideColumnDot(int position, int columnId) {
        FunctionListAdapter adapter = ((FunctionListAdapter) mFunctionList.getAdapter());
        Function function = adapter.getData().get(position);
        function.setShowDot(false);
        adapter.notifyItemChanged(position);
        ColumnDotUtils.updateColumnTime(getActivity(), columnId);
    }

    /**
     * Binds each Function to the tool_menu_item layout: its name, its icon resource and the
     * visibility of its red dot.
     */
    private static class FunctionListAdapter extends BaseQuickAdapter<Function, BaseViewHolder> {

        private FunctionListAdapter(int layoutResId, @Nullable List<Function> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Function item) {
            helper.setText(R.id.menu_name, item.getName());
            helper.setImageResource(R.id.menu_img, item.getDrawableId());
            // A hidden dot is set to GONE, so it takes no layout space.
            helper.getView(R.id.dot).setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
        }
    }

}
