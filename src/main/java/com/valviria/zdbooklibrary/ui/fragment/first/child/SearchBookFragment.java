/*
 * Runs a book-search screen with three panels: hot keywords, title suggestions while typing, and
 * paged full search results. Every callback that changes them leaves at most one visible. User
 * actions go to SearchBookPresenter, and JSON strings come back through the SearchBookView
 * callbacks. Those callbacks parse the JSON with JsonUtil into mItems1 (results) or mItems2
 * (suggestions) and then notify the matching adapter. The shared fields searchkey, pageIndex and
 * hasData tie typing, the search action and scroll paging together; each new query resets
 * pageIndex to 1 so the next result callback clears the old list. The fragment registers on
 * EventBus when its view is built, unregisters when the view is destroyed, and opens fragments
 * posted as StartBrotherEvent.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.HotKeyword;
import com.valviria.booklibrarymvp.model.bean.SearchBook;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.listener.EndlessRecyclerOnScrollListener;
import com.valviria.booklibrarymvp.ui.myview.ClearableEditText;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.ui.myview.tagcloud.TagCloudLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.SearchBookPresenter;
import com.valviria.zdbooklibrary.mvp.view.SearchBookView;
import com.valviria.zdbooklibrary.ui.adapter.BookItemDecoration;
import com.valviria.zdbooklibrary.ui.adapter.HotKeywordTagAdapter;
import com.valviria.zdbooklibrary.ui.adapter.provider.HotBookProvider;
import com.valviria.zdbooklibrary.ui.adapter.provider.SearchBookNameProvider;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索界面
 */
public class SearchBookFragment extends BaseBackFragment implements SearchBookView ,StateLayout.RetryListener{

    private Toolbar mToolbar;
    private LinearLayout mHotWordsContainer,mSearchResultContainer,mSearchBookNameContainer;
    private RecyclerView mRecyclerView,mNameRecyclerView;
    private StateLayout mStateLayout;
    private TextView tvCancel;
    private ClearableEditText mClearableEditText;
    private TextView mToolTitle,mSearchResultTextView;
    private MultiTypeAdapter mMultiTypeAdapter1,mMultiTypeAdapter2;
    private TagCloudLayout mTagCloudLayout;
    private HotKeywordTagAdapter mHotKeywordTagAdapter;
    private SearchBookPresenter mSearchBookPresenter;
    /**
     * Stays 0 when the fragment has no arguments, and is passed unchanged to every presenter
     * request.
     */
    private int mUserId=0;
    private List<Object> mItems1=new ArrayList<>();
    private List<Object> mItems2=new ArrayList<>();
    private List<HotKeyword> mHotKeywords;
    /**
     * The current query: it is overwritten on each text change and when a suggestion is picked,
     * and copied into each HotBook so the item providers receive it.
     */
    private String searchkey="";
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * The 1-based page of the last result request; onLoadMore only asks for pages greater than
     * this.
     */
    private int pageIndex=1;
    /**
     * Set to false once a page returns fewer than 20 books or none, which stops further
     * scroll-triggered requests.
     */
    private boolean hasData = true;
    /**
     * Packs the user id and the initial query into arguments, which onCreate reads back.
     */
    public static SearchBookFragment newInstance(int userId,String searchStr) {
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        args.putString("searchKey", searchStr);
        SearchBookFragment fragment = new SearchBookFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId =args.getInt("userId");
            searchkey=args.getString("searchKey");
        }
        // The presenter is created here, before onCreateView, because initView calls it right away
        // to load the hot keywords.
        mSearchBookPresenter=new SearchBookPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_book, container, false);
        initView(view);
        return view;
    }

    @Override
    public void searchBookSuccess(String results) {
        mStateLayout.showContentView();
        mHotWordsContainer.setVisibility(View.GONE);
        mSearchResultContainer.setVisibility(View.VISIBLE);
        mSearchBookNameContainer.setVisibility(View.GONE);
        SearchBook searchBook= JsonUtil.fromJson(results,SearchBook.class);
        // Page 1 replaces the list and later pages append to it. For example, if page 1 returns 20
        // books, hasData stays true and scrolling asks for page 2; if page 2 returns 7, hasData
        // becomes false and paging stops.
        if(pageIndex==1){
            mItems1.clear();
        }
        // If parsing yields null, the list keeps its state (already emptied on page 1) and the
        // count text is not updated.
        if(searchBook!=null){
            if(searchBook.books!=null&&searchBook.books.size()>0){
                if(searchBook.books.size()>=20){
                    hasData = true;
                }
                else{
                    hasData = false;
                }
                for(HotBook hotBook:searchBook.books){
                    hotBook.searchKey=searchkey;
                    mItems1.add(hotBook);
                }
            }
            else{
                hasData = false;
            }
            // Shows the total count reported by the server, not the number of items loaded so far.
            mSearchResultTextView.setText("共"+searchBook.bookCount+"个搜索结果");
        }

        if(mMultiTypeAdapter1!=null){
            mMultiTypeAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void searchBookFail(int errorCode, String errorMsg) {
        mStateLayout.showErrorView();
    }

    @Override
    public void onSuccess(String results) {
        mStateLayout.showContentView();
        mHotWordsContainer.setVisibility(View.VISIBLE);
        mSearchResultContainer.setVisibility(View.GONE);
        mSearchBookNameContainer.setVisibility(View.GONE);
        HotKeyword[] hotKeywords=JsonUtil.fromJson(results,HotKeyword[].class);
        // The list is kept in mHotKeywords because the tag click listener looks up the tapped
        // keyword by position in it.
        mHotKeywords= CollectionUtil.asList(hotKeywords);
        mHotKeywordTagAdapter.setList( mHotKeywords);
        mHotKeywordTagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        mStateLayout.showErrorView();
    }

    @Override
    public void searchBookNameSuccess(String results) {

        mStateLayout.showContentView();
        mHotWordsContainer.setVisibility(View.GONE);
        mSearchResultContainer.setVisibility(View.GONE);
        mSearchBookNameContainer.setVisibility(View.VISIBLE);

        HotBook[] hotBooks= JsonUtil.fromJson(results,HotBook[].class);
        List<HotBook> list= CollectionUtil.asList(hotBooks);
        // Suggestions are not paged: each response fully replaces the list, and a null parse
        // leaves it empty.
        mItems2.clear();
        if(list!=null){
            for(HotBook hotBook:list){
                hotBook.searchKey=searchkey;
                mItems2.add(hotBook);
            }
        }
        if(mMultiTypeAdapter2!=null){
            mMultiTypeAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void searchBookNamesFail(int errorCode, String errorMsg) {
        mStateLayout.showErrorView();
    }

    /**
     * EventBus delivers StartBrotherEvent here while the view exists, and the target fragment is
     * passed to start.
     */
    @Subscribe
    public void startBrotherFragment(StartBrotherEvent brotherEvent) {
        start(brotherEvent.targetFragment);
    }

    private void initView(View view){

        // initView runs once per onCreateView, so this registration pairs with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);

        mToolbar=view.findViewById(R.id.toolbar);
        mStateLayout=view.findViewById(R.id.stateLayout);
        mToolTitle=view.findViewById(R.id.title_tv);
        mClearableEditText=view.findViewById(R.id.search_ed);
        mRecyclerView=view.findViewById(R.id.recyclerView);
        mNameRecyclerView=view.findViewById(R.id.name_recyclerView);
        mHotWordsContainer=view.findViewById(R.id.search_history_ll);
        mSearchResultContainer=view.findViewById(R.id.search_result_ll);
        mTagCloudLayout=view.findViewById(R.id.tag_layout);
        mSearchResultTextView=view.findViewById(R.id.search_result_tv);
        mSearchBookNameContainer=view.findViewById(R.id.search_name_ll);
        tvCancel=view.findViewById(R.id.cancel_tv);

        mStateLayout.setRetryListener(this);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                _mActivity.onBackPressedSupport();
            }
        });

        mToolTitle.setText("搜书");
        initToolbarNav(mToolbar);
        // Prefilling happens before the TextWatcher and editor listener are attached, so the
        // initial key triggers neither a suggestion request nor a search.
        mClearableEditText.setText(searchkey);


        mHotKeywordTagAdapter=new HotKeywordTagAdapter(_mActivity);
        mTagCloudLayout.setAdapter(mHotKeywordTagAdapter);
        mTagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                mStateLayout.showLoadingView();
                mHotWordsContainer.setVisibility(View.GONE);
                mSearchResultContainer.setVisibility(View.GONE);
                mSearchBookNameContainer.setVisibility(View.GONE);
                // Setting the text fires the TextWatcher, which requests suggestions for this
                // keyword. The loading view stays up until that callback arrives.
                mClearableEditText.setText(mHotKeywords.get(position).word);
            }
        });

        mClearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Treats both the keyboard search action and an unspecified action (as with Enter
                // sent as a key event) as submitting the query. Returning false lets default
                // handling continue.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    String key=mClearableEditText.getText().toString();
                    mStateLayout.showLoadingView();
                    mHotWordsContainer.setVisibility(View.GONE);
                    mSearchResultContainer.setVisibility(View.GONE);
                    mSearchBookNameContainer.setVisibility(View.GONE);
                    // A fresh search restarts paging: pageIndex 1 makes searchBookSuccess clear
                    // the previous results, and the scroll listener is reinitialised alongside it.
                    pageIndex=1;
                    endlessRecyclerOnScrollListener.initLoadMore();
                    // The page size of 20 matches the threshold searchBookSuccess uses to decide
                    // whether more pages exist.
                    mSearchBookPresenter.searchBooks(mUserId,key,pageIndex,20);
                }
                return false;
            }
        });

        mClearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke updates searchkey and resets paging. Empty text returns to the
                // hot-keyword panel without a request, and any other text requests the first 20
                // title suggestions.
                String searchstr=charSequence.toString();
                searchkey=searchstr;
                pageIndex=1;
                // endlessRecyclerOnScrollListener is assigned further down in initView, so this
                // line relies on no text change reaching the watcher before initView completes.
                endlessRecyclerOnScrollListener.initLoadMore();
                if(searchstr.isEmpty()){
                    mStateLayout.showContentView();
                    mHotWordsContainer.setVisibility(View.VISIBLE);
                    mSearchResultContainer.setVisibility(View.GONE);
                    mSearchBookNameContainer.setVisibility(View.GONE);
                }
                else{
                    mStateLayout.showLoadingView();
                    mHotWordsContainer.setVisibility(View.GONE);
                    mSearchResultContainer.setVisibility(View.GONE);
                    mSearchBookNameContainer.setVisibility(View.GONE);
                    mSearchBookPresenter.searchBooksName(mUserId,charSequence.toString(),1,20);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The callbacks change mItems1 and mItems2 in place and only call notifyDataSetChanged, so
        // they depend on these adapters reading those same list objects.
        mMultiTypeAdapter1 = new MultiTypeAdapter(mItems1);
        mMultiTypeAdapter2 = new MultiTypeAdapter(mItems2);

        // Both providers share one click listener, and onItemClick tells the two lists apart by
        // the clicked view's id.
        mMultiTypeAdapter1.register(HotBook.class, new HotBookProvider(mOnItemClickListener));
        mMultiTypeAdapter2.register(HotBook.class, new SearchBookNameProvider(mOnItemClickListener));

        // A span count of 1 with every item spanning 1 gives a single-column list. The same lookup
        // is handed to BookItemDecoration for spacing.
        final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(_mActivity, 1);
        GridLayoutManager.SpanSizeLookup spanSizeLookup1 = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        int space1 = getResources().getDimensionPixelSize(R.dimen.normal_space);
        gridLayoutManager1.setSpanSizeLookup(spanSizeLookup1);
        mRecyclerView.addItemDecoration(new BookItemDecoration(space1, spanSizeLookup1));
        mRecyclerView.setLayoutManager(gridLayoutManager1);
        mRecyclerView.setAdapter(mMultiTypeAdapter1);
        endlessRecyclerOnScrollListener=new EndlessRecyclerOnScrollListener(gridLayoutManager1) {
            @Override
            public void onLoadMore(int currentPage) {
                // Requests only pages beyond the last one requested, and only while hasData is
                // true. With pageIndex 1, currentPage 2 loads page 2; a repeat call with
                // currentPage 2 does nothing because 2 > 2 is false.
                if(currentPage > pageIndex && hasData){
                    pageIndex = currentPage;
                    mSearchBookPresenter.searchBooks(mUserId,searchkey,pageIndex, 20);
                }
            }
        };
        mRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        final GridLayoutManager gridLayoutManager2 = new GridLayoutManager(_mActivity, 1);
        GridLayoutManager.SpanSizeLookup spanSizeLookup2 = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        gridLayoutManager2.setSpanSizeLookup(spanSizeLookup2);
        mNameRecyclerView.addItemDecoration(new BookItemDecoration(space1, spanSizeLookup2));
        mNameRecyclerView.setLayoutManager(gridLayoutManager2);
        mNameRecyclerView.setAdapter(mMultiTypeAdapter2);

        // The first screen loads the hot keywords, and the loading view stays until onSuccess or
        // onFail replaces it.
        mStateLayout.showLoadingView();
        mSearchBookPresenter.loadSearchHotWords(mUserId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so a rebuilt view does not register the same
        // subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    private OnItemClickListener mOnItemClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
            // A result card indexes into mItems1 and a suggestion row into mItems2, with position
            // taken as the index in that list.
            if(view.getId()==R.id.item_hot_book_cardView){
                hideSoftInput();
                Object itemObject=mItems1.get(position);
                if( itemObject instanceof HotBook){
                    HotBook book= (HotBook) itemObject;
                     start(BookDetailNewFragment.newInstance(mUserId,book.bookId,book.name,1));
                }
            }
            else if(view.getId()==R.id.name_ll){
                hideSoftInput();
                Object itemObject=mItems2.get(position);
                if( itemObject instanceof HotBook){
                    HotBook book= (HotBook) itemObject;
                    // Picking a suggestion runs a full search for that title. It sets searchkey
                    // directly rather than editing the text field, so the TextWatcher does not
                    // fire, and later scroll pages search the same title.
                    searchkey=book.name;
                    pageIndex=1;
                    mStateLayout.showLoadingView();
                    mSearchBookPresenter.searchBooks(mUserId,searchkey,pageIndex,20);
                 }
            }
        }
    };

    @Override
    public boolean onBackPressedSupport() {
        hideSoftInput();
        return super.onBackPressedSupport();
    }

    @Override
    public void TryToLoadContent() {
        mStateLayout.showLoadingView();
        mSearchBookPresenter.loadSearchHotWords(mUserId);
    }
}
