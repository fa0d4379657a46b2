/*
 * Shows the user's read-aloud home list and routes taps from it to other screens. onCreate reads
 * userId from the arguments. onCreateView then inflates the layout, registers on the default
 * EventBus and builds the presenter, which receives this fragment as its view for the state layout
 * and adapter callbacks. Events posted from the list open the book detail, the per-book recording
 * list or the recommended list, each started with the same userId, and a refresh event or a retry
 * reloads the list. onDestroyView releases the presenter and unregisters, so it depends on
 * onCreateView having run first.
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
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.ClickMyReadVoiceRecommendEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceFragmentRefresh;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListEvent;
import com.valviria.zdbooklibrary.ui.event.ReadActivityBookDetailEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc:我的朗读首页
 */
public class MyReadVoiceFragment extends StateLayoutBaseFragment implements VoiceActivityDetailView
{
    private RecyclerView recyclerView;
    /**
     * Owner whose recordings are loaded and passed on to every screen opened from here; stays 0
     * when no arguments were set.
     */
    private int           userId;
    private MyReadVoiceFragmentPresenter presenter;

    public MyReadVoiceFragment()
    {
    }

    /**
     * Stores userId under the "userId" key that onCreate reads back; arguments survive the
     * fragment being recreated, so the id does too.
     */
    public static MyReadVoiceFragment newInstance(int userId)
    {
        MyReadVoiceFragment fragment = new MyReadVoiceFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            userId = arguments.getInt("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_read_voice, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // presenter is only assigned in initView, so this relies on onCreateView having run for
        // this instance; unregistering here pairs with the register in initView, because EventBus
        // throws when the same subscriber is registered twice.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void clickReadBookDetail(ReadActivityBookDetailEvent event)
    {
        // Book id and name come from the posted event, the user from this fragment's arguments.
        startFragment(BookDetailNewFragment.newInstance(userId, event.bookId, event.bookName, 0));
    }

    @Subscribe
    public void clickReadVoiceList(MyReadVoiceListEvent event)
    {
        startFragment(MyReadVoiceListFragment.newInstance(userId, event.bookId, event.bookName));
    }

    @Subscribe
    public void clickMyReadVoiceRecommendEvent(ClickMyReadVoiceRecommendEvent event)
    {
        // Reason 0 becomes the recommend fragment's fragmentPageIndex, and this four-argument
        // overload stores no HisId or forceviewhis, so both read as 0 there.
        startFragment(MyReadVoiceRecommendFragment.newInstance(userId, "被推荐的朗读", "个被推荐朗读", 0));
    }

    /**
     * 刷新我的朗读列表
     */
    @Subscribe
    public void onRefresh(MyReadVoiceFragmentRefresh event)
    {
        // Reloads the same user's list, the same call made in initView and on retry.
        presenter.getMyReadVoice(userId);
    }

    private void initView(View view)
    {
        // Registration is tied to the view: made here, undone in onDestroyView.
        EventBus.getDefault().register(this);

        initStateLayoutAndToolbar(view, "我的朗读");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The presenter gets this fragment as its view, which is how setAdapter and the state
        // methods below get called.
        presenter = new MyReadVoiceFragmentPresenter(_mActivity, this);
        presenter.getMyReadVoice(userId);
    }

    @Override
    public void TryToLoadContentImplement()
    {
        // Repeats the same load as onRefresh and initView.
        presenter.getMyReadVoice(userId);
    }

    private void initToolbar(View view, String toolbarTitle)
    {
    }

    @Override
    public void showLoadingView()
    {
        stateLayout.showLoadingView();
    }

    @Override
    public void showProgressDialog(String msg)
    {

    }

    @Override
    public void showContentView()
    {
        stateLayout.showContentView();
    }

    @Override
    public void showErrorView()
    {
        stateLayout.showErrorView();
    }

    @Override
    public void hideProgressDialog()
    {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter)
    {
        // A span count of 1 makes the grid a single-column list; each call replaces both the
        // layout manager and the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void showMessage(String message)
    {
        ToastUtil.showToast(message);
    }

    @Override
    public void startFragment(SupportFragment fragment)
    {
        // start pushes the fragment onto the Fragmentation stack of the host activity.
        start(fragment);
    }

    @Override
    public void hasData(boolean hasData)
    {

    }
}
