/*
 * Shows one site message in a single-column list, loaded by user id and message id. The factory
 * stores both ids as arguments, onCreate reads them and builds the presenter, and initView wires
 * the adapter and issues the request. onSuccess parses one message object, makes it the only item
 * in mItems and puts its title in the title view; onFail shows the error view.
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
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.mvp.presenter.MyMessagePresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.MessageDetailProvider;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

public class MyMessageDetailFragment extends StateLayoutBaseFragment implements BaseView {

    private RecyclerView mRecyclerView;

    private MyMessagePresenter presenter;
    private int mUserId;
    /**
     * Read from the "messageId" long argument; stays 0 if no arguments were set.
     */
    private long mMssageId;
    private MultiTypeAdapter mMutiTypeAdapter;

    private List<Object> mItems = new ArrayList<>();

    /**
     * Both ids go into the argument bundle under the keys onCreate reads, so they are kept when
     * the framework recreates the fragment.
     */
    public static MyMessageDetailFragment newInstance(int userId, long messageId) {
        MyMessageDetailFragment detailFragment = new MyMessageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("messageId", messageId);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mMssageId = bundle.getLong("messageId");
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
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mMutiTypeAdapter = new MultiTypeAdapter(mItems);
        mMutiTypeAdapter.register(ZdMessage.class, new MessageDetailProvider());
        initStateLayoutAndToolbar(view, "消息");
        // A grid with one column lays the items out as a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMutiTypeAdapter);
        stateLayout.showLoadingView();
        presenter.loadMessageData(mUserId, mMssageId);
    }

    @Override
    public void TryToLoadContentImplement() {
        // Repeats the request from initView with the same two ids.
        presenter.loadMessageData(mUserId, mMssageId);
    }

    @Override
    public void onSuccess(String result) {
        // Parsed as a single object, not an array; the list is cleared first so it always holds
        // just this one message.
        ZdMessage message = JsonUtil.fromJson(result, ZdMessage.class);
        mItems.clear();
        mItems.add(message);
        // Sets titleTextView, which comes from the base class, to the message's MsgTitle field.
        titleTextView.setText(message.MsgTitle);
        stateLayout.showContentView();

        if (mMutiTypeAdapter != null) {
            mMutiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        stateLayout.showErrorView();
    }
}
