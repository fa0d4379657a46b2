/*
 * Shows a paged grid of PDF magazine entries fetched from the remote API, filtered by a keyword
 * passed in the fragment arguments, and opens a tapped entry in the PDF viewer. Lists load through
 * loadData. Page 1 replaces the adapter data on first show, pull-to-refresh or reload, and later
 * pages are appended through the adapter's load-more callback, with mIsLoading blocking
 * overlapping requests. A tap stores the item in chooseItem and starts a chain of calls:
 * queryTodayIsNeedAddJF sets isNeedShowAddJf, queryPageList fetches the catalogue, and
 * downloadPdfFile opens a cached copy or downloads one. addReadPdfJf may then start a six-second
 * timer that records a statistics event, and every step reads chooseItem as it stands when its
 * callback runs.
 */
package com.sh.tlzgh.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.PDFItemAdapter;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.data.PDFInfoItem;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.PDFCatalogueListResponse;
import com.sh.tlzgh.data.model.response.PDFListResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.ui.GridItemDecoration;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sylalio.pdfui.PDFSdk;
import com.sylalio.pdfui.tree.TreeNodeData;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PDFFragment extends BaseFragment {


    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Last page index loaded successfully; the load-more listener asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 0;
    /**
     * Set when a request starts and cleared in each success and error callback; while it is set,
     * loadData returns at once.
     */
    private boolean mIsLoading = false;
    PDFItemAdapter adapter;
    /**
     * Column count shared by the grid layout manager and the item decoration, so the spacing
     * matches the columns.
     */
    int showSize = 3;
    /**
     * Sent as the keyword of every list request; stays empty when the fragment has no arguments.
     */
    String queryYear = "";
    /**
     * Item last tapped; the flag, catalogue and timer callbacks read it when they finish, not when
     * they were started.
     */
    PDFInfoItem chooseItem;
    CountDownTimer countDownTimer;
    /**
     * Set by the daily check, passed to the viewer, and gating the read timer in addReadPdfJf.
     */
    boolean isNeedShowAddJf = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_zheng_ce_zi_xun, container, false);
        ButterKnife.bind(this, root);
        initIntent();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(() -> loadData(1));
        mList.setLayoutManager(new GridLayoutManager(getActivity(), showSize));
        mList.addItemDecoration(new GridItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.divider_width), showSize));
        // First load runs without the refresh spinner; the reload view appears if it fails before
        // any adapter is attached.
        loadData(1);
        return root;
    }

    @OnClick(R.id.reload)
    public void onReloadBtnClick(View view) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }


    private void autoRefresh() {
        //请求数据
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            loadData(1);
        });
    }

    private void initIntent() {
        if (getArguments() != null) {
            queryYear = getArguments().getString("title");
        }
    }

    /**
     * 查询PDF列表，pageIndex从1开始
     *
     * @param pageIndex
     */
    private void loadData(final int pageIndex) {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Base parameters come from the template; the page size of 10 must match the full-page
        // checks below.
        LinkedHashMap<String, String> map = GetRequestTemplate.getUnitListParams();
        map.put("keyword", queryYear);
        map.put("pagesize", String.valueOf(10));
        map.put("pageindex", String.valueOf(pageIndex));
        Flowable<PDFListResponse> newsListFlowable = RetrofitUtils.getInstance().getApiService().getMagazineList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (pageIndex == 1) {
            //第一页
            newsListFlowable.subscribe((response) -> {
                        CommonUtils.checkCode(response);
                        mCurrentPage = pageIndex;
                        // Adapter and click listener are created only once; later page-1 loads
                        // swap data with setNewData, so the listener stays in place.
                        if (adapter == null) {
                            adapter = new PDFItemAdapter(backShowDataList(response));
                            adapter.setOnItemClickListener((adapter, view, position) -> {
                                        chooseItem = (PDFInfoItem) adapter.getData().get(position);
                                        queryTodayIsNeedAddJF();
                                    }
                            );
                        } else {
                            adapter.setNewData(backShowDataList(response));
                        }

                        // Load-more is switched on only when page 1 comes back full; for example 7
                        // items means no more pages, so it stays off.
                        if (adapter.getData().size() == 10) {
                            adapter.setEnableLoadMore(true);
                            adapter.setOnLoadMoreListener(() -> {
                                // If a request is already running, the callback only ends the
                                // load-more indicator instead of starting a second request.
                                if (mIsLoading) {
                                    adapter.loadMoreComplete();
                                } else {
                                    loadData(mCurrentPage + 1);
                                }

                            }, mList);
                            adapter.disableLoadMoreIfNotFullPage(mList);
                        }

                        mList.setAdapter(adapter);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mReloadView.setVisibility(View.GONE);
                        mIsLoading = false;
                    },
                    (throwable) -> {
                        // With no adapter attached yet the reload view is shown; otherwise the
                        // current list stays and only a toast appears.
                        if (mList.getAdapter() == null) {
                            mReloadView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mIsLoading = false;
                    });
        } else {
            newsListFlowable.subscribe((response) -> {
                        // Later pages check return_code 2000 inline; any other code shows the
                        // server message and marks the load-more as failed.
                        if (response.return_code == 2000) {
                            // Fewer than 10 results marks the last page and stops further
                            // callbacks; a full page of 10 lets the next scroll request page
                            // mCurrentPage + 1.
                            if (response.result.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            adapter.addData(backShowDataList(response));
                            // Incremented only on success, so a failed page is asked for again
                            // with the same index.
                            mCurrentPage++;
                        } else {
                            Toast.makeText(getActivity(), response.return_msg, Toast.LENGTH_SHORT).show();
                            adapter.loadMoreFail();
                        }
                        mIsLoading = false;
                    },
                    (throwable) -> {
                        Logger.e(throwable.getMessage());
                        mIsLoading = false;
                        adapter.loadMoreFail();
                    });
        }
    }

    /**
     * 转为UI显示集合
     *
     * @return
     */
    private List<PDFInfoItem> backShowDataList(PDFListResponse response) {
        // Returns an empty list when the response or its result is null; the display name is taken
        // from item.no.
        List<PDFInfoItem> list = new ArrayList<>();
        if (response != null && response.result != null) {
            for (PDFListResponse.Item item : response.result) {
                PDFInfoItem item1 = new PDFInfoItem();
                item1.setCoverUrl(item.imgurl);
                item1.setFileUrl(item.fileurl);
                item1.setName(item.no);
                item1.setId(item.id);
                list.add(item1);
            }
        }
        return list;
    }


    /**
     * 下载打开PDF文件
     *
     * @param pdfInfoItem item
     * @param treeList    目录集合
     */
    private void downloadPdfFile(final PDFInfoItem pdfInfoItem, final List<TreeNodeData> treeList) {
        // With an empty file URL nothing happens and no dialog is shown.
        if (!TextUtils.isEmpty(pdfInfoItem.getFileUrl())) {
            final AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(R.layout.dialog_layout_download)
                    .create();
            // The file name is the text after the last slash, e.g. "files/a.pdf" gives "a.pdf";
            // with no slash, lastIndexOf gives -1 and the whole URL is used.
            int startIndex = pdfInfoItem.getFileUrl().lastIndexOf("/");
            final String fileName = pdfInfoItem.getFileUrl().substring(startIndex + 1);
            // Files go in the first app-specific external Downloads directory.
            String filePath = ContextCompat.getExternalFilesDirs(getContext(), Environment.DIRECTORY_DOWNLOADS)[0].getAbsolutePath();
            final File file = new File(filePath + "/" + fileName);
            // A file under the plain name is the cached copy and opens at once; any leftover
            // "local_" download file is removed.
            if (file.isFile()) {
                //本地缓存
                PDFSdk.startToPreviewPdf(getContext(), Uri.fromFile(file), treeList, pdfInfoItem.getName(), isNeedShowAddJf);
                PDFSdk.deleteLocalFile(new File(filePath + "/" + "local_" + fileName));
                addReadPdfJf();
                return;
            }
            dialog.show();
            // Downloads under a "local_" name and is tagged with this fragment so OkGo requests
            // can be found by tag.
            OkGo.<File>get(pdfInfoItem.getFileUrl())
                    .tag(this)
                    .execute(new FileCallback(filePath, "local_" + fileName) {
                        @Override
                        public void onSuccess(Response<File> response) {
                            dialog.dismiss();
                            // Copies the download to the plain name so the next open hits the
                            // cache check above; this time the viewer opens the "local_" file
                            // itself.
                            PDFSdk.copyFile(response.body(), file);
                            PDFSdk.startToPreviewPdf(getContext(), Uri.fromFile(response.body()), treeList, pdfInfoItem.getName(), isNeedShowAddJf);
                            addReadPdfJf();
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            TextView tvTotalSize = dialog.findViewById(R.id.total_size);
                            TextView tvCurrentSize = dialog.findViewById(R.id.current_size);
                            ProgressBar progressBar = dialog.findViewById(R.id.progress);
                            // The total size is written only once, while its text is still empty.
                            if (tvTotalSize != null && TextUtils.isEmpty(tvTotalSize.getText())) {
                                tvTotalSize.setText(String.format(Locale.getDefault(), "/%s", CommonUtils.getBytesWithUnitString(progress.totalSize)));
                            }

                            if (tvCurrentSize != null) {
                                tvCurrentSize.setText(CommonUtils.getBytesWithUnitString(progress.currentSize));
                            }
                            if (progressBar != null) {
                                // Percentage of bytes received, e.g. 2,500,000 of 10,000,000 gives
                                // 0.25 × 100 = 25.
                                int progressValue = (int) ((progress.currentSize * 1.0 / progress.totalSize) * 100.0);
                                progressBar.setProgress(progressValue);
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // Deletes any partial file before closing the dialog.
                            if (response != null) {
                                File bodyFile = response.body();
                                if (bodyFile != null) {
                                    bodyFile.delete();
                                }
                            }

                            dialog.dismiss();
                            ToastUtils.showShort("PDF文件地址预览异常，请联系管理员。");
                        }
                    });
        }
    }


    /**
     * 查询书籍目录列表
     */
    private void queryPageList() {
        LinkedHashMap<String, String> map = GetRequestTemplate.getCommonParamsOnlyUid();
        // The catalogue is requested with the id of the tapped item.
        map.put("zazhid", chooseItem.getId());
        RetrofitUtils.getInstance().getApiService().getPDFCatalogueList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            CommonUtils.checkCode(response);
                            List<TreeNodeData> treeList = backBookList(response.getResult());
                            downloadPdfFile(chooseItem, treeList);
                        },
                        (throwable) -> {
                            // On failure the PDF still opens, with a null catalogue.
                            downloadPdfFile(chooseItem, null);
                        });
    }

    private List<TreeNodeData> backBookList(List<PDFCatalogueListResponse.CatalogueItem> treeList) {
        List<TreeNodeData> resultList = new ArrayList<>();
        // Builds a flat catalogue: every entry is level 1 and collapsed, with its title and page
        // number.
        for (PDFCatalogueListResponse.CatalogueItem item : treeList) {
            TreeNodeData treeNodeData = new TreeNodeData();
            treeNodeData.setName(item.getTitle());
            treeNodeData.setPageNum(item.getPageno());
            treeNodeData.setTreeLevel(1);
            treeNodeData.setExpanded(false);
            resultList.add(treeNodeData);
        }
        return resultList;
    }

    /**
     * 查询今日是否需要给予加积分
     */
    private void queryTodayIsNeedAddJF() {
        LinkedHashMap<String, String> map = GetRequestTemplate.getCommonParamsOnlyUid();
        map.put("zazhid", chooseItem.getId());
        RetrofitUtils.getInstance().getApiService().getPDFIsShowCutDown(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (response) -> {
                            // Only a result of "0" turns the flag on; on any other value or an
                            // error it is off, and both paths go on to queryPageList so the PDF
                            // opens either way.
                            isNeedShowAddJf = response.result.equals("0");   // 返回0表示为今日未读，需要给予加积分
                            queryPageList();
                        },
                        (throwable) -> {
                            isNeedShowAddJf = false;
                            queryPageList();
                        });
    }

    /**
     * 阅读杂志算阅读，需加积分
     */
    private void addReadPdfJf(){
        if(isNeedShowAddJf){
            // The timer is created once and reused; start() runs it again from six seconds.
            if(countDownTimer == null){
                // Runs 6000 ms with 1000 ms ticks; onTick does nothing, so only the finish
                // matters.
                countDownTimer = new CountDownTimer(6000,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                        // The id is read when the timer finishes, not when it was started.
                        if(chooseItem != null){
                            InternalStatisticsUtils.statisticEventWithID("杂志阅读",chooseItem.getId());
                        }
                    }
                };
            }
            countDownTimer.start();
        }
    }

}
