/*
 * Builds the "me" tab as one vertical list: user header at index 0, reading statistics at index 1,
 * then eight category rows. A MultiTypeAdapter renders each class with its own provider. initView
 * creates the adapter and registers on EventBus; initLazyView later fills mItems and asks the
 * presenter for statistics. onSuccess parses the JSON into a ReadDetail that replaces index 1, and
 * copies its new-message count onto the header user. MeEvent clicks are routed by list position to
 * child fragments via StartBrotherEvent. Re-selecting this tab refreshes the list when it is at
 * the top, or scrolls back up when it is not.
 */
package com.valviria.zdbooklibrary.ui.fragment.third;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.ReadDetail;
import com.valviria.booklibrarymvp.model.bean.SpinnerType;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseLazyMainFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.ThirdTabPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MeCategoryProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MeReadDetailProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.MeTitleProvider;
import com.valviria.zdbooklibrary.ui.event.MeEvent;
import com.valviria.zdbooklibrary.ui.event.ShowHideMainFragmentEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.event.TabSelectedEvent;
import com.valviria.zdbooklibrary.ui.event.UserInfomationChangeEvent;
import com.valviria.zdbooklibrary.ui.fragment.MainFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.MyAwardFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.MyInformationFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.ReadHistoryFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.message.MyMessageFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mycomment.MyCommentFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mynote.MyNoteFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceCollectFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.mythought.MyThoughtFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.setting.SettingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThirdTabFragment extends BaseLazyMainFragment implements BaseView, SwipeRefreshLayout.OnRefreshListener, StateLayout.RetryListener{
    /**
     * Passed as the last argument of every category row built in initLazyView.
     */
    public static final String EVENT_TYPE_THIRD_TAG_FRAGMENT = ThirdTabFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private int itemCount;
    private StateLayout mStateLayout;
    private int lastVisibleItem;
    private MultiTypeAdapter mMultiTypeAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ThirdTabPresenter mPresenter;
    /**
     * Local-database copy of the user for mUserId. It is re-read on user-change and header-change
     * events and kept at mItems index 0.
     */
    private User mUser;
    private int mUserId = 0;
    private int mLibraryId = 0;
    private String mLibraryName = "";
    private ReadDetail mReadDetail;
    /**
     * Row data shared with the adapter. Code relies on fixed slots: index 0 is the user and index
     * 1 the ReadDetail, replaced in place with set().
     */
    private List<Object> mItems = new ArrayList<>();
    /**
     * Derived from mScrollTotal in onScrolled; decides whether re-selecting the tab refreshes or
     * scrolls up.
     */
    private boolean mInAtTop = true;
    /**
     * Running sum of vertical scroll deltas, so 0 or less means the list is back at its top.
     */
    private int mScrollTotal;

    public static ThirdTabFragment newInstance(int libraryId, String libraryName, int userId){
        Bundle bundle = new Bundle();
        bundle.putInt("userId",userId);
        bundle.putInt("libraryId",libraryId);
        bundle.putString("libraryName", libraryName);
        ThirdTabFragment fragment = new ThirdTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_has_swipe_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void initLazyView(Bundle savedInstanceState) {
        // Without arguments no user row is added, so the ReadDetail would land at index 0 instead
        // of 1.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mUserId = bundle.getInt("userId");
            mLibraryId = bundle.getInt("libraryId");
            mLibraryName = bundle.getString("libraryName");

            // Read from the local user table, not the network; may be null if the id is not
            // stored.
            mUser = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
            mItems.add(mUser);
        }

        mReadDetail = new ReadDetail();
        mItems.add(mReadDetail);

        // The second argument numbers the rows 1–8, but ClickMeEvent switches on list position.
        // The add order below gives positions 2–9: e.g. "我的朗读" is number 7 but sits at index 4,
        // the case that opens MyReadVoiceFragment.
        SpinnerType readHistory = new SpinnerType("浏览历史", 1, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myShelf = new SpinnerType("我的书架", 2, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myNote = new SpinnerType("我的笔记", 3, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myComment = new SpinnerType("我的书评", 4, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myThought = new SpinnerType("我的想法", 5, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myAward = new SpinnerType("我的奖品", 6, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myReadVoice = new SpinnerType("我的朗读", 7, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        SpinnerType myReadVoiceCollect = new SpinnerType("我收藏的朗读", 8, "", EVENT_TYPE_THIRD_TAG_FRAGMENT);
        mItems.add(readHistory);
        mItems.add(myShelf);
        mItems.add(myReadVoice);
        mItems.add(myReadVoiceCollect);
        mItems.add(myNote);
        mItems.add(myComment);
        mItems.add(myThought);
        mItems.add(myAward);

        // The result comes back through onSuccess or onFail.
        mPresenter = new ThirdTabPresenter(this);
        mPresenter.loadAllData(mUserId);
    }

    @Override
    public void onSuccess(String json) {
        // Clears the spinner whether the load came from a pull, a tab re-tap, or a header change.
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();

        mReadDetail = JsonUtil.fromJson(json, ReadDetail.class);

        //替换readDetail
        mItems.set(1, mReadDetail);

        // Header row; copying NewMessageCount here lets the user row show the count just fetched
        // with the statistics.
        User user = (User)mItems.get(0);
        if(user != null) {
            user.NewMessageCount = mReadDetail.NewMessageCount;
        }
        // A full refresh because both row 0 and row 1 may have changed.
        mMultiTypeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onFail(int code, String msg) {
        // On failure the previous rows stay visible; code and msg are not shown.
        mStateLayout.showContentView();
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Also called directly after setRefreshing(true) so the spinner shows for code-started
        // reloads.
        mPresenter.loadAllData(mUserId);
    }

    @Subscribe()
    public void userInformationChange(UserInfomationChangeEvent event) {
        // Re-reads the user after it was edited elsewhere; if the record is gone the current
        // header is kept.
        mUser = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
        if(mUser == null) {
            return;
        }
        Log.d("debug", "ThirdTabFragment UserInfomationChangeEvent mUser nickName:"+mUser.nickName);
        mItems.set(0, mUser);
        if(mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe()
    public void ClickMeEvent(MeEvent event) {
        // Values 0 and 2–9 are list positions; 9999 and 101 are extra codes carried by the same
        // event.
        int clickPosition = event.position;
        Log.d("debug", "ThirdTabFragment ClickMeEvent position:"+clickPosition);
        switch (clickPosition){
            //用户信息事件 单击查看用户信息
            case 0:
                //查看用户信息
                if(AppInfoUtil.isThereInternetConnection(getActivity())) {
                    EventBus.getDefault().post(new StartBrotherEvent(MyInformationFragment.newInstance(mUserId)));
                } else {
                    ToastUtil.showToast(R.string.error);
                }
                break;
            //用户信息头像更改事件。
            case 9999:
                // Falls back to a blank User so the header can still show the new avatar and
                // nickname.
                mUser = DBUserUtil.getInstance(_mActivity).getUserInfoById(mUserId);
                if(mUser == null) {
                    mUser = new User();
                }
                mUser.headerUrl = event.headerUrl;
                mUser.nickName = event.nickName;
                Log.d("debug", "ThirdTabFragment MeEvent 9999 mUser:"+mUser.headerUrl);
                mItems.set(0, mUser);
                if(mMultiTypeAdapter != null) {
                    //更新标题部分即可。header和nickname
                    mMultiTypeAdapter.notifyItemChanged(0);
                }
                //刷新阅读统计信息
                mSwipeRefreshLayout.setRefreshing(true);
                // Reloads statistics too, which also resets row 0's message count through
                // onSuccess.
                onRefresh();
                break;
            case 2:
                //查看浏览历史
                EventBus.getDefault().post(new StartBrotherEvent(ReadHistoryFragment.newInstance(mUserId)));
                break;
            case 3:
                //查看我的书架
                EventBus.getDefault().post(new ShowHideMainFragmentEvent(1));
                // Signals MainFragment with index 1, then pops every fragment above MainFragment
                // while keeping MainFragment itself (false = not inclusive).
                popTo(MainFragment.class, false);
                break;
            case 4:
                //查看我的朗读
                EventBus.getDefault().post(new StartBrotherEvent(MyReadVoiceFragment.newInstance(mUserId)));
                break;
            case 5:
                //查看我收藏的朗读
                EventBus.getDefault().post(new StartBrotherEvent(MyReadVoiceCollectFragment.newInstance(mUserId)));
                break;
            case 6:
                //查看我的笔记
                EventBus.getDefault().post(new StartBrotherEvent(MyNoteFragment.newInstance(mUserId)));
                break;
            case 7:
                //查看我的书评
                EventBus.getDefault().post(new StartBrotherEvent(MyCommentFragment.newInstance(mUserId)));
                break;
            case 8:
                //查看我的想法
                EventBus.getDefault().post(new StartBrotherEvent(MyThoughtFragment.newInstance(mUserId)));
                break;
            case 9:
                //查看我的奖品
                EventBus.getDefault().post(new StartBrotherEvent(MyAwardFragment.newInstance(mUserId)));
                break;
            //查看系统消息
            case 101:
                // 101 lies beyond the ten list positions (0–9), so it cannot clash with a row
                // click.
                EventBus.getDefault().post(new StartBrotherEvent(MyMessageFragment.newInstance(mUserId)));
                break;
        }
    }

    @Subscribe()
    public void onTabSelectedEvent(final TabSelectedEvent event) {
        // Only tab index 2 is handled. A re-tap at the top reloads data; otherwise it scrolls up,
        // and a second re-tap then reloads.
        switch (event.position) {
            case 2:
                if (mInAtTop) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                } else {
                    scrollToTop();
                }
                break;
        }
    }

    /**
     * mInAtTop turns true again only once onScrolled has summed the scroll back to 0 or less.
     */
    private void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void initView(View view) {
        // Paired with the unregister in onDestroyView; EventBus rejects a second register of the
        // same subscriber.
        EventBus.getDefault().register(this);

        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        mTitleTextView.setText("我的主页");
        initToolbarSettingMenu(mToolbar);

        mStateLayout.setRetryListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //加载更多监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem +1 == itemCount){
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolling down 120 px then up 120 px brings the sum back to 0, which
                // counts as at top.
                mScrollTotal += dy;
                if(mScrollTotal <=0){
                    mInAtTop = true;
                } else {
                    mInAtTop = false;
                }

                // The cast holds because the layout manager set below is a GridLayoutManager, a
                // subclass of LinearLayoutManager.
                LinearLayoutManager mLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                itemCount = mLayoutManager.getItemCount();
                //获取滑动至最后的item，可以是显示出来的最后一条（完全显示）
                lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

        // Built over mItems while it is still empty. initLazyView and the subscribers then change
        // mItems in place and call the notify methods.
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);

        // Each class in mItems needs a provider here; these are the three types the list holds.
        mMultiTypeAdapter.register(User.class, new MeTitleProvider());
        mMultiTypeAdapter.register(ReadDetail.class, new MeReadDetailProvider());
        mMultiTypeAdapter.register(SpinnerType.class, new MeCategoryProvider());

        int space = _mActivity.getResources().getDimensionPixelSize(R.dimen.normal_space);
        mRecyclerView.setPadding(space, 0, space, 0);

        // One span makes the grid a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * toolBar菜单点击事件
     */
    protected void initToolbarSettingMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_me);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the settings item opens a page, but every menu click is reported as
                // handled.
                if (item.getItemId() == R.id.action_setting) {
                    // Passes the ids and name read in initLazyView; mLibraryName keeps its ""
                    // default if no arguments were set.
                    SettingFragment fragment = SettingFragment.newInstance(mUserId, mLibraryId, mLibraryName);
                    EventBus.getDefault().post(new StartBrotherEvent(fragment));
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("debug","ThirdTabFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("debug","ThirdTabFragment onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("debug","ThirdTabFragment onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void TryToLoadContent() {
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }
}
