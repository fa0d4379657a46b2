/*
 * Lists the read-voice entries a user has collected and routes taps either to a book's detail page
 * or to the entry's detail. The list is loaded again on retry or when a refresh event arrives. The
 * fragment is a thin view for a presenter created in initView: the presenter fetches the list,
 * switches the loading, content and error states and supplies the adapter through setAdapter.
 * EventBus delivers the row events, so registration spans initView to onDestroyView, and the
 * presenter must exist before onDestroyView or any event handler runs.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceCollectFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectBookDetail;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectDetailEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectFragmentRefreshEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyReadVoiceCollectFragment extends StateLayoutBaseFragment implements VoiceActivityDetailView {
    private RecyclerView recyclerView;
    /**
     * Stays 0 if no arguments were given, and is passed with every presenter call and to the book
     * detail page.
     */
    private int userId;
    private MyReadVoiceCollectFragmentPresenter presenter;

    public static MyReadVoiceCollectFragment newInstance(int userId) {
        MyReadVoiceCollectFragment fragment = new MyReadVoiceCollectFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_read_voice_collect, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initView having assigned presenter during onCreateView.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        // Registration here matches the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        initStateLayoutAndToolbar(rootView, "我收藏的朗读");
        presenter = new MyReadVoiceCollectFragmentPresenter(_mActivity, this);
        // Initial load; onRefresh and the retry callback repeat this same call.
        presenter.getMyReadVoiceCollectList(userId);
    }

    private void initToolbar(View rootView, String title) {

    }

    @Override
    public void showLoadingView() {
        stateLayout.showLoadingView();
    }

    @Override
    public void showContentView() {
        stateLayout.showContentView();
    }

    @Override
    public void showErrorView() {
        stateLayout.showErrorView();
    }

    @Override
    public void setAdapter(MultiTypeAdapter multiTypeAdapter) {
        // A span count of 1 gives a single-column list; the list shows nothing until the presenter
        // calls setAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void hasData(boolean hasData) {

    }

    @Override
    public void startFragment(final SupportFragment fragment) {
        // Navigation requested by the presenter goes through the same start call as the book
        // detail tap.
        start(fragment);
    }

    @Subscribe
    public void clickBookDetail(MyReadVoiceCollectBookDetail myReadVoiceCollectBookDetail) {
        // When offline, the tap only shows the error toast and no page is opened.
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            // The book id and name come from the event itself rather than from a list position,
            // and the trailing 0 is passed unchanged.
            startFragment(BookDetailNewFragment.newInstance(userId, myReadVoiceCollectBookDetail.bookId, myReadVoiceCollectBookDetail.bookName, 0));
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }

    @Subscribe
    public void myReadVoiceDetailEvent(MyReadVoiceCollectDetailEvent myReadVoiceDetailEvent) {
        // Only the position is forwarded; the presenter maps it to its own list and decides what
        // to open.
        presenter.clickMyReadVoiceDetail(userId, myReadVoiceDetailEvent.position);
    }

    /**
     * 刷新数据
     */
    @Subscribe
    public void onRefresh(MyReadVoiceCollectFragmentRefreshEvent myReadVoiceFragmentRefreshEvent) {
        // The event's contents are not read, so every post of this type triggers a full reload for
        // the same user.
        presenter.getMyReadVoiceCollectList(userId);
    }

    @Override
    public void TryToLoadContentImplement() {
        // Retry from the error view sends the same request as the initial load.
        presenter.getMyReadVoiceCollectList(userId);
    }
}
