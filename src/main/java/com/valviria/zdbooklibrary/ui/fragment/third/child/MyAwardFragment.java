/*
 * Shows a user's awards as a one-column list inside a state layout that switches between loading,
 * content and error views. newInstance puts the user id in the arguments, and onCreate reads it
 * back and creates the presenter. onCreateView builds the list and starts the first load. The
 * presenter answers through onSuccess with a JSON array of awards, or through onFail.
 * TryToLoadContentImplement, the retry hook, repeats the same load for the same user id.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valviria.booklibrarymvp.model.bean.Award;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyAwardPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MyAwardProvider;

import java.util.ArrayList;
import java.util.List;

public class MyAwardFragment extends StateLayoutBaseFragment implements BaseView
{
    /**
     * Stays 0 when the fragment is created without arguments, and then the load runs with id 0.
     */
    private int mUserId = 0;//用户Id
    /**
     * Backing list shared with the adapter. It is refilled in place and never replaced, so the
     * adapter always sees the current items.
     */
    private List<Object> mItems = new ArrayList<>();
    private MultiTypeAdapter mMultiTypeAdapter;
    private RecyclerView mRecyclerView;
    private MyAwardPresenter mPresenter;

    public static MyAwardFragment newInstance(int userId)
    {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        MyAwardFragment fragment = new MyAwardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //初始化传进来的数据
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mUserId = bundle.getInt("userId");
        }
        // The presenter has to exist before onCreateView, because initView calls loadAllData on
        // it.
        mPresenter = new MyAwardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String result)
    {
        // The content view is shown before parsing, so a reply that holds no awards still clears
        // the loading view.
        stateLayout.showContentView();
        List<Award> awardList = CollectionUtil.asList(JsonUtil.fromJson(result, Award[].class));
        // On a null or empty list the earlier items stay and the adapter is not notified, so a
        // reload that returns nothing leaves the previous awards on screen.
        if (awardList != null && awardList.size() > 0)
        {
            mItems.clear();
            mItems.addAll(awardList);
            if (mMultiTypeAdapter != null)
            {
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg)
    {
        stateLayout.showErrorView();
    }

    /*  初始化奖品数据*/
    private void initView(View view)
    {
        //初始化StateLayout
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The same pixel size is used as padding inside the list and as margin around it, so the
        // items sit both spacings in from the frame edges.
        mRecyclerView.setBackgroundResource(R.drawable.bg_1);
        int margin = getResources().getDimensionPixelSize(R.dimen.recycleView_space_size);
        mRecyclerView.setPadding(margin, margin, margin, margin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置RecyclerView的Margin值
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        mRecyclerView.setLayoutParams(layoutParams);
        //初始化StateLayout和Toolbar
        initStateLayoutAndToolbar(view, "我的奖品");
        // The adapter is built on mItems itself and told to bind each Award with MyAwardProvider,
        // so onSuccess only has to refill that list and notify.
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(Award.class, new MyAwardProvider());
        // A grid with span count 1 lays out one item per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view stays up until onSuccess or onFail replaces it.
        stateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId);
    }

    @Override
    public void TryToLoadContentImplement()
    {
        mPresenter.loadAllData(mUserId);
    }
}
