/*
 * Shows the books inside one shelf folder in a three-column grid, loading them through
 * BookShelfPresenter, which calls back into this fragment's view methods for loading, content and
 * error states, the folder name, the adapter and the end of a refresh. The user id, folder id and
 * cache folder id arrive as arguments, are read once in onCreate and are reused for every load.
 * The fragment registers on the EventBus when its view is built and unregisters in onDestroyView.
 * Its priority-2 subscribers handle book clicks and refresh requests and cancel them so
 * lower-priority subscribers never see them. A toolbar menu item opens the management screen for
 * this folder.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.BookShelfPresenter;
import com.valviria.zdbooklibrary.mvp.view.BookShelfView2;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.event.BookShelfDoFinishEvent;
import com.valviria.zdbooklibrary.ui.event.BookShelfDownloadEvent;

import org.geometerplus.android.fbreader.valviria.ui.event.BookShelfRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BooksShelfFolderFragment extends BaseFragment implements BookShelfView2, SwipeRefreshLayout.OnRefreshListener {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private TextView mNameET;
    private TextView mTitleTextView;
    private Toolbar mToolbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Folder whose books are listed; it is passed with cacheFolderId to every presenter load.
     */
    private long booksFolderId;
    /**
     * Used both for loading and, in the toolbar menu, to find the folder record by its old folder
     * id.
     */
    private long cacheFolderId;
    private BookShelfPresenter presenter;

    private int userId;


    /**
     * Packs the ids into arguments so they survive recreation of the fragment; onCreate reads them
     * back under the same keys.
     */
    public static BooksShelfFolderFragment newInstance(int userId, long bookFolderId, long cacheFolderId) {
        BooksShelfFolderFragment fragment = new BooksShelfFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("booksFolderId", bookFolderId);
        bundle.putLong("cacheFolderId", cacheFolderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all three ids keep their default of 0.
        if (bundle != null) {
            userId = bundle.getInt("userId");
            booksFolderId = bundle.getLong("booksFolderId");
            cacheFolderId = bundle.getLong("cacheFolderId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_books, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is created in initView, which runs from onCreateView, so this relies on the
        // view having been created.
        presenter.unRegister();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        // Registered once per created view and paired with the unregister in onDestroyView, so a
        // rebuilt view never leaves a second registration behind.
        EventBus.getDefault().register(this);
        mNameET = (TextView) view.findViewById(R.id.name);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView)view.findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mTitleTextView.setText("分组详情");
        initToolbarNav(mToolbar);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The presenter gets this fragment as its view; the first load of the folder starts here.
        presenter = new BookShelfPresenter(_mActivity,this);
        presenter.getBooksFromFolder(booksFolderId,cacheFolderId);
    }

    /**
     * 书架中书籍的点击
     */
    @Subscribe(priority = 2)
    public void bookBookClickEvent(BookShelfDownloadEvent event){
        // Priority 2 runs before default-priority subscribers, and cancelling in the posting
        // thread stops delivery to any lower-priority subscriber, so only this folder screen
        // handles the click.
        presenter.bookShelfBookClick(userId, event.book, event.holder);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 2)
    public void onRefreshBookShelf(BookShelfRefreshEvent event) {
        // A refresh request reloads the same way as a swipe gesture.
        onRefresh();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     *  通知刷新书架并返回
     */
    @Subscribe(priority = 2)
    public void bookShelfDoFinishEvent(BookShelfDoFinishEvent event) {
        // EventBus delivers the refresh to subscribers in priority order before the activity's
        // back handling leaves this screen.
        EventBus.getDefault().post(new BookShelfRefreshEvent());
        _mActivity.onBackPressedSupport();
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

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String tips) {
    }

    @Override
    public void onRefreshFolderName(String folderName) {
        // A null name is shown as empty text.
        if (folderName == null) {
            folderName = "";
        }
        mNameET.setText(folderName);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // Three columns; the presenter's span lookup sets how many columns each item takes, and
        // the decoration uses the same lookup to space items by normal_space pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 3);
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.normal_space);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        mRecyclerView.addItemDecoration(new BookItemDecoration(itemSpace,spanSizeLookup));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String info) {
        ToastUtil.showToast(info);
    }

    @Override
    public void onRefresh() {
        // Reloads with the same ids; the spinner keeps turning until the presenter calls
        // onRefreshFinish.
        presenter.getBooksFromFolder(booksFolderId,cacheFolderId);
    }

    @Override
    public void onRefreshFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void initToolbarNav(Toolbar toolbar) {
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.grey));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });

        toolbar.inflateMenu(R.menu.menu_books_folder);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.books_folder_manager:
                        // The folder record is looked up by cacheFolderId as its old folder id.
                        // Only when one is found does the management screen open, and it receives
                        // that record's own id.
                        BooksFolder booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfByOldFolderId(cacheFolderId);
                        if (booksFolder != null) {
                            start(ManagerBookShelfMainFragment.newInstance(userId, booksFolderId, booksFolder.id.longValue()));
                        }
                        break;
                }
                // Every menu click is reported as handled, including items with no case.
                return true;
            }
        });
    }

}
