/*
 * Shows an about screen as a single-column list: the app's version info row, then a check-update
 * row and a feedback row. Row clicks arrive as MeEvents over EventBus. onCreate fills mItems
 * before any view exists, and initView binds that same list to a MultiTypeAdapter, which draws
 * AppInfo and SpinnerType objects with different providers. The fragment subscribes only while
 * resumed. Its handler runs at priority 3 and cancels every MeEvent it receives, so lower-priority
 * subscribers such as SettingFragment at priority 2 do not also act on the click.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.setting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.AppInfo;
import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.provider.AppInfoProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MeCategoryProvider;
import com.valviria.zdbooklibrary.ui.event.MeEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.util.ClearDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：关于我们
 **/

public class AboutFragment extends BaseBackFragment {
    
    /**
     * Tags the rows built here so the click handler can recognise its own MeEvents by comparing
     * event.type with this value.
     */
    private static final String EVENT_TYPE = AboutFragment.class.getSimpleName();
    
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * onCreate fills this list and the adapter built in initView draws it, so every item must be
     * added before initView runs or the first layout will not show it.
     */
    private List<Object> mItems = new ArrayList<>();
    
    private RecyclerView mRecyclerView;
    
    /**
     * Passed on to FeedbackFragment; it stays 0 when no arguments Bundle was set.
     */
    private int mUserId = 0;
    private String mCacheSize = "0";
    
    /**
     * Use this factory rather than the constructor, so the user id is kept in the arguments Bundle
     * under the "userId" key that onCreate reads back.
     */
    public static AboutFragment newInstance(int user_id) {
        Bundle args = new Bundle();
        args.putInt("userId", user_id);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
        }
        
        // The version row is added only when version info is available; when it is null, the list
        // starts with the check-update row.
        AppInfo appInfo = AppInfoUtil.getVersion(_mActivity);
        if (appInfo != null) {
            appInfo.name = getResources().getString(R.string.app_name);
            appInfo.logoUrl = "";
            mItems.add(appInfo);
            
            String packName = appInfo.packageName;
            int versionCode = appInfo.versionCode;
        }
        
        mCacheSize = ClearDataUtil.getTotalCacheSize(_mActivity);
        
        // The second argument is the value the handler's cases are keyed on (1 for check update, 2
        // for feedback), and the third becomes the row's content text.
        SpinnerType checkUpdate = new SpinnerType("检查更新", 1, "已最新", EVENT_TYPE);
        SpinnerType feedback = new SpinnerType("意见反馈", 2, "", EVENT_TYPE);
        mItems.add(checkUpdate);
        mItems.add(feedback);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_recyclerview, container, false);
        
        initView(view);
        
        return view;
    }
    
    /**
     * Priority 3 makes EventBus deliver each MeEvent here before lower-priority subscribers in the
     * same thread mode, which is what lets the cancel at the end of this method hold them back.
     */
    @Subscribe(priority = 3)
    public void ClickMeEvent(MeEvent event) {
        int position = event.position;
        Log.d("debug", "ThirdTabFragment ClickMeEvent position:" + position);
        
        // Only events tagged with this fragment's EVENT_TYPE trigger an action, but the event is
        // cancelled below in every case.
        if (event.type.equals(EVENT_TYPE)) {
            switch (position) {
                case 0:// APP信息item
                    break;
                case 1:// 检查更新

                    break;
                case 2:// 意见反馈
                    // Whoever handles StartBrotherEvent opens the feedback screen, and the same
                    // user id is passed along to it.
                    EventBus.getDefault().post(new StartBrotherEvent(FeedbackFragment.newInstance(mUserId)));
                    break;
                case 3:
                    break;
            }
        }
        //事件传递到此为止，不再传递给事件总线上的其他订阅者
        EventBus.getDefault().cancelEventDelivery(event);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d("debug", "SettingFragment onResume");
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        Log.d("debug", "SettingFragment onStop");
        // This pairs with the registration in onResume, so the fragment neither receives nor
        // cancels MeEvents while it is stopped.
        EventBus.getDefault().unregister(this);
    }
    
    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // One pixel size is used both as padding and as the margin on all four sides.
        int margin = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(margin, margin, margin, margin);
        // These margins take effect only when the RecyclerView's parent is a LinearLayout, because
        // the new params replace whatever the layout file set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        mRecyclerView.setLayoutParams(params);
        
        mTitleTextView.setText("关于我们");
        initToolbarNav(mToolbar);
        
        // The adapter picks a provider by item class, so every object in mItems must be a
        // SpinnerType or an AppInfo.
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(SpinnerType.class, new MeCategoryProvider());
        mMultiTypeAdapter.register(AppInfo.class, new AppInfoProvider());
        // A grid with one column lays the rows out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }
}
