/*
 * Shows a user's book notes as a single-column list of books, loaded through a presenter and
 * loaded again when a note is deleted. The fragment itself is the presenter's callback target.
 * Loading starts during view creation, and onSuccess parses the JSON reply into Book objects that
 * replace the contents of mItems, which the adapter renders, while onFail swaps in the error view.
 * Item taps and deletions arrive as EventBus events, so the fragment is registered only between
 * view creation and onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mynote;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyNotePresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyNoteProvider;
import com.valviria.zdbooklibrary.ui.event.DeleteBookNoteEvent;
import com.valviria.zdbooklibrary.ui.event.MyNoteEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyNoteFragment extends StateLayoutBaseFragment  implements BaseView {
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter by reference; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same list and only needs
     * notifyDataSetChanged.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private MyNotePresenter mPresenter;
    /**
     * Stays 0 when the fragment was created without arguments, and that 0 is then what loadAllData
     * and the note screen receive.
     */
    private int mUserId = 0;

    /**
     * Stores the id in the arguments bundle under "userId" so onCreate can read it back, including
     * after the system recreates the fragment.
     */
    public static MyNoteFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        MyNoteFragment fragment = new MyNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
        }
        // Created here, before onCreateView, because initView already calls loadAllData on it.
        mPresenter = new MyNotePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.common_only_state_layout,container,false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onSuccess(String json) {
        stateLayout.showContentView();
        List<Book> list = CollectionUtil.asList(JsonUtil.fromJson(json,
                Book[].class));
        // Clearing before the size check means a null or empty reply leaves the list empty, so the
        // screen shows no rows instead of the previous ones.
        mItems.clear();
        if(list != null && list.size()>0) {
            mItems.addAll(list);
        }
        // The adapter is only built in initView, so this guard covers a reply arriving while
        // mMultiTypeAdapter is still null.
        if(mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode,String errorMsg) {
        stateLayout.showErrorView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView; without it the bus would keep delivering note
        // events to this fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        // Registered on each view creation, matching the unregister in onDestroyView, so a
        // fragment that rebuilds its view registers once per view.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        // The same pixel size is used both as inner padding and as outer margin on all four sides;
        // for example, a 10px dimension puts the content 20px inside the parent's edge.
        int recycleViewSpace = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(recycleViewSpace,recycleViewSpace,recycleViewSpace,recycleViewSpace);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = recycleViewSpace;
        layoutParams.rightMargin = recycleViewSpace;
        layoutParams.topMargin = recycleViewSpace;
        layoutParams.bottomMargin = recycleViewSpace;
        mRecyclerView.setLayoutParams(layoutParams);
        initStateLayoutAndToolbar(rootView,"我的笔记");
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(Book.class,new MyNoteProvider());
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading state is shown before the request, and the success or failure callback later
        // replaces it.
        stateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }

    @Override
    public void TryToLoadContentImplement() {
        // Retry from the error view repeats the same full load that initView starts.
        mPresenter.loadAllData(mUserId);
    }

    @Subscribe
    public void StartBookNoteFragment(MyNoteEvent myNoteEvent) {
        int position = myNoteEvent.position;
        // The event's position must be a valid index into the current mItems; the cast holds
        // because only Book objects are ever added to the list.
        Book book = (Book) mItems.get(position);
        start(BookNoteMainFragment.newInstance(mUserId,book.bookId,book.name,2));
    }

    @Subscribe
    public void DeleteBookNote(DeleteBookNoteEvent deleteBookNoteEvent) {
        // A deletion reloads the whole list through the presenter rather than removing one row
        // locally.
        mPresenter.loadAllData(mUserId);
    }
}
