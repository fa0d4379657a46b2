/*
 * Shows the settings list and acts on row clicks delivered as MeEvents over EventBus. The rows are
 * my information, clear cache and about, plus a logout button outside SDK mode. onCreate builds
 * mItems, putting the current total cache size on the clear-cache row, and initView binds that
 * list to a MultiTypeAdapter and registers the fragment on the bus. The registration lasts from
 * view creation until onDestroyView, so the fragment stays subscribed while child screens such as
 * AboutFragment are open; that fragment's higher-priority handler cancels its events before they
 * reach this one. Clear cache and logout each ask for confirmation before doing anything.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okserver.OkDownload;
import com.valviria.booklibrarymvp.model.bean.ButtonItem;
import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.sdk.Global;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.activity.EnterActivity;
import com.valviria.zdbooklibrary.ui.adapter.provider.ButtonProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MeCategoryProvider;
import com.valviria.zdbooklibrary.ui.event.MeEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.child.MyInformationFragment;
import com.valviria.zdbooklibrary.util.ClearDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingFragment extends BaseBackFragment {
    
    /**
     * Passed to every row as its type tag, although the click handler here never compares it.
     */
    private static final String EVENT_TYPE = SettingFragment.class.getSimpleName();
    
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * The handler indexes this list by the event's position, so the row order set in onCreate
     * decides what each click does.
     */
    private List<Object> mItems = new ArrayList<>();
    
    private RecyclerView mRecyclerView;
    
    private int mUserId = 0;
    private int mLibraryId = 0;
    private String mLibraryName = "";
    /**
     * Text from ClearDataUtil. It is shown on the clear-cache row and replaced with "0" after
     * clearing.
     */
    private String mCacheSize = "0";
    
    public static SettingFragment newInstance(int user_id, int library_id, String library_name) {
        Bundle args = new Bundle();
        args.putInt("userId", user_id);
        args.putInt("libraryId", library_id);
        args.putString("libraryName", library_name);
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mLibraryId = args.getInt("libraryId");
            mLibraryName = args.getString("libraryName");
        }
        
        mCacheSize = ClearDataUtil.getTotalCacheSize(_mActivity);
        
        SpinnerType myInformation = new SpinnerType("我的信息", 0, "", EVENT_TYPE);
        SpinnerType clearCache = new SpinnerType("清除缓存", 1, mCacheSize, EVENT_TYPE);
        SpinnerType about = new SpinnerType("关于智读图书馆", 2, "", EVENT_TYPE);
        // Its first argument, 3, matches the logout case in the click handler.
        ButtonItem buttonItem = new ButtonItem(3, "退出登录", EVENT_TYPE);
        mItems.add(myInformation);
        mItems.add(clearCache);
        mItems.add(about);
        
        // In SDK mode the logout row is never added, so position 3 cannot come from a row in this
        // list.
        if (!Global.isSdkmode()) {
            mItems.add(buttonItem);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_recyclerview, container, false);
        
        initView(view);
        
        return view;
    }
    
    /**
     * Priority 2 is below AboutFragment's 3, so while both are registered, AboutFragment sees each
     * MeEvent first and cancels it, and this handler does not run for that event.
     */
    @Subscribe(priority = 2)
    public void ClickMeEvent(MeEvent event) {
        int position = event.position;
        Log.d("debug", "ThirdTabFragment ClickMeEvent position:" + position);
        
        // The action depends on position alone, with no check of event.type, so any MeEvent that
        // reaches this subscriber runs the matching row's action.
        switch (position) {
            case 0:// 我的信息
                EventBus.getDefault().post(new StartBrotherEvent(MyInformationFragment.newInstance(mUserId)));
                break;
            case 1:// 清除缓存
                // Nothing is cleared until the positive button is pressed; the negative button
                // only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity).setTitle("清除缓存").setMessage("确认清除缓存？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After clearing, the item at index position (1, the clear-cache
                        // SpinnerType) gets content "0" and the adapter is refreshed so the new
                        // size shows. Moving that row away from index 1 would break the
                        // SpinnerType cast.
                        ClearDataUtil.clearAllCache(_mActivity);
                        ((SpinnerType) mItems.get(position)).content = "0";
                        if (mMultiTypeAdapter != null) {
                            mMultiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case 2:// 关于我们
                EventBus.getDefault().post(new StartBrotherEvent(AboutFragment.newInstance(mUserId)));
                break;
            case 3:// 退出登录
                // As with clearing the cache, nothing happens until the user confirms, and "否"
                // only closes the dialog.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(_mActivity).setTitle("退出登录").setMessage("确认退出登录？").setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Logout clears local state in this order: the stored user record for
                        // mUserId, all books and book folders, and then all bookmarks, thoughts
                        // and notes.
                        DBUserUtil.getInstance(_mActivity).deleteUserInfoById(mUserId);
                        
                        DbBookUtil.getInstance().deleteAll();
                        DbBooksFolderUtil.getInstance().deleteAllBooksFolder();
                        
                        DbBookUtil.getInstance().deleteBookmarkAll();
                        DbBookUtil.getInstance().deleteBookThoughtAll();
                        DbBookUtil.getInstance().deletBookNoteAll();
                        // Puts the stored "server_url" preference back to a fixed default value.
                        BLUtils.setStringValue(_mActivity, "server_url", "http://library.example");

						// Removes every task held by OkDownload before leaving the signed-in
						// screens.
						OkDownload.getInstance().removeAll(true);
                        
                        // Starting EnterActivity and finishing the current activity come last,
                        // after the local data has been cleared.
                        Intent intent = new Intent(_mActivity, EnterActivity.class);
                        _mActivity.startActivity(intent);
                        _mActivity.finish();
                    }
                });
                AlertDialog dialog2 = builder2.create();
                dialog2.show();
                
                break;
        }
        //事件传递到此为止，不再传递给事件总线上的其他订阅者
        EventBus.getDefault().cancelEventDelivery(event);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d("debug", "SettingFragment onResume");
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Log.d("debug", "SettingFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in initView, which runs each time onCreateView builds
        // a view, so each view's lifetime holds exactly one registration.
        EventBus.getDefault().unregister(this);
    }
    
    private void initView(View view) {
        // Registering here, once for each view built, relies on onDestroyView unregistering first,
        // because EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // Padding and margins share one pixel size, and the margins apply only when the parent is
        // a LinearLayout.
        int margin = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(margin, margin, margin, margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        mRecyclerView.setLayoutParams(params);
        
        mTitleTextView.setText("设置");
        initToolbarNav(mToolbar);
        
        // Providers are chosen by item class, so mItems may hold only SpinnerType and ButtonItem
        // objects.
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(SpinnerType.class, new MeCategoryProvider());
        mMultiTypeAdapter.register(ButtonItem.class, new ButtonProvider());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }
}
