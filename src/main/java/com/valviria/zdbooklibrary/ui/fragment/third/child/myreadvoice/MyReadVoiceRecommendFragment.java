/*
 * Shows a list of recommended recordings for a user and handles play and detail taps on it. The
 * arguments supply userId, a toolbar title, a list title and a page index stored under
 * fragmentPageIndex, plus optional HisId and forceviewhis, which read as 0 when absent. The title
 * goes to the toolbar; the rest go to the presenter, which loads the list by userId and HisId and
 * receives this fragment as its view. Its event handlers run at priority 4, ahead of the pager
 * pages' priority-2 play handler, and cancel delivery once they act.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceRecommendFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePlayEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc:被推荐的朗读列表页
 */
public class MyReadVoiceRecommendFragment extends StateLayoutBaseFragment implements VoiceActivityDetailView
{
    private RecyclerView recyclerView;
    private int          userId;
    /**
     * The page index that incoming play and detail events are matched against.
     */
    private int          fragmentPageIndex = 0;
    private String                                    title;
    private String                                    listTitle;
    private MyReadVoiceRecommendFragmentPresenter     presenter;
    private int                                       HisId;
    private int                                       forceviewhis;

    public MyReadVoiceRecommendFragment()
    {
    }

    /**
     * Uses the given bundle as-is, so it must carry the keys onCreate reads; a missing int key
     * reads as 0 and a missing string as null.
     */
    public static MyReadVoiceRecommendFragment newInstance(Bundle bundle)
    {
        MyReadVoiceRecommendFragment fragment = new MyReadVoiceRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * reason is stored under the fragmentPageIndex key, so it becomes the page index events are
     * matched against.
     */
    public static MyReadVoiceRecommendFragment newInstance(int userId, String title, String listTitle, int reason, int HisId, int forceViewHis)
    {
        MyReadVoiceRecommendFragment fragment = new MyReadVoiceRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("title", title);
        args.putString("listTitle", listTitle);
        args.putInt("fragmentPageIndex", reason);
        args.putInt("HisId", HisId);
        args.putInt("forceviewhis", forceViewHis);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the six-argument overload but without HisId and forceviewhis, which onCreate then
     * reads as 0.
     */
    public static MyReadVoiceRecommendFragment newInstance(int userId, String title, String listTitle, int reason)
    {
        MyReadVoiceRecommendFragment fragment = new MyReadVoiceRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putString("title", title);
        args.putString("listTitle", listTitle);
        args.putInt("fragmentPageIndex", reason);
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
            title = arguments.getString("title");
            listTitle = arguments.getString("listTitle");
            fragmentPageIndex = arguments.getInt("fragmentPageIndex");
            // The explicit 0 defaults cover the overloads that never store these keys.
            HisId = arguments.getInt("HisId", 0);
            forceviewhis = arguments.getInt("forceviewhis", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_read_voice_recommend, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        presenter.onDestroyView();
        // Pairs with the register in initView, since EventBus throws when the same subscriber is
        // registered twice.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view)
    {
        EventBus.getDefault().register(this);

        initStateLayoutAndToolbar(view, title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        Log.d("ccc", "forceviewhis:" + forceviewhis);
        presenter = new MyReadVoiceRecommendFragmentPresenter(_mActivity, this, fragmentPageIndex, listTitle, HisId, forceviewhis);
        // Loads by userId and HisId; after the four-argument overload HisId is 0.
        presenter.getMyReadVoiceRecommendList(userId, HisId);
    }

    @Override
    public void showProgressDialog(String msg)
    {

    }

    @Override
    public void showLoadingView()
    {
        stateLayout.showLoadingView();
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
    public void hasData(boolean hasData)
    {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter)
    {
        // A span count of 1 makes the grid a single-column list.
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
        start(fragment);
    }

    /**
     * 列表内单独item的播放(不支持列表播放)：用户的主动点击
     */
    @Subscribe(priority=4)
    public void clickVoicePlay(MyReadVoicePlayEvent event)
    {
        Log.d("debug", "MyReadVoiceRecommendFragment clickVoicePlay presenter:" + presenter + " event.fragmentPageIndex:" + event.fragmentPageIndex + " fragmentPageIndex:" + fragmentPageIndex);
        // Both branches cancel delivery, so whether or not the index matches, the event stops here
        // and no lower-priority subscriber, such as a pager page at 2, receives it.
        if (event.fragmentPageIndex != fragmentPageIndex)
        {
            EventBus.getDefault().cancelEventDelivery(event);
            return;
        }
        presenter.playMyReadVoice(event.position);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority=4)
    public void myReadVoiceDetailEvent(MyReadVoiceDetailEvent event)
    {
        // Here a mismatch returns without cancelling, so the event goes on to lower-priority
        // subscribers.
        if (event.fragmentPageIndex != fragmentPageIndex)
        {
            //只处理发给本页面的事件
            return;
        }
        // The pre-increment passes the index plus one and also leaves it raised in the event
        // object, e.g. an event at index 0 reaches the presenter as 1; the cancel after it stops
        // delivery to lower-priority subscribers.
        presenter.clickMyReadVoiceDetail(userId, event.position, ++event.fragmentPageIndex);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Override
    public void TryToLoadContentImplement()
    {
        // Repeats the initial load with the same userId and HisId.
        presenter.getMyReadVoiceRecommendList(userId, HisId);
    }

    private void initToolbar(View view, String toolbarTitle)
    {
    }
}
