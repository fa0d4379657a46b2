/*
 * Shows a refreshable, single-column list of book thoughts for one book paragraph. The activity
 * reads the user, book and paragraph index from the intent and asks a presenter to load all data.
 * The presenter reports back through the success and failure callbacks of the view interface. A
 * success parses a JSON array into thought items that replace the list contents, and a failure
 * shows the error state and a toast. The toolbar title is the book name, and its back arrow closes
 * the screen.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.booklibrarymvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.valviria.presenter.BookThoughtPresenter;
import org.geometerplus.android.fbreader.valviria.ui.provider.BookThoughtProvider;
import org.geometerplus.zlibrary.ui.android.R;

public class BookThoughtActivity extends AppCompatActivity implements BaseView,SwipeRefreshLayout.OnRefreshListener {
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private BookThoughtPresenter mPresenter;
    private int mUserId;
    private String mBookName = "";
    private long mBookId = 0;
    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int mParagraphIndex = 0;
    private int mPageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_has_swipe_refresh);
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getIntExtra("userId", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            mBookName = intent.getStringExtra("bookName");
            mParagraphIndex = intent.getIntExtra("paragraphIndex", 0);
            mPageIndex = intent.getIntExtra("pageIndex", 0);
        }
        // Created before initView, because initView starts the first load through it.
        mPresenter = new BookThoughtPresenter(this);
        initView();
    }

    private void initView() {
        mStateLayout = (StateLayout) findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // One spacing dimension pads the list inside and sets all four outer margins.
        int h= getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(0,h,0,h);
        FrameLayout.LayoutParams lp  =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = h;
        lp.rightMargin = h;
        lp.topMargin = h;
        lp.bottomMargin = h;
        mRecyclerView.setLayoutParams(lp);
        mTitleTextView.setText(mBookName);
        //设置返回
        initToolbarNav(mToolbar);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(BookThought.class, new BookThoughtProvider());
        // A span count of 1 lays the thoughts out as one column.
        GridLayoutManager layoutManager= new GridLayoutManager(this,1);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view appears only for the first load. Pull-to-refresh reloads show the swipe
        // spinner instead.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId, mBookId, mParagraphIndex);
    }

    @Override
    public void onRefresh(){
        // Repeats the first load's request with the same user, book and paragraph index.
        mPresenter.loadAllData(mUserId, mBookId, mParagraphIndex);
    }

    @Override
    public void onSuccess(String result) {
        // Stops the spinner when the load came from a pull-to-refresh. On the first load it is not
        // refreshing, so nothing changes.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mStateLayout.showContentView();
        // The result must be a JSON array of thoughts. A null or empty list still leaves the
        // content view showing, now with no rows, rather than switching to the error view.
        List<BookThought> mBookThoughtList = CollectionUtil.asList(JsonUtil.fromJson(result, BookThought[].class));
        // Clearing before adding means each response replaces the earlier rows instead of
        // appending to them.
        mItems.clear();
        if (mBookThoughtList != null &&  mBookThoughtList.size()>0) {
            mItems.addAll(mBookThoughtList);
        }
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Switches the state layout to its error view. Rows from an earlier load stay in the items
        // list.
        mStateLayout.showErrorView();
        ToastUtil.showToast(message);
    }

    /**
     * 返回
     */
    protected void initToolbarNav(Toolbar toolbar) {
        // The back arrow drawable is tinted grey before it is set.
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(this, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.grey));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
