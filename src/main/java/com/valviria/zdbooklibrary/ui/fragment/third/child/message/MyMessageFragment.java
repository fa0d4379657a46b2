/*
 * Lists a user's site messages and opens the detail screen for a tapped one. initView registers
 * the fragment on the default EventBus and loads all messages for the user; onSuccess replaces
 * mItems with the parsed array. A ClickMessageItemEvent carries an index into mItems, and
 * clickMessageItem turns it into a StartBrotherEvent wrapping a MyMessageDetailFragment for that
 * message. Registration in initView is paired with unregistering in onDestroyView, so each created
 * view is registered once.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.message;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.model.bean.ZdMessage;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.presenter.MyMessagePresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MessageProvider;
import com.valviria.zdbooklibrary.ui.event.ClickMessageItemEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyMessageFragment extends StateLayoutBaseFragment implements BaseView {
    private MyMessagePresenter presenter;
    private RecyclerView mRecyclerView;

    private int mUserId;
    private MultiTypeAdapter mMutiTypeAdapter;

    /**
     * Holds only ZdMessage objects, which clickMessageItem relies on when it casts an item by
     * index.
     */
    private List<Object> mItems = new ArrayList<>();

    public static MyMessageFragment newInstance(int userId) {
        MyMessageFragment myMessageFragment = new MyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        myMessageFragment.setArguments(bundle);
        return myMessageFragment;
    }

    /**
     * Undoes the registration made in initView; without it the bus would keep delivering click
     * events to a fragment whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
        }
        presenter = new MyMessagePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_only_state_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered when the view is built rather than in onCreate, so it pairs with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(ZdMessage.class, new MessageProvider());
        initStateLayoutAndToolbar(view, "站内消息");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);
        stateLayout.showLoadingView();
        presenter.loadAllData(mUserId);
    }

    @Override
    public void TryToLoadContentImplement() {
        presenter.loadAllData(mUserId);
    }

    @Override
    public void onSuccess(String result) {
        // An empty or null result leaves mItems empty and still shows the content view, not an
        // empty view.
        ZdMessage[] messages = JsonUtil.fromJson(result, ZdMessage[].class);
        List<ZdMessage> list = CollectionUtil.asList(messages);
        mItems.clear();
        if (list != null) {
            mItems.addAll(list);
        }
        stateLayout.showContentView();

        if (mMutiTypeAdapter != null) {
            mMutiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        stateLayout.showErrorView();
    }

    /**
     * event.position must be a valid index into mItems as it is currently filled; the detail
     * fragment gets this screen's user id and the chosen message's ID.
     */
    @Subscribe
    public void clickMessageItem(ClickMessageItemEvent event) {
        ZdMessage message = (ZdMessage) mItems.get(event.position);
        EventBus.getDefault().post(new StartBrotherEvent(MyMessageDetailFragment.newInstance(mUserId, message.ID)));
    }
}
