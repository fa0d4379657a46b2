/*
 * Shows the signed-in user's bookshelf as a three-column grid. BookShelfPresenter does the loading
 * and calls back through the BookShelfView2 methods here to supply the adapter, switch the state
 * layout and stop the refresh spinner. The fragment is subscribed on the EventBus from initView
 * until onDestroyView. Clicks on items arrive as events and are turned into presenter calls or
 * StartBrotherEvent navigation posts. A separate message check shows or hides a tip bar, and back
 * presses need a second press within two seconds unless SDK mode is on.
 */
package com.valviria.zdbooklibrary.ui.fragment.second;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valviria.booklibrarymvp.model.bean.NewMessage;
import com.valviria.booklibrarymvp.sdk.Global;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.BookShelfPresenter;
import com.valviria.zdbooklibrary.mvp.presenter.ThirdTabPresenter;
import com.valviria.zdbooklibrary.mvp.view.BookShelfView2;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.event.BookShelfDownloadEvent;
import com.valviria.zdbooklibrary.ui.event.BookShelfManagerClickEvent;
import com.valviria.zdbooklibrary.ui.event.ManagerShelfFolderEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherForResultEvent;
import com.valviria.zdbooklibrary.ui.fragment.second.child.BooksShelfFolderFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.child.ManagerBookShelfMainFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.message.MyMessageFragment;

import org.geometerplus.android.fbreader.valviria.ui.event.BookShelfRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.GetBookShelfFromServerEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookShelfFragment extends BaseFragment implements
        BookShelfView2, SwipeRefreshLayout.OnRefreshListener {


    private RecyclerView mRecyclerView;
    private StateLayout mStateLayout;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BookShelfPresenter presenter;

    /**
     * Read from the arguments in onCreate; it stays 0 when the fragment was created without
     * arguments.
     */
    private int userId;
    private LinearLayout message_tip_container;
    private ImageView message_tip_close_iv;

    /**
     * Stores the id under the "userId" key, which onCreate reads back, so the id survives fragment
     * re-creation by the system.
     */
    public static BookShelfFragment newInstance(int userId) {
        BookShelfFragment fragment = new BookShelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bookshelf, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is built in initView, which onCreateView always runs, so it is set by the
        // time the view is destroyed.
        presenter.unRegister();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View v) {
        // Registration happens on every view creation and is balanced by the unregister in
        // onDestroyView, so the fragment is subscribed exactly while its view exists.
        EventBus.getDefault().register(this);
        mStateLayout = (StateLayout) v.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) v.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);

        message_tip_container = (LinearLayout) v.findViewById(R.id.message_tip_container);
        message_tip_close_iv = (ImageView) v.findViewById(R.id.message_tip_close_iv);
        message_tip_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message_tip_container.setVisibility(View.GONE);
            }
        });
        // Tapping the tip posts a StartBrotherEvent carrying a MyMessageFragment for this user;
        // another subscriber performs the navigation.
        message_tip_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new StartBrotherEvent(MyMessageFragment.newInstance(userId)));
            }
        });


        mTitleTextView.setText("我的书架");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                _mActivity.onBackPressedSupport();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);

        presenter = new BookShelfPresenter(_mActivity, this);
        // The stored flag defaults to 0. The first time through it is set to 1 and a full
        // getBookShelf load runs; every later view creation runs syncBookShelf instead.
        int dconfi = BLUtils.getIntValue(getContext(), "dbconfi",0);
        Log.d("dbconfi","dbconfi:"+dconfi);
        if (dconfi == 0) {
            BLUtils.setIntValue(getContext(), "dbconfi",1);
            presenter.getBookShelf(userId, false);
        } else {
            presenter.syncBookShelf(userId, false);
        }


                // ThirdTabPresenter is given no view; its result reaches the anonymous BaseView
                // below. A positive NewMessageCount shows the tip bar and zero hides it. A failure
                // changes nothing, so the tip keeps its layout-defined visibility.
                ThirdTabPresenter mThirdTabPresenter = new ThirdTabPresenter(null);
                mThirdTabPresenter.checkNewMessage(userId, new BaseView() {
                    @Override
                    public void onSuccess(String result) {
                        NewMessage message = JsonUtil.fromJson(result, NewMessage.class);
                        if (message.NewMessageCount > 0) {
                            message_tip_container.setVisibility(View.VISIBLE);
                        } else {
                            message_tip_container.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {

                    }
                });


    }

    /**
     * 书架编辑
     *
     * @param event
     */
    @Subscribe
    public void bookShelfManagerClickEvent(BookShelfManagerClickEvent event) {
        // Request code 222 tags the result coming back from the manager fragment, which is opened
        // with -1L for both folder ids.
        EventBus.getDefault().post(new StartBrotherForResultEvent(ManagerBookShelfMainFragment.newInstance(userId, -1L, -1L), 222));
    }

    /**
     * 书架书籍点击
     *
     * @param event
     */
    @Subscribe
    public void bookBookClickEvent(BookShelfDownloadEvent event) {
        // The view holder is passed along with the book so the presenter can act on the tapped
        // cell.
        presenter.bookShelfBookClick(userId, event.book, event.holder);
    }


    @Subscribe
    public void bookFolderClickEvent(ManagerShelfFolderEvent event) {
        EventBus.getDefault().post(new StartBrotherEvent(
                BooksShelfFolderFragment.newInstance(userId, event.bookFolderId, event.cacheFolderId)));
    }

    /**
     * Runs the same sync as a swipe. While a BooksFolderShowFragment is registered, its priority-2
     * handler cancels this event, so this method does not see it.
     */
    @Subscribe
    public void onRefreshBookShelf(BookShelfRefreshEvent event) {
        onRefresh();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void showLoadingView() {
        mStateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        mStateLayout.showContentView();
    }

    @Override
    public void showErrorView() {
        mStateLayout.showErrorView();
    }


    /**
     * The presenter's span lookup is given to both the grid manager and BookItemDecoration, so the
     * spacing follows each item's span within the three columns.
     */
    @Override
    public void setAdapter(MultiTypeAdapter mAdapter, GridLayoutManager.SpanSizeLookup mSpanSizeLookup) {
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        int space = getResources().getDimensionPixelSize(R.dimen.normal_space);

        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mRecyclerView.addItemDecoration(new BookItemDecoration(space, mSpanSizeLookup));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onRefreshFolderName(String folderName) {
    }

    /**
     * Reached from the swipe gesture and from onRefreshBookShelf. The spinner stays on until the
     * presenter calls onRefreshFinish.
     */
    @Override
    public void onRefresh() {
        presenter.syncBookShelf(userId, false);
    }

    @Override
    public void onRefreshFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Unlike onRefresh, this asks for a full getBookShelf load rather than a sync.
     */
    @Subscribe
    public void getBookShelfFromServer(GetBookShelfFromServerEvent event) {
        presenter.getBookShelf(userId, false);
    }


    /**
     * Two presses count as "press again to exit" only when they are less than this many
     * milliseconds apart.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last press that showed the toast. Its starting value of 0 makes the first press
     * always fall into the toast branch.
     */
    private long TOUCH_TIME = 0;

    @Override
    public boolean onBackPressedSupport() {
        if (Global.isSdkmode()) {
            _mActivity.finish();
        } else if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, com.valviria.booklibrarymvp.R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        // The press is always consumed, so the default back handling never runs for this fragment.
        return true;
    }

}
