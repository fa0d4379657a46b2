/*
 * Shows the books of one shelf folder in a three-column grid. The folder is found by its server id
 * when that is non-zero, and otherwise by the local cache key. onRefresh and changeFolderEvent use
 * that same rule to reload the folder name and the shared item list in place. The fragment is
 * subscribed on the EventBus between initView and onDestroyView, and it handles refresh events
 * ahead of other subscribers. The toolbar menu opens the shelf manager for this folder.
 */
package com.valviria.zdbooklibrary.ui.fragment.second.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.bean.LibraryCategory;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.provider.BookGridProvider;
import com.valviria.zdbooklibrary.ui.event.ChangeFolderNameEvent;
import com.valviria.zdbooklibrary.ui.event.FolderChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.ui.event.BookShelfRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BooksFolderShowFragment extends BaseBackFragment {
    private static final int SPAN_COUNT = 3;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private int mUserId = 0;
    private long mBooksFolderId = 0;
    private String mFolderName = "";
    /**
     * The same list instance is handed to the adapter in initView, so reloads clear and refill it
     * instead of replacing it.
     */
    private List<Object> mItems = new ArrayList<Object>();
    private TextView mNameET;
    private BooksFolder booksFolder;
    private long cacheFolderId = 0;
    public static BooksFolderShowFragment newInstance(int userId, long folderId, long cacheFolderId) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("booksFolderId", folderId);
        args.putLong("cacheFolderId", cacheFolderId);
        BooksFolderShowFragment fragment = new BooksFolderShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mBooksFolderId = bundle.getLong("booksFolderId");
            cacheFolderId = bundle.getLong("cacheFolderId");
            // Filling the items and folder name here, before onCreateView, lets initView show the
            // name and build the adapter over data that is already loaded.
            onRefresh();
            Log.d("debug","BooksFolderShowFragment onCreate mBooksFolderId:"+mBooksFolderId + " cacheFolderId:"+cacheFolderId);
        }
    }


    /**
     * Reloads the name and items without notifying the adapter; callers do that. When
     * mBooksFolderId is 0, both the folder and its books are looked up by cacheFolderId; otherwise
     * both use mBooksFolderId. A missing folder keeps the previous name, and a null or empty book
     * list leaves the grid empty.
     */
    public void onRefresh() {
        if (mBooksFolderId == 0) {
            booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfByKey(cacheFolderId);
            if (booksFolder != null) {
                mFolderName = booksFolder.name;
                Log.d("debug","BooksFolderShowFragment mFolderName:"+booksFolder.name + " folderId:"+booksFolder.folderId+" cache folder id:"+booksFolder.id);
            }
            mItems.clear();
            List<Book> bookList = DbBookUtil.getInstance().queryByFolderId(cacheFolderId);
            if (bookList != null && bookList.size()>0) {
                mItems.addAll(bookList);
            }
        }else {
            booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfBy(mBooksFolderId);
            if (booksFolder != null) {
                Log.d("debug","BooksFolderShowFragment mFolderName:"+booksFolder.name + " folderId:"+ booksFolder.folderId+" cache folder id:"+booksFolder.id);
                mFolderName = booksFolder.name;
            }
            List<Book> bookList = DbBookUtil.getInstance().queryByFolderId(mBooksFolderId);
            mItems.clear();
            if (bookList != null && bookList.size()>0) {
                mItems.addAll(bookList);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books_folder_show, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void changeFolderName(ChangeFolderNameEvent event) {
        // mNameET is set in initView before registration, and events arrive only while registered,
        // so it is available here.
        mFolderName = event.folderName;
        mNameET.setText(mFolderName);
    }

    /**
     * Priority 2 runs this ahead of default-priority subscribers. Cancelling delivery then keeps
     * them, such as BookShelfFragment's refresh handler, from receiving the same event while this
     * view is registered.
     */
    @Subscribe(priority = 2)
    public void bookShelfRefreshEvent(BookShelfRefreshEvent event) {
        onRefresh();
        mMultiTypeAdapter.notifyDataSetChanged();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void changeFolderEvent(FolderChangeEvent event) {
        Log.d("debug","BooksFolderShowFragment changeFolderEvent mBooksFolderId:"+mBooksFolderId);
        // When mBooksFolderId is 0 the lookup uses the local cacheFolderId. The local variable shadows
        // the field, so the field keeps its previous value.
        BooksFolder booksFolder = mBooksFolderId == 0
                ? DbBooksFolderUtil.getInstance().queryBooksShelfByKey(cacheFolderId)
                : DbBooksFolderUtil.getInstance().queryBooksShelfBy(mBooksFolderId);
        // The list is emptied before the lookup, so a folder that can no longer be found leaves an
        // empty grid.
        mItems.clear();
        if (booksFolder != null) {
            mFolderName = booksFolder.name;
            Log.d("debug","BooksFolderShowFragment mFolderName:"+booksFolder.name + " folderId:"+ booksFolder.folderId);
            // Books are loaded by the stored folder's folderId, or by cacheFolderId when
            // mBooksFolderId is 0, and marked bookShelfState = 1 before display.
            List<Book> bookList = DbBookUtil.getInstance().queryByFolderId(mBooksFolderId == 0 ? cacheFolderId : booksFolder.folderId);
            if (bookList != null && bookList.size()>0) {
                for (int i = 0; i<bookList.size(); i++) {
                    bookList.get(i).bookShelfState = 1;
                    Book book = bookList.get(i);
                }
                mItems.addAll(bookList);
            }
        }
        // The adapter exists only once initView has run, so this skips the notification for an
        // event that arrives earlier.
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
     }

    private void initView(View view) {
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mNameET = (TextView) view.findViewById(R.id.name);
        mTitleTextView.setText("分组详情");
        mNameET.setText(mFolderName);


        initToolbarNav(mToolbar);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        // Only Book has a provider, which matches the lists built by onRefresh and
        // changeFolderEvent, since both hold only books.
        mMultiTypeAdapter.register(Book.class, new BookGridProvider());


        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, SPAN_COUNT);
        GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A LibraryCategory item would fill the whole row of 3 columns. The book items
                // loaded here each take one column, so three books share a row.
                return mItems.get(position) instanceof LibraryCategory ? SPAN_COUNT : 1;
            }
        };
        int space = getResources().getDimensionPixelSize(R.dimen.normal_space);
        layoutManager.setSpanSizeLookup(mSpanSizeLookup);
        mRecyclerView.addItemDecoration(new BookItemDecoration(space, mSpanSizeLookup));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
    }


    @Override
    protected void initToolbarNav(Toolbar toolbar) {
        // Back arrow icon tinted grey; pressing it goes through the activity's back handling.
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.grey));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _mActivity.onBackPressedSupport();
            }
        });

        initToolbarMenu(toolbar);
    }

    @Override
    protected void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_books_folder);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.books_folder_manager) {
                    // Finds the stored folder whose old folder id equals cacheFolderId and passes
                    // its local id to the manager together with mBooksFolderId. If no folder
                    // matches, the menu tap does nothing.
                    BooksFolder booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfByOldFolderId(cacheFolderId);
                    if (booksFolder != null) {
                         start(ManagerBookShelfMainFragment.newInstance(mUserId, mBooksFolderId, booksFolder.id.longValue()));
                    }
                }
                // Every menu item is reported as handled, including ids other than the manager
                // entry.
                return true;
            }
        });
    }
}
