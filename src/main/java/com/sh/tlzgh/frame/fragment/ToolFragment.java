/*
 * Shows a two-column grid of tool entries loaded from a FunctionRepository backed by
 * FunctionLocalDataSource. The loaded list loses its last entry before display, and each tap is
 * handled by its position in the shortened list. Most positions open a web page through
 * TBSNewsWebViewerActivity. Positions 0 and 6 first ask for fine location permission via Dexter,
 * then open their page whatever the answer. Each handled tap also records one event with
 * UMStatisticsUtils and one with InternalStatisticsUtils.
 */
package com.sh.tlzgh.frame.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.Function;
import com.sh.tlzgh.data.source.FunctionRepository;
import com.sh.tlzgh.data.source.local.FunctionLocalDataSource;
import com.sh.tlzgh.frame.ui.GridItemDecoration;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class ToolFragment extends BaseFragment {

    @BindView(R.id.header)
    View mHeaderView;
    @BindView(R.id.function_list)
    RecyclerView mFunctionList;

    /**
     * Built once per fragment instance, with the local data source as the supplier of the tool
     * list.
     */
    private final FunctionRepository mFunctionRepository =
            FunctionRepository.getInstance(new FunctionLocalDataSource());


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        ButterKnife.bind(this, view);
        // Pads the header for a translucent status bar before the menu is loaded.
        ViewUtils.setHeaderPaddingForTranslucentStatus(getContext(),
                mHeaderView);

        loadMenu();
        return view;
    }

    private void loadMenu() {
        // Both subscribeOn and observeOn use the main thread, so the repository work runs there
        // too and showMenu can touch views directly.
        mFunctionRepository.getMainToolFunction()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Function>>() {
                    @Override
                    public void accept(List<Function> functionList) throws Exception {
                        showMenu(functionList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure is only logged, and the grid stays empty.
                        Logger.e(e.getMessage());
                    }
                });
    }

    private void showMenu(List<Function> functionList) {
        //去掉最后一项，不在列表中显示
        Function systemToolFunction = functionList.remove(functionList.size() - 1);

        // The span count 2 must match the one passed to GridItemDecoration below so that the
        // dividers line up with the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mFunctionList.setLayoutManager(layoutManager);
        mFunctionList.addItemDecoration(new GridItemDecoration(getContext().getResources()
                .getDimensionPixelSize(R.dimen.divider_width), 2));
        // The adapter holds the shortened list, so the click positions below are indices into it.
        FunctionListAdapter adapter = new FunctionListAdapter(R.layout.tool_menu_item, functionList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Actions are tied to positions 0 to 6, not to the Function items, so changing the
                // order or length of the repository's list changes which action a tile runs;
                // positions above 6 do nothing.
                if (position == 0) {
                    goToWeather();

                    UMStatisticsUtils.statisticEvent(getActivity(), "click_tqcx");
                    InternalStatisticsUtils.statisticEvent("天气查询");
                } else if (position == 1) {
                    //日历
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getWanNianLiUrlName(), AppUrlsUtils.getWanNianLiUrl(getActivity()));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wnl");
                    InternalStatisticsUtils.statisticEvent("万年历");

                } else if (position == 2) {
                    //列车时刻表
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getLieCheShiKeUrlName(), AppUrlsUtils.getLieCheShiKeUrl(getActivity()));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_lcsk");
                    InternalStatisticsUtils.statisticEvent("列车时刻");

                } else if (position == 3) {
                    //航班动态
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getHangBanUrlName(), AppUrlsUtils.getHangBanUrl(getActivity()));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_hbdt");
                    InternalStatisticsUtils.statisticEvent("航班动态");

                } else if (position == 4) {
                    // 公共电话查询
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getGongGongDianHuaName(), AppUrlsUtils.getGongGongDianHuaUrl(getActivity()));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_ggdhcx");
                    InternalStatisticsUtils.statisticEvent("公共电话查询");

                } else if (position == 5) {
                    // 违章查询
                    TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getWeiZhangChaXunUrlName(), AppUrlsUtils.getWeiZhangChaXunUrl(getActivity()));
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_wzcx");
                    InternalStatisticsUtils.statisticEvent("违章查询");

                } else if (position == 6) {
                    //滴滴专车
                    goToDiDi();
                    UMStatisticsUtils.statisticEvent(getActivity(), "click_ddzc");
                    InternalStatisticsUtils.statisticEvent("滴滴专车");

                }
            }
        });
        mFunctionList.setAdapter(adapter);
    }

    /**
     * The check prompts for fine location only when needed, and both outcomes open the same page,
     * so the permission never blocks it.
     */
    private void goToDiDi() {
        //检查权限
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getDiDiZhuanCheUrlName(), AppUrlsUtils.getDiDiZhuanCheUrl(getActivity()));
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        //拒绝仍然可以打开
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getDiDiZhuanCheUrlName(), AppUrlsUtils.getDiDiZhuanCheUrl(getActivity()));
                    }

                    // Continuing the request at once shows the system dialog without any custom
                    // rationale.
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                             PermissionToken token) { token.continuePermissionRequest(); }
                }).check();
    }

    /**
     * Same flow as goToDiDi, but with the weather page's title and address.
     */
    private void goToWeather() {
        //检查权限
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getWeatherUrlName(), AppUrlsUtils.getWeatherUrl(getActivity()));
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        //拒绝仍然可以打开
                        TBSNewsWebViewerActivity.onlyOpenUrl(getActivity(), AppUrlsUtils.getWeatherUrlName(), AppUrlsUtils.getWeatherUrl(getActivity()));
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                             PermissionToken token) { token.continuePermissionRequest(); }
                }).check();


    }

    /**
     * Static, so it holds no reference to the fragment; each item's name and drawable fill the
     * menu_name and menu_img views of the item layout it is given.
     */
    private static class FunctionListAdapter extends BaseQuickAdapter<Function, BaseViewHolder> {

        private FunctionListAdapter(@LayoutRes int layoutResId, @Nullable List<Function> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Function item) {
            helper.setText(R.id.menu_name, item.getName());
            helper.setImageResource(R.id.menu_img, item.getDrawableId());
        }
    }


}
