/*
 * Shows app columns in two four-wide grids: a top grid of the user's chosen columns and a lower
 * grid of the others, including entries marked as hidden. Column data is fetched in onCreate. The
 * grids, adapters and drag helper are built only after that fetch succeeds. The title-bar right
 * button toggles a manage mode: taps move items between the two lists, dragging reorders the top
 * list, and leaving the mode sends the new top order to the server. Outside manage mode, a tap
 * either returns a jump index to the caller or opens the item through ViewConfigUtils.
 */
package com.sh.tlzgh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.MainActionAdapter;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.MainActionItem;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.ui.GridItemDecoration;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.MyItemTouchHelperCallback;
import com.sh.tlzgh.view.ViewConfigUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;

public class MainActionListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.subscribe_rv)
    RecyclerView subscribeRv;
    @BindView(R.id.all_rv)
    RecyclerView allRv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.hint_long_click_tv)
    TextView hint_long_click_tv;

    /**
     * True while manage mode is on. It decides what an item tap does and which action types the
     * items carry.
     */
    private boolean isSaveAll = false;
    /**
     * The handlers change these lists in place and then call setNewData, so each adapter and its
     * list must stay paired whenever initShowData replaces the list.
     */
    MainActionAdapter topMainActionAdapter;
    List<MainActionItem> topMainActionItemList;

    MainActionAdapter centerMainActionAdapter;
    List<MainActionItem> centerMainActionItemList;

    MyItemTouchHelperCallback myItemTouchHelperCallback;
    ItemTouchHelper itemTouchHelper;

    ViewConfigUtils viewConfigUtils;

    /**
     * Filled from the column response just before initView runs; initShowData builds both lists
     * from it.
     */
    private AppIndexResponse.AppallColumn appallColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_matrix_layout);
        ButterKnife.bind(this);
        // The drag hint stays hidden until manage mode turns on.
        hint_long_click_tv.setVisibility(View.GONE);
        loadColumnData();
    }

    public void initView() {
        // A single decoration instance is added to both grids.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(0, 4);
        subscribeRv.setLayoutManager(new GridLayoutManager(baseContext, 4));
        subscribeRv.addItemDecoration(gridItemDecoration);
        subscribeRv.setNestedScrollingEnabled(true);
        // These empty lists let the adapters be built; initShowData then replaces them with the
        // server's data.
        topMainActionItemList = new ArrayList<>();
        topMainActionAdapter = new MainActionAdapter(topMainActionItemList);
        topMainActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In manage mode, tapping a top item moves it to the end of the lower list and marks
            // it "add".
            if (isSaveAll) {
                if (topMainActionItemList.size() > 0) {
                    MainActionItem mainActionItem = topMainActionItemList.get(position);
                    topMainActionItemList.remove(position);
                    topMainActionAdapter.setNewData(topMainActionItemList);
                    mainActionItem.setActionType("add");
                    centerMainActionItemList.add(mainActionItem);
                    centerMainActionAdapter.setNewData(centerMainActionItemList);
                }
            } else {
                onItemClick(topMainActionItemList.get(position));
            }
        });
        subscribeRv.setAdapter(topMainActionAdapter);
        // The swaps move one item from start to end and shift the items between by one. For start
        // 0 and end 2 on [A,B,C,D], the swaps give [B,A,C,D] and then [B,C,A,D].
        myItemTouchHelperCallback = new MyItemTouchHelperCallback(topMainActionAdapter, new MyItemTouchHelperCallback.OnMoveListen() {
            @Override
            public void OnMoveCallBack(int start, int end) {
                if (start < end) {
                    for (int i = start; i < end; i++) {
                        Collections.swap(topMainActionItemList, i, i + 1);
                    }
                } else {
                    for (int i = start; i > end; i--) {
                        Collections.swap(topMainActionItemList, i, i - 1);
                    }
                }
            }

            @Override
            public void OnMoveFinishCallBack() {

            }
        });
        // The helper is created here but attached only in manage mode, so dragging works only
        // while managing.
        itemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallback);

        allRv.setLayoutManager(new GridLayoutManager(baseContext, 4));
        allRv.addItemDecoration(gridItemDecoration);
        centerMainActionItemList = new ArrayList<>();
        centerMainActionAdapter = new MainActionAdapter(centerMainActionItemList);
        centerMainActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isSaveAll) {
                // The top list holds at most four items. A tap on a lower item is ignored if its
                // action type is "-1", the hidden marker. The size check runs first, so a full top
                // list shows the limit toast even for a hidden item.
                if (topMainActionItemList.size() < 4) {
                    MainActionItem mainActionItem = centerMainActionItemList.get(position);
                    if (!mainActionItem.getActionType().equals("-1")) {
                        centerMainActionItemList.remove(position);
                        centerMainActionAdapter.setNewData(centerMainActionItemList);
                        mainActionItem.setActionType("cancel");
                        topMainActionItemList.add(mainActionItem);
                        topMainActionAdapter.setNewData(topMainActionItemList);
                    }
                } else {
                    showToast("最多可加4个");
                }
            } else {
                onItemClick(centerMainActionItemList.get(position));
            }
        });
        allRv.setAdapter(centerMainActionAdapter);
        rightTv.setText("管理");
        setShowTitle("全部栏目");

        initShowData();
        initProgressDialog("更新中……");
    }


    @Override
    @OnClick({R.id.back_btn, R.id.right_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_tv:
                toManagerAllAction();
                break;
            default:
                break;
        }
    }

    private void toManagerAllAction() {
        // Leaving manage mode sends the order first, then resets the action types. The request
        // only reads column ids, so this order doesn't change what is sent.
        isSaveAll = !isSaveAll;
        if (isSaveAll) {
            rightTv.setText("保存");
            itemTouchHelper.attachToRecyclerView(subscribeRv);
            hint_long_click_tv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setText("管理");
            // Passing null detaches the helper, so the top list can no longer be dragged.
            itemTouchHelper.attachToRecyclerView(null);
            toUpdateNewIndex();
            hint_long_click_tv.setVisibility(View.GONE);
        }
        changeListItemData();
    }

    //根据全部修改状态改变数据
    private void changeListItemData() {
        // Top items become "cancel" in manage mode, lower items become "add", and both become ""
        // when the mode ends. Lower items marked "-1" keep that marker in both modes.
        for (MainActionItem mainActionItem : topMainActionItemList) {
            mainActionItem.setActionType(isSaveAll ? "cancel" : "");
        }
        topMainActionAdapter.setNewData(topMainActionItemList);

        for (MainActionItem mainActionItem : centerMainActionItemList) {
            if (!"-1".equals(mainActionItem.getActionType())) {
                mainActionItem.setActionType(isSaveAll ? "add" : "");
            }
        }
        centerMainActionAdapter.setNewData(centerMainActionItemList);
    }

    private void initShowData() {
        topMainActionItemList.clear();
        centerMainActionItemList.clear();
        viewConfigUtils = new ViewConfigUtils();
        // Without column data the cleared lists stay empty. Otherwise the list fields are replaced
        // with new lists, and the setNewData calls below point the adapters at those same lists.
        // Hidden entries from showlist go after the regular ones and are marked "-1".
        if (appallColumn != null) {
            topMainActionItemList = viewConfigUtils.datChangeList(appallColumn.joinlist);
            centerMainActionItemList = viewConfigUtils.datChangeList(appallColumn.list);
            List<MainActionItem> hideList = viewConfigUtils.datChangeList(appallColumn.showlist);
            for (MainActionItem mainActionItem : hideList) {
                mainActionItem.setActionType("-1");
            }
            centerMainActionItemList.addAll(hideList);
        }
        topMainActionAdapter.setNewData(topMainActionItemList);
        centerMainActionAdapter.setNewData(centerMainActionItemList);
    }

    private void onItemClick(MainActionItem mainActionItem) {
        // Appending "" turns whatever getCode returns into a String; a null code becomes "null"
        // and matches neither special code.
        String code = mainActionItem.getCode() + "";
        if ("jicizhichuang".equals(code) || "wode".equals(code)) {
            // The two codes are returned to the caller with result JUMP_MAIN_INDEX as jumpIndex 2 or 3
            // instead of being opened here.
            int jumpIndex = "jicizhichuang".equals(code) ? 2 : 3;
            Intent intent = new Intent();
            intent.putExtra("jumpIndex", jumpIndex);
            setResult(AppConfig.JUMP_MAIN_INDEX, intent);
            finish();
        } else {
            viewConfigUtils.onActivityActionClick(baseContext, mainActionItem);
        }
    }

    private void toUpdateNewIndex() {
        // Joins the top list's column ids with commas in display order: ids 5, 9, 2 give "5,9,2",
        // and an empty top list sends "".
        String newAppColumnIds = "";
        for (MainActionItem mainActionItem : topMainActionItemList) {
            if (newAppColumnIds.isEmpty()) {
                newAppColumnIds = mainActionItem.getColumnId();
            } else {
                newAppColumnIds += "," + mainActionItem.getColumnId();
            }
        }
        try {
            mProgressDialog.show();
            RequestBody requestBody = PostRequestTemplate.updateUserColumnIndex(newAppColumnIds);
            RetrofitUtils.getInstance().getApiService().setUerColumnIndex(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        mProgressDialog.dismiss();
                        if (response.return_code == 2000) {
                            showToast("设置成功");
                            // The result is set and the screen closed only when the server
                            // returns 2000.
                            setResult(AppConfig.BACK_REFRESH_UI_CODE);
                            finish();
                        } else {
                            showToast(response.return_msg);
                        }
                    }, throwable -> {
                        mProgressDialog.dismiss();
                        showToast("设置失败，请检查网络");
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    private void loadColumnData() {
        RetrofitUtils.getInstance().getApiService().getAppHomeColumn(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appIndexResponse -> {
                    CommonUtils.checkCode(appIndexResponse);
                    appallColumn = appIndexResponse.result;
                    // initView runs only after a successful fetch; a failure just shows a toast
                    // and leaves the grids without adapters.
                    initView();
                }, throwable -> {
                    showToast("加载失败，请检查网络");
                });
    }

}
