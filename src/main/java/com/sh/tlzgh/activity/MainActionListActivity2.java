/*
 * Shows the user's subscribed columns and all other columns in four-column grids, and lets the
 * user choose up to four subscribed columns in a separate edit grid. onCreate builds the views and
 * the drag callback, then loadColumnData fetches the columns, and on success initView fills the
 * lists and adapters. The right button calls toManagerAllAction to switch edit mode on and off.
 * Entering edit mode marks slots 0-3 "cancel" and the rest "add". Leaving it sends the chosen
 * column ids to the server and closes the screen if the server accepts them. Taps and drags in
 * edit mode rebuild editAllActionList so that indices 0-3 hold the chosen items first, padded with
 * showType 0 placeholders.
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
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;

public class MainActionListActivity2 extends BaseActivity implements View.OnClickListener {


    /**
     * Backing list of the edit grid: indices 0-3 are the chosen slots (real items or placeholders)
     * and later indices are candidates. It holds the same item objects as joinList and moreList,
     * so changing an item's action type here also changes that item in the other grids.
     */
    List<MainActionItem> editAllActionList;//所有活动展示
    @BindView(R.id.edit_all_action_rv)
    RecyclerView edit_all_action_rv;
    /**
     * Result of the last successful load. While it is null, initShowData stops early and leaves
     * joinList and moreList null.
     */
    private AppIndexResponse.AppallColumn appallColumn;//全部栏目
    @BindView(R.id.subscribe_rv)
    RecyclerView joinRv;
    /**
     * Subscribed columns shown in joinRv. toUpdateNewIndex rebuilds this list in place from the
     * chosen edit slots.
     */
    List<MainActionItem> joinList;
    MainActionAdapter joinAdapter;
    @BindView(R.id.all_rv)
    RecyclerView moreRv;
    /**
     * Every column from the response's list and showlist, each marked showType 1 so it counts as a
     * real item in the edit logic.
     */
    List<MainActionItem> moreList;
    MainActionAdapter moreAdapter;
    @BindView(R.id.right_tv)
    TextView rightTv;
    /**
     * 是否处于编辑（可保存）状态
     */
    private boolean isSaveAll = false;
    @BindView(R.id.hint_long_click_tv)
    TextView hint_long_click_tv;
    @BindView(R.id.subscribe_line_tv)
    View subscribe_line_tv;
    @BindView(R.id.show_user_layout)
    View show_user_layout;

    MainActionAdapter editAllActionAdapter;
    GridItemDecoration gridItemDecoration;
    MyItemTouchHelperCallback myItemTouchHelperCallback;
    ItemTouchHelper itemTouchHelper;
    ViewConfigUtils viewConfigUtils;
    @BindView(R.id.show_all_hint_tv)
    TextView show_all_hint_tv;
    @BindView(R.id.show_top_hint_tv)
    TextView show_top_hint_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_matrix_layout);
        ButterKnife.bind(this);
        initUI();
        loadColumnData();

    }

    /**
     * Latest from/to pair reported while a drag is in progress. It is read once the drag finishes.
     */
    int moveFromPosition = 0;
    int moveToPosition = 0;

    //0 初始化
    private void initUI() {
        rightTv.setText("管理");
        setShowTitle("全部栏目");
        initProgressDialog("加载中……");
        subscribe_line_tv.setVisibility(View.GONE);
        hint_long_click_tv.setVisibility(View.GONE);
        show_user_layout.setVisibility(View.VISIBLE);
        edit_all_action_rv.setVisibility(View.GONE);

        // One decoration instance is added to all three grids.
        gridItemDecoration = new GridItemDecoration(20, 4);
        edit_all_action_rv.setLayoutManager(new GridLayoutManager(baseContext, 4));
        edit_all_action_rv.addItemDecoration(gridItemDecoration);
        edit_all_action_rv.setNestedScrollingEnabled(true);
        joinRv.setLayoutManager(new GridLayoutManager(baseContext, 4));
        joinRv.addItemDecoration(gridItemDecoration);

        moreRv.setLayoutManager(new GridLayoutManager(baseContext, 4));
        moreRv.addItemDecoration(gridItemDecoration);

        // The callback is built once here, but its ItemTouchHelper is attached to the edit grid
        // only while edit mode is on.
        myItemTouchHelperCallback = new MyItemTouchHelperCallback(editAllActionAdapter, new MyItemTouchHelperCallback.OnMoveListen() {
            @Override
            public void OnMoveCallBack(int from, int to) {
                moveFromPosition = from;
                moveToPosition = to;
            }

            @Override
            public void OnMoveFinishCallBack() {

                //对 moveFromPosition   moveToPosition 的 数据进行本地交换，并且走filterListAndShow()
                MainActionItem item1 = editAllActionList.get(moveFromPosition);
                MainActionItem item2 = editAllActionList.get(moveToPosition);
                editAllActionList.set(moveFromPosition, item2);
                editAllActionList.set(moveToPosition, item1);
                filterListAndShow();

            }
        });
        itemTouchHelper = new ItemTouchHelper(myItemTouchHelperCallback);
    }

    //1 初始化展示信息
    public void initView() {
        initShowData();
        editAllActionAdapter = new MainActionAdapter(editAllActionList);
        // isSaveAll is read at tap time. In edit mode a tap moves the item between chosen and
        // candidate; otherwise it opens the item.
        editAllActionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isSaveAll) {
                changeShowList(position);
            } else {
                onRvItemClick(editAllActionList.get(position));
            }
        });
        edit_all_action_rv.setAdapter(editAllActionAdapter);

        joinAdapter = new MainActionAdapter(joinList);
        joinAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRvItemClick(joinList.get(position));
        });
        joinRv.setAdapter(joinAdapter);

        moreAdapter = new MainActionAdapter(moreList);
        moreAdapter.setOnItemClickListener((adapter, view, position) -> {
            onRvItemClick(moreList.get(position));
        });
        moreRv.setAdapter(moreAdapter);

    }

    /**
     * The view binding sends both the back button and the right text button to this method.
     */
    @OnClick({R.id.back_btn, R.id.right_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_tv:
                toManagerAllAction();
                break;

        }
    }

    private void toManagerAllAction() {
        // Does nothing until the data has loaded, including when the response result was null and
        // joinList was never set.
        if (editAllActionList == null || joinList == null) return;
        isSaveAll = !isSaveAll;
        if (isSaveAll) {
            rightTv.setText("保存");

            itemTouchHelper.attachToRecyclerView(edit_all_action_rv);
            hint_long_click_tv.setVisibility(View.VISIBLE);
            show_user_layout.setVisibility(View.GONE);
            edit_all_action_rv.setVisibility(View.VISIBLE);

            show_all_hint_tv.setVisibility(View.VISIBLE);
            changeListItemData();
        } else {
            rightTv.setText("管理");
            itemTouchHelper.attachToRecyclerView(null);
            // Submits before the views are hidden. A successful reply finishes the activity.
            toUpdateNewIndex();

            hint_long_click_tv.setVisibility(View.GONE);
            show_user_layout.setVisibility(View.VISIBLE);
            edit_all_action_rv.setVisibility(View.GONE);
            show_all_hint_tv.setVisibility(View.GONE);
        }

    }

    /**
     * 前4个都是状态cancel
     */
    private void changeListItemData() {
        // Classification goes by index only: a placeholder in slots 0-3 is also marked "cancel".
        // This runs just after isSaveAll turns true, so the ternaries produce "cancel" or "add".
        int i = 0;
        for (MainActionItem data : editAllActionList) {
            if (i > 3) {
                data.setActionType(isSaveAll ? "add" : "");
                data.setIsShowCutLine(false);

            } else {
                data.setActionType(isSaveAll ? "cancel" : "");
                data.setIsShowCutLine(true);
            }
            i++;
        }
        editAllActionAdapter.setNewData(editAllActionList);
    }

    /**
     * 重新排序当前数据
     */
    private void changeShowList(int position) {
        MainActionItem item = editAllActionList.get(position);
        // A real item (showType 1) in slot 3 is taken to mean all four slots are full. This works
        // because chosen items are packed in front of the placeholders.
        if (item.getActionType().equals("add") && editAllActionList.get(3).getShowType() == 1) {
            showToast("最多可设置4个栏目");
            return;
        }

        // Removes the tapped item and puts it back. A "cancel" item moves to the end as "add", and
        // an "add" item moves to the front as "cancel".
        editAllActionList.remove(position);
        if (item.getActionType().equals("cancel")) {
            item.setActionType("add");
            editAllActionList.add(item);
        } else if (item.getActionType().equals("add")) {
            item.setActionType("cancel");
            editAllActionList.add(0, item);
        }


        List<MainActionItem> needShoewList1 = new ArrayList<>();
        List<MainActionItem> needShoewList2 = new ArrayList<>();

        // Rebuilds the list from real items only, dropping the old placeholders. Chosen items come
        // first in their current order, then placeholders up to four, then candidates. With two
        // chosen items, needShowNum is 2 and placeholders fill indices 2 and 3.
        for (int i = 0; i < editAllActionList.size(); i++) {
            MainActionItem m = editAllActionList.get(i);
            if (m.getShowType() == 1) {
                if (m.getActionType().equals("cancel")) {
                    m.setIsShowCutLine(true);
                    needShoewList1.add(m);
                } else if (m.getActionType().equals("add")) {
                    m.setIsShowCutLine(false);
                    needShoewList2.add(m);
                }
            }

        }
        int needShowNum = 4 - needShoewList1.size();
        for (int i = 0; i < needShowNum; i++) {
            MainActionItem temp = new MainActionItem();
            temp.setShowType(0);
            temp.setIsShowCutLine(true);
            needShoewList1.add(temp);
        }
        editAllActionList.clear();

        editAllActionList.addAll(needShoewList1);
        editAllActionList.addAll(needShoewList2);


        editAllActionAdapter.setNewData(editAllActionList);
    }

    /**
     * Reclassifies real items by position after a drag: those at 0-3 become "cancel", later ones
     * become "add". Placeholders are dropped and refilled right after the chosen items. With real
     * items at 0 and 2, firstAddNum is 2 and placeholders go to indices 2 and 3. If no real item
     * sits in 0-3, all four slots get placeholders.
     */
    private void filterListAndShow() {
        List<MainActionItem> m = new ArrayList<>();
        int firstAddNum = 0;

        for (int i = 0; i < editAllActionList.size(); i++) {
            MainActionItem action = editAllActionList.get(i);
            if (i > 3 && action.getShowType() == 1) {
                action.setActionType("add");
                action.setIsShowCutLine(false);
                m.add(action);
            } else if (i < 4 && action.getShowType() == 1) {
                action.setActionType("cancel");
                action.setIsShowCutLine(true);
                m.add(action);
                firstAddNum++;
            }


        }
        if (firstAddNum < 4) {
            int needAddNum = 4 - firstAddNum;
            for (int i = 0; i < needAddNum; i++) {
                MainActionItem actionItem = new MainActionItem();
                actionItem.setShowType(0);
                actionItem.setIsShowCutLine(true);
                m.add(firstAddNum + i, actionItem);
            }
        }
        // The field now points to a new list, and setNewData hands that instance to the adapter.
        editAllActionList = m;
        editAllActionAdapter.setNewData(editAllActionList);

    }

    //1重组数据
    private void initShowData() {
        // The first four joinList entries fill slots 0-3, padded with placeholders. Any joinList
        // entries after the fourth are not placed in the edit list. The ViewConfigUtils created
        // here is reused later by onRvItemClick.
        editAllActionList = new ArrayList<>();
        viewConfigUtils = new ViewConfigUtils();
        if (appallColumn == null) return;
        joinList = viewConfigUtils.datChangeList(appallColumn.joinlist);

        for (int i = 0; i < 4; i++) {
            if (i < joinList.size()) {//标识的是已经订阅的数据
                MainActionItem m = joinList.get(i);
                m.setIsShowCutLine(false);
                editAllActionList.add(m);
            } else {
                MainActionItem nullAction = new MainActionItem();
                nullAction.setShowType(0);
                nullAction.setIsShowCutLine(false);
                editAllActionList.add(nullAction);
            }
        }

        moreList = new ArrayList<>();
        // The same item objects go into moreList and, through addAll below, into
        // editAllActionList.
        for (MainActionItem item : viewConfigUtils.datChangeList(appallColumn.list)) {
            item.setShowType(1);
            item.setIsShowCutLine(false);
            moreList.add(item);
        }

        for (MainActionItem item : viewConfigUtils.datChangeList(appallColumn.showlist)) {
            item.setShowType(1);
            item.setIsShowCutLine(false);
            moreList.add(item);
        }
        editAllActionList.addAll(moreList);
    }


    /**
     * 点击跳转逻辑
     */
    private void onRvItemClick(MainActionItem action) {
        // Appending "" turns a null code into the string "null", so the equals checks below still
        // run.
        String jumpStr = action.getCode() + "";
        if ("jicizhichuang".equals(jumpStr) || "wode".equals(jumpStr)) {
            // The first code gives jump index 2 and the second gives 3. These are returned to the
            // caller under result code JUMP_MAIN_INDEX instead of opening the item here.
            int jumpIndex = "jicizhichuang".equals(jumpStr) ? 2 : 3;
            Intent intent = new Intent();
            intent.putExtra("jumpIndex", jumpIndex);
            setResult(AppConfig.JUMP_MAIN_INDEX, intent);
            finish();
        } else {
            viewConfigUtils.onActivityActionClick(baseContext, action);
        }
    }

    /**
     * Only slots 0-3 are scanned. Items marked "cancel" with a non-empty column id are joined with
     * commas, so ids 7 and 9 give "7,9", and no such items give "". joinList and its grid are
     * updated before the request, so they show the new choice even if the request fails.
     */
    private void toUpdateNewIndex() {
        String columnIds = "";
        joinList.clear();
        for (int i = 0; i < editAllActionList.size(); i++) {
            if (i > 3) break;
            MainActionItem item = editAllActionList.get(i);
            String idStr = item.getColumnId();
            if (idStr != null && !idStr.isEmpty() && item.getActionType().equals("cancel")) {
                columnIds = columnIds.isEmpty() ? item.getColumnId() : (columnIds + "," + item.getColumnId());
                joinList.add(item);
            }
        }
        joinAdapter.setNewData(joinList);
        // Building the request body can throw JSONException. The progress dialog is dismissed on
        // success, on server error and on exception.
        try {
            mProgressDialog.show();
            RequestBody body = PostRequestTemplate.updateUserColumnIndex(columnIds);
            RetrofitUtils.getInstance().getApiService().setUerColumnIndex(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            baseResponse -> {
                                mProgressDialog.dismiss();
                                // Only code 2000 sets the result and closes the screen; any other
                                // code shows return_msg and stays open.
                                if (baseResponse.return_code == 2000) {
                                    showToast("设置成功");
                                    setResult(AppConfig.BACK_REFRESH_UI_CODE);
                                    finish();
                                } else {
                                    showToast(baseResponse.return_msg);
                                }

                            }, throwable -> {
                                mProgressDialog.dismiss();
                                showToast("设置失败");
                            }
                    );
        } catch (JSONException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
        }
    }

    /**
     * On failure only the dialog is dismissed, the lists stay null, and the right button then does
     * nothing.
     */
    private void loadColumnData() {
        mProgressDialog.show();
        RetrofitUtils.getInstance().getApiService().getAppHomeColumn(GetRequestTemplate.getCommonParamsOnlyUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (bookHomeInfo) -> {
                            // checkCode is called before result is read and passed to initView.
                            CommonUtils.checkCode(bookHomeInfo);
                            appallColumn = bookHomeInfo.result;
                            initView();
                            mProgressDialog.dismiss();
                        }, throwable -> {
                            mProgressDialog.dismiss();
                        });
    }
}
