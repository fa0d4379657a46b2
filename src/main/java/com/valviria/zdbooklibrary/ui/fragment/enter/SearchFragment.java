/*
 * Lets the user find a library by keyword and open its login screen. Each keystroke asks the
 * presenter for suggestions with the flag false, and those results come back through
 * showSearchResult into a popup list under the search box. The keyboard search action or a tap on
 * a history row asks with true, and those results fill a counted RecyclerView that replaces the
 * history list. An empty box reloads the stored search history instead. Picking a library from
 * either list saves its name under "library_name" and starts LoginFragment for that library.
 */
package com.valviria.zdbooklibrary.ui.fragment.enter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.Library;
import com.valviria.booklibrarymvp.model.bean.SearchLibraryHistory;
import com.valviria.booklibrarymvp.model.db.DbSearchLibraryHistoryUtil;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.ClearableEditText;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.DeviceUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.ScreenUtils;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.model.LibraryTipModel;
import com.valviria.zdbooklibrary.mvp.presenter.SearchLibraryPresenter;
import com.valviria.zdbooklibrary.mvp.view.SearchLibraryView;
import com.valviria.zdbooklibrary.ui.adapter.LibrarySearchResultAdapter;
import com.valviria.zdbooklibrary.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchLibraryView {

    private Toolbar toolbar;

    private TextView mTitleTextView;
    private LinearLayout searchHistoryContainer;
    private LinearLayout searchResultContainer;
    private TextView cacleTV;
    private ClearableEditText searchEditText;
    private TextView searchResultCountTV;
    private RecyclerView searchHistoryRV;
    private RecyclerView searchResultRV;

    private HistoryListAdapter historyListAdapter;
    private LibrarySearchResultAdapter resultListAdapter;

    /**
     * Backs the history adapter, which is built on this same list, so deleting a row in the
     * adapter also removes it from here.
     */
    private List<SearchLibraryHistory> mSearchLibraryHistories;
    /**
     * Libraries shown in the result list; result clicks index into this field, so it is replaced
     * by each full search's list.
     */
    private List<Library> mLibraries = new ArrayList<>();


    private SearchLibraryPresenter mSearchLibraryPresenter;

    /**
     * Current text of the search box, kept in step by the text watcher and the search action; it
     * is also handed to the result adapter when that adapter is first created.
     */
    private String mSearchKey = "";

    /**
     * Rebuilt on every popup update, and the popup's click handler reads this field when tapped,
     * so a tap maps to the latest suggestion list.
     */
    List<LibraryTipModel> catalogs; //弹窗中图书馆列表

    /**
     * Non-null only while the suggestion popup is open; clearing it makes the next suggestion
     * create and place a new popup.
     */
    PopupWindow window;

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_library, container, false);
        initView(view);
        initLazyView(savedInstanceState);
        return view;
    }


    /**
     * Wraps each library in a LibraryTipModel and lists them in a popup anchored to parent; a null
     * list gives an empty popup. The popup is created, sized to the parent's measured width and
     * 600 pixels high, and placed only when none is open, so later calls just swap the list.
     */
    private void showSearchedLibraryPopup(View parent, final List<Library> libraries) {
        catalogs = new ArrayList<>();
        if(null!=libraries){
            for (int i = 0; i <libraries.size() ; i++) {
                LibraryTipModel c = new LibraryTipModel(libraries.get(i));
                catalogs.add(c);
            }
        }
        ArrayAdapter<LibraryTipModel> adapterListView = new ArrayAdapter<LibraryTipModel>(getActivity(), R.layout.item_library_tip, R.id.item_text, catalogs);


        if (window==null) {
            View librarytiplist = getActivity().getLayoutInflater().inflate(
                    R.layout.librarytiplist, null);
            window = new PopupWindow(librarytiplist,
                    parent.getMeasuredWidth(), 600);

            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
            // Without focus the popup leaves input with the search box, so typing can go on while
            // suggestions are shown; outside taps do not close it.
            window.setFocusable(false);
            window.setOutsideTouchable(false);

            // Screen position worked out from the anchor; below, its y value plus 10 pixels sets
            // the top edge, while the left edge is a fixed 10 dp.
            int []positionTemp = DeviceUtil.calculatePopWindowPos(parent, librarytiplist);
            positionTemp[0] = positionTemp[0] - 20;

            window.update();
            // 指定弹框的位置
            window.showAtLocation(parent,Gravity.START | Gravity.TOP,ScreenUtils.dip2px(getContext(),10.0F),positionTemp[1]+10);

        }
        // Runs on every call, so each new suggestion list replaces the adapter and rebinds the
        // click handler on the popup that is already shown.
        ListView lsvMore = (ListView) window.getContentView().findViewById(R.id.lsvMore);
        lsvMore.setAdapter(adapterListView);
        lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LibraryTipModel libraryTipModel = catalogs.get(position);
                // Hides the keyboard and the popup first, then stores the chosen name under
                // "library_name" before opening that library's login screen.
                hideSoftInput();
                hideSearchedLibraryPopup();
                BLUtils.setStringValue(_mActivity, "library_name", catalogs.get(position).getLibrary().getName());
                start(LoginFragment.newInstance(catalogs.get(position).getLibrary()));
            }
        });
    }

    /**
     * Does nothing when no popup is open; setting the field to null makes the next suggestion
     * build and place a fresh popup.
     */
    private void hideSearchedLibraryPopup() {
        if (null != window) {
            window.dismiss();
            window = null;
        }
    }


    /**
     * Finds the views and wires the cancel text, which hides the keyboard and then goes back.
     */
    private void initView(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        searchHistoryContainer = (LinearLayout) view.findViewById(R.id.search_history_ll);
        searchResultContainer = (LinearLayout) view.findViewById(R.id.search_result_ll);
        searchHistoryRV = (RecyclerView) view.findViewById(R.id.search_history_rv);
        searchResultRV = (RecyclerView) view.findViewById(R.id.search_result_rv);
        searchEditText = (ClearableEditText) view.findViewById(R.id.search_et);
        searchResultCountTV = (TextView) view.findViewById(R.id.search_result_count_tv);
        cacleTV = (TextView) view.findViewById(R.id.cancel_tv);


        cacleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                _mActivity.onBackPressedSupport();
            }
        });


    }

    /**
     * Called with the stored history; builds a new adapter over that list each time and shows the
     * history panel in place of the results.
     */
    @Override
    public void showSearchHistory(List<SearchLibraryHistory> searchLibraryHistories) {
        mSearchLibraryHistories = searchLibraryHistories;
        //展示搜索历史
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        searchHistoryRV.setLayoutManager(mLayoutManager);

        historyListAdapter = new HistoryListAdapter(_mActivity, mSearchLibraryHistories);

        searchHistoryRV.setAdapter(historyListAdapter);

        searchHistoryContainer.setVisibility(View.VISIBLE);
        searchResultContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSearchResult(final List<Library> libraries, boolean isSearchKey) {
        if (isSearchKey) {
            if (mLibraries != null) {
                mLibraries.clear();
            }
            mLibraries = libraries;
            searchHistoryContainer.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
            searchResultRV.setLayoutManager(mLayoutManager);

            // The result adapter is built once, with the search key at that moment; later searches
            // only replace its data.
            if (resultListAdapter == null) {

                resultListAdapter = new LibrarySearchResultAdapter(_mActivity, mSearchKey);

                //点击时事件
                resultListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view, RecyclerView.ViewHolder holder) {
                        hideSoftInput();
                        // Reads mLibraries when tapped, so a position maps into the list from the
                        // latest full search.
                        BLUtils.setStringValue(_mActivity, "library_name", mLibraries.get(position).name);
                        start(LoginFragment.newInstance(mLibraries.get(position)));
                    }
                });

                //设置数据源
                resultListAdapter.setDatas(libraries);
                searchResultRV.setAdapter(resultListAdapter);
            } else {
                resultListAdapter.setDatas(libraries);
                resultListAdapter.notifyDataSetChanged();
            }
            int resultCount = 0;
            if (mLibraries != null) {
                resultCount = mLibraries.size();
            }
            // With three libraries found the label reads 共搜索到3个结果.
            searchResultCountTV.setText("共搜索到" + resultCount + "个结果");
        }else{
            Log.d("intent", " text changed");
            showSearchedLibraryPopup(searchEditText,libraries);

        }
    }


    @Override
    public void searchLibraryFailed(int code, String message, boolean isShowMsg) {
        // A failed search shows the popup with an empty list, whichever flag the search used.
        showSearchedLibraryPopup(searchEditText,null);
    }

    /**
     * Creates the presenter, sets up the toolbar, loads the saved history, then attaches the
     * keyboard-action and text listeners that drive searching.
     */
    protected void initLazyView(Bundle savedInstanceState) {

        mSearchLibraryPresenter = new SearchLibraryPresenter(this);

        mTitleTextView.setText("搜索图书馆");
        mTitleTextView.setTextColor(_mActivity.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(ImageUtil.tintDrawable(_mActivity, R.drawable.ic_arrow_back_white_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });

        mSearchLibraryPresenter.getSearchHistory();

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                Log.d("search", "i:" + i);
                // Only the keyboard search action searches here, and only with a network
                // connection; without one an error toast shows. An empty key reloads history;
                // otherwise the popup is closed and a full search starts. Returning false lets the
                // editor also run its default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (AppInfoUtil.isThereInternetConnection(getActivity())) {
                        mSearchKey = searchEditText.getText().toString();
                        Log.d("debug", "searchEditText mSearchKey:" + mSearchKey);
                        if (mSearchKey.isEmpty()) {
                            mSearchLibraryPresenter.getSearchHistory();
                        } else {
                            hideSearchedLibraryPopup();
                            mSearchLibraryPresenter.beginSearchLibrary(mSearchKey, true);
                        }
                    } else {
                        ToastUtil.showToast(R.string.error);
                    }
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every change starts a suggestion search with false, so results land in the popup
                // branch of showSearchResult; clearing the box returns to history and closes the
                // popup.
                mSearchKey = s.toString();
                Log.d("debug", "searchEditText mSearchKey:" + mSearchKey);
                if (mSearchKey.isEmpty()) {
                    mSearchLibraryPresenter.getSearchHistory();
                    hideSearchedLibraryPopup();
                } else {
                    mSearchLibraryPresenter.beginSearchLibrary(s.toString(), false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public void onDestroy() {
        Log.d("key", "onDestroy enter");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        hideSearchedLibraryPopup();
        super.onDestroy();
    }


    /**
     * Lists stored search keywords; a row can be deleted, or tapped to run its keyword again as a
     * full search.
     */
    public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.SampleViewHolder> {
        private List<SearchLibraryHistory> data;
        private Context context;

        public HistoryListAdapter(Context context, List<SearchLibraryHistory> searchLibraryHistories) {
            this.data = searchLibraryHistories;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }


        @Override
        public void onBindViewHolder(SampleViewHolder holder, final int position) {
            // The entry and its position are captured at bind time, and both click handlers below
            // use these captured values.
            final SearchLibraryHistory searchLibraryHistory = data.get(position);
            holder.searchLibraryTextView.setText(searchLibraryHistory.keyword);

            ImageUtil.tintDrawable(_mActivity, R.drawable.actionbar_search, R.color.grey);
            holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the entry from the in-memory list, refreshes every row so they
                    // rebind, then deletes the entry from the database.
                    data.remove(position);
                    HistoryListAdapter.this.notifyDataSetChanged();
                    DbSearchLibraryHistoryUtil.getInstance().delete(searchLibraryHistory);
                }
            });

            holder.searchContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs the keyword again as a full search; the text in the search box is left
                    // unchanged.
                    mSearchLibraryPresenter.beginSearchLibrary(searchLibraryHistory.keyword, true);
                }
            });

        }

        @Override
        public SampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_library_history, parent, false);
            return new SampleViewHolder(itemView);
        }

        /**
         * Holds the views of one history row, found once when the row is inflated.
         */
        class SampleViewHolder extends RecyclerView.ViewHolder {

            LinearLayout searchContainer;
            TextView searchLibraryTextView;
            ImageView searchImageView;
            ImageView deleteImageView;

            public SampleViewHolder(View itemView) {
                super(itemView);
                searchContainer = (LinearLayout) itemView.findViewById(R.id.search_ll);
                searchLibraryTextView = (TextView) itemView.findViewById(R.id.library_name_tv);
                searchImageView = (ImageView) itemView.findViewById(R.id.search_iv);
                deleteImageView = (ImageView) itemView.findViewById(R.id.delete_iv);
            }
        }
    }
}
