package com.sh.tlzgh.frame.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.blankj.utilcode.util.ToastUtils;
import com.github.demono.AutoScrollViewPager;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.adapter.BannerPagerAdapter;
import com.sh.tlzgh.adapter.MainCmsAdapter;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.AppHomeColumnInfo;
import com.sh.tlzgh.data.MainSectionItem;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.AllHintDialog;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.frame.AppIndexMiddleBannerActivity;
import com.sh.tlzgh.mine.MyMessageListActivity;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.NewsSearchActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.RootUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;
import com.sh.tlzgh.util.WebViewUtils;
import com.sh.tlzgh.util.WxUtils;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class AppNewHomeFragment extends BaseFragment {


    @BindView(R.id.main_top_header_view)
    View mHeaderView;
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ProgressDialog mProgressDialog;

    RxPermissions rxPermissions;

    private MainCmsAdapter mainCmsAdapter;

    //列表显示的栏目标题和新闻条目
    private List<MainSectionItem> sectionItems;

    private AutoScrollViewPager topViewPager;

    private View topPagerView = null, homeGridMenu = null, smallPagerView = null;
    private String saveCacheName = "main_fragment_data";

    AppHomeColumnInfo appHomeColumnInfo;
    AppIndexResponse appIndexResponse;//主页上所以的请求响应

    //宽幅Banner
    AutoScrollViewPager widerViewPager;

    //Dialog通用提示显示
    AllHintDialog allHintDialog;

    private ViewConfigUtils viewConfigUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        ButterKnife.bind(this, view);
        //设置透明状态栏时，头部内容向顶部偏移一段距离
        ViewUtils.setHeaderPaddingForTranslucentStatus(getActivity(), mHeaderView);
        mReloadView.setOnClickListener(mOnClickListener);
        //设置刷新图标颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadColumnData(true);
        });

        viewConfigUtils = new ViewConfigUtils();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载...");

        rxPermissions = new RxPermissions(getActivity());

        showCachedData();// 显示缓存数据

        loadUnReadMsgCount();

        return  view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reload:
                    autoRefresh();
                    mReloadView.setVisibility(View.GONE);
                    break;
                case R.id.main_action1_iv://点击健康上铁

                    if (!checkIsJtUser()) {
                        TBSNewsWebViewerActivity.onlyOpenUrl(
                                getActivity(), "健康上铁", AppUrlsUtils.getHealthySTUrl(getContext()));
                        ViewConfigUtils.toMaiDian(getActivity(),"click_jkcs","健康上铁");
                    }

                    break;
                case R.id.main_action2_iv://点击会员惠购
                    TBSNewsWebViewerActivity.onlyOpenUrl(
                            getActivity(), "会员惠购", AppUrlsUtils.getHYHGUrl(getContext()));
                    ViewConfigUtils.toMaiDian(getActivity(),"click_hyhg","EVENT_CLICK_HYHG");
                    break;
                case R.id.main_action3_iv://点击我要帮扶
                    if (!checkIsJtUser()) {
                        startActivity(new Intent(getActivity(), BangFuMainActivity.class));
                        ViewConfigUtils.toMaiDian(getActivity(),"click_wybf", "我要帮扶");
                    }
                    break;
                case R.id.main_action4_iv://缘在高铁
                    if (!checkIsJtUser()) {
                        new WxUtils().openWxMiddle(getContext());
                        ViewConfigUtils.toMaiDian(getActivity(),"click_yzgt","缘在高铁");
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.search_btn)
    public void onSearchBtnClick(View view) {
        startActivity(new Intent(getActivity(), NewsSearchActivity.class));
        UMStatisticsUtils.statisticEvent(getActivity(), "click_syss");
    }

    @OnClick(R.id.search_friend)
    public void onMessageBtnClick(View view) {
        startActivity(new Intent(getActivity(), MyMessageListActivity.class));
        if (mIndicator.getVisibility() == View.VISIBLE)
            mIndicator.setVisibility(View.GONE);
    }

    @OnClick(R.id.search_qr_code)
    public void onScanClick(View view) {
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    initQrCode();
                } else {
                    Toast.makeText(getContext(), "权限被拒绝!", Toast.LENGTH_SHORT).show();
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

    private void autoRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadColumnData(true);
            }
        });
    }

    private void showCachedData() {//显示数据

        String dataString = SharedPreferencesManager.get(getActivity(), saveCacheName, "");
        if (!TextUtils.isEmpty(dataString)) {//不为空
            Gson gson = new Gson();
            AppIndexResponse mainFragmentResponse = gson.fromJson(dataString, AppIndexResponse.class);
            showList(mainFragmentResponse);
        }
        autoRefresh();//自动刷新
    }

    private ToViewCallBack initViewCallBack() {
        return new ToViewCallBack() {
            @Override
            public void onCallBack(String type, Object object) {
                if (object instanceof AllCmsInfo) {

                    AllCmsInfo cmsInfo = (AllCmsInfo) object;
                    //banner_type == 1 时打开幸运大转盘
                    if (cmsInfo.banner_type == 1) {

                        goShopping();
                    } else if (!TextUtils.isEmpty(cmsInfo.url)) {

                        TBSNewsWebViewerActivity.open(
                                getContext(), cmsInfo.title, cmsInfo.url, cmsInfo.id, cmsInfo.img_url);
                    } else {
                        Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * 获取未读消息数量
     */
    private void loadUnReadMsgCount() {
        RetrofitUtils.getInstance()
                .getApiService()
                .getUnReadMsgCount(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonUtils.checkCode(response);
                    if (response.return_code == 2000 && response.result > 0)
                        mIndicator.setVisibility(View.VISIBLE);
                    else
                        mIndicator.setVisibility(View.GONE);
                }, throwable -> {
                    Logger.e(throwable.getMessage());
                });
    }


    /**
     * 获取栏目详细信息
     */
    private void loadColumnData(boolean isLoadSecond) {
        RetrofitUtils.getInstance()
                .getApiService()
                .getAppHomeColumn(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonUtils.checkCode(response);
                    appHomeColumnInfo = response;
                    if (isLoadSecond) {//需要继续加载首页数据
                        loadData();//开始加载
                    } else {
                        //仅刷新栏目信息，合并到已有的首页数据
                        if (appHomeColumnInfo != null && appIndexResponse != null) {
                            appIndexResponse.result.appall_colum = appHomeColumnInfo.result;
                        }
                        showList(appIndexResponse);
                    }
                }, throwable -> {
                    if (isLoadSecond) {
                        loadData();
                    }
                });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        RetrofitUtils.getInstance()
                .getApiService()
                .getAppIndexResponse(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    //拿到整个数据从后台
                    appIndexResponse = response;
                    CommonUtils.checkCode(appIndexResponse);
                    if (getActivity() == null) return;
                    if (appIndexResponse.return_code == 2000) {
                        //合并栏目信息
                        if (appHomeColumnInfo != null && appIndexResponse != null)
                            appIndexResponse.result.appall_colum = appHomeColumnInfo.result;
                        SharedPreferencesManager.put(getActivity(), saveCacheName, new Gson().toJson(appIndexResponse));

                        showList(appIndexResponse);
                    } else
                        Toast.makeText(getActivity(), appIndexResponse.return_msg, Toast.LENGTH_SHORT).show();

                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                }, throwable -> {
                    if (getActivity() == null) return;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "刷新失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showList(AppIndexResponse appIndexResponse) {
        int screenWidth = ViewUtils.getScreenWidthInPixels(getActivity());
        if (topPagerView == null) {

            topPagerView = View.inflate(getActivity(), R.layout.main_top_view, null);
            topViewPager = topPagerView.findViewById(R.id.view_pager);
        }

        //顶部Banner
        List<AllCmsInfo> bannerItems = appIndexResponse.result.list_banner;
        if (bannerItems != null && bannerItems.size() > 0) {

            CircleIndicator indicator = topPagerView.findViewById(R.id.indicator);
            int pagerHeight = (int) (screenWidth * 1.0f / 16 * 9);

            topViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, pagerHeight));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    screenWidth, ViewUtils.dipToPx(getActivity(), 20));
            params.topMargin = (pagerHeight - ViewUtils.dipToPx(getActivity(), 60));
            indicator.setLayoutParams(params);

            topViewPager.setAdapter(new BannerPagerAdapter(getActivity(), bannerItems, initViewCallBack()));
            indicator.setViewPager(topViewPager);
            topViewPager.startAutoScroll();//开启自动滚动
            topPagerView.setVisibility(View.VISIBLE);
        } else {
            topPagerView.setVisibility(View.GONE);//无数据隐藏
            topViewPager.stopAutoScroll();//停止自动滚动
        }

        viewConfigUtils.initTopAction(getContext(), topPagerView, appIndexResponse);

        // 初始化 标题Grid
        homeGridMenu = View.inflate(getActivity(), R.layout.main_action_layout, null);

        viewConfigUtils.initCenterView(getActivity(), homeGridMenu, mOnClickListener);

        List<AllCmsInfo> allCmsInfoItems = appIndexResponse.result.list_belt;
        if (smallPagerView == null) {//对宽幅Banner赋值

            smallPagerView = View.inflate(getActivity(), R.layout.small_banner, null);
            widerViewPager = smallPagerView.findViewById(R.id.view_pager);//显示宽幅Banner
        }
        if (allCmsInfoItems != null && allCmsInfoItems.size() > 0) {
            //设置宽幅Banner图片位
            int pagerHeight = (int) (ViewUtils.getScreenWidthInPixels(getActivity()) * 1.0f / 4 * 1);
            // 设置ViewPage 高度 和 宽度
            ViewGroup.LayoutParams params = smallPagerView.findViewById(R.id.pager_container).getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = pagerHeight;
            smallPagerView.findViewById(R.id.pager_container).setLayoutParams(params);

            CircleIndicator indicator = smallPagerView.findViewById(R.id.indicator);
            //没有指示器
            indicator.setVisibility(View.GONE);

            //两种类型选择
            widerViewPager.setAdapter(new BannerPagerAdapter(
                    getActivity(), appIndexResponse.result.list_belt, (type, object) -> {
                UMStatisticsUtils.statisticEvent(getContext(), "click_home_news");
                        AllCmsInfo cmsInfo = (AllCmsInfo) object;
                        if (cmsInfo.belt_type == 1) {
                            Intent intent = new Intent(getContext(), AppIndexMiddleBannerActivity.class);
                            intent.putExtra("extra_banner_code", cmsInfo.banner_code);
                            intent.putExtra("extra_title", cmsInfo.belt_name);
                            intent.putExtra("extra_column_name_list", new String[]{cmsInfo.belt_name});
                            intent.putExtra("extra_column_code_list", new String[]{String.valueOf(cmsInfo.list_column_code.get(0))});


                            getContext().startActivity(intent);
                        }else if (!TextUtils.isEmpty(cmsInfo.url)){
                            TBSNewsWebViewerActivity.open(
                                    getContext(),cmsInfo.belt_name,cmsInfo.url,String.valueOf(cmsInfo.id),cmsInfo.cover
                            );
                        }else {
                            Toast.makeText(getContext(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                        }

                    }, false));

            indicator.setViewPager(widerViewPager);
            widerViewPager.startAutoScroll();
            smallPagerView.setVisibility(View.VISIBLE);
        } else {
            smallPagerView.setVisibility(View.GONE);
            widerViewPager.stopAutoScroll();
        }

        if (sectionItems == null) sectionItems = new ArrayList<>();
        else sectionItems.clear();

        //里面拿到了所有显示的栏目数据
        for (AppIndexResponse.Item item : appIndexResponse.result.list_combininfo) {
            // 栏目标题
            MainSectionItem section = new MainSectionItem(true, item.subject);
            section.setColumnId(item.column_id);
            section.setBannerCode(item.bannercode);
            sectionItems.add(section);
            for (AllCmsInfo cmsInfo : item.list_Info) {//栏目下的新闻条目
                MainSectionItem sectionItem = new MainSectionItem(cmsInfo);
                sectionItems.add(sectionItem);
            }
        }

        initShowAdapter();
    }

    private void initShowAdapter() {
        if (mainCmsAdapter == null) {
            //线性布局管理器
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mList.setLayoutManager(linearLayoutManager);
            mainCmsAdapter = new MainCmsAdapter(getContext(), sectionItems);//初始化
            mainCmsAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                MainSectionItem sectionItem = mainCmsAdapter.getData().get(i);
                if (!sectionItem.isHeader) {
                    if (!TextUtils.isEmpty(sectionItem.t.url)) {
                        sectionItem.t.isClicked = true;
                        mainCmsAdapter.notifyDataSetChanged();
                        //各个新闻列表item通向新闻详情H5专用
                        TBSNewsWebViewerActivity.open(getActivity(), sectionItem.t.title, sectionItem.t.url, String.valueOf(sectionItem.t.id), sectionItem.t.img_url);
                    } else {
                        Toast.makeText(getActivity(), "抱歉，当前链接为空，加载失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String columnId = sectionItem.getColumnId();
                    String bannerCode = sectionItem.getBannerCode();
                    CommonNewsListActivity.open(getActivity(), sectionItem.header, columnId, bannerCode);
                }
            });
        } else {
            mainCmsAdapter.removeAllHeaderView();
            mainCmsAdapter.setNewData(sectionItems);
        }

        mainCmsAdapter.addHeaderView(topPagerView);//表头
        mainCmsAdapter.addHeaderView(homeGridMenu);//中间功能网格表头
        mainCmsAdapter.addHeaderView(smallPagerView);//宽幅Banner表头
        mList.setAdapter(mainCmsAdapter);
    }


    private void goShopping() {
        mProgressDialog.show();
        String tokenUrl = "http://mall.shop.example/mobile/index.php?act=login&op=token";
        RetrofitUtils.getInstance()
                .getApiService()
                .getShoppingToken(tokenUrl, "YOUR_SHOPPING_USER", "YOUR_SHOPPING_PASSWORD")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    if (response.code == 200) {
                        String loginUrl = "http://mall.shop.example/wap/login.html?id={id}&name={name}" +
                                "&phone={phone}&ispc=0&sign={sign}&redirecturl={redirecturl}";
                        String url = WebViewUtils.getShoppingUrl(loginUrl, response.datas.access_token);

                        TBSNewsWebViewerActivity.onlyOpenUrl(getContext(), "幸运大转盘", url);
                    } else {
                        Toast.makeText(getContext(), response.datas.error, Toast.LENGTH_SHORT).show();
                    }

                }, throwable -> {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "抱歉，加载失败，请重试", Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onRefreshUI(Object data) {
        super.onRefreshUI(data);
        loadColumnData(false);
    }

    public void initQrCode() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("扫码")
                .setShowDes(true)
                .setShowLight(true)//显示手电筒按钮
                .setShowAlbum(false)//显示从相册选择按钮
                .setNeedCrop(false)
                .setIsOnlyCenter(true)
                .setCornerColor(getResources().getColor(R.color.color_ff3401))
                .setLineColor(getResources().getColor(R.color.color_ff3401))
                .setLooperScan(false)
                .create();
        QrManager.getInstance().init(qrConfig).startScan(getActivity(), new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult result) {
                String content = result.getContent();
                if (!content.contains("http")) {
                    showCodeContentDialog(content);
                } else {
                    TBSNewsWebViewerActivity.open(getContext(), "", content, "", "");
                }
            }

            @Override
            public void openAlbum() {

            }
        });
    }

    private void showCodeContentDialog(String content) {
        if (allHintDialog == null) {
            allHintDialog = new AllHintDialog(getContext(), new ToViewCallBack() {
                @Override
                public void onCallBack(String type, Object object) {
                    if ("leftClick".equals(type)) {

                        RootUtils.toCopyContent(getContext(), content);
                        ToastUtils.showShort("复制成功!");
                    }
                    allHintDialog.dismiss();
                }
            });
        }
        allHintDialog.show();
        allHintDialog.setShowText("文本内容", content, "复制", "关闭");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
