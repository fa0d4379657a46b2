/*
 * Shows one page of a book's recordings inside the tabbed pager and reacts to list events meant
 * for that page. userId, bookId and the page number which come from the arguments. The presenter
 * is built with which and loads the list for that page; the view callbacks fill the recycler view
 * and switch the page's own StateLayout. Every page shares the default EventBus, so each
 * subscriber first compares the event's page index with which and returns on a mismatch, leaving
 * the event for the other pages. Matching events go to the presenter for delete after
 * confirmation, play, start and pause notices, and opening details.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceListPagerFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.DeleteReadVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePauseEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoicePlayEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceStartPlayEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc:我的朗读列表中各个页面的fragment
 */
public class MyReadVoiceListPagerFragment extends BaseFragment implements VoiceActivityDetailView
{
    private RecyclerView recyclerView;
    /**
     * Looked up from this page's layout in initView; used by the loading, content and error
     * callbacks.
     */
    private StateLayout  stateLayout;
    private int userId;
    private long                             bookId;
    private MyReadVoiceListPagerFragmentPresenter presenter;
    /**
     * 本fragment在ViewPager中的页面序号
     */
    private int               which    = 0;

    public MyReadVoiceListPagerFragment()
    {
    }

    /**
     * which is this page's position in the pager and the key every event handler matches against,
     * so two pages built with the same value would both act on the same events.
     */
    public static MyReadVoiceListPagerFragment newInstance(int userId, long bookId, int which)
    {
        MyReadVoiceListPagerFragment fragment = new MyReadVoiceListPagerFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putInt("which", which);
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
            bookId = arguments.getLong("bookId");
            which = arguments.getInt("which");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_read_voice_pager, container, false);
        initView(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        Log.d("debug", "MyReadVoiceListPagerFragment onHiddenChanged hidden:" + hidden + " fragmentPageCount:" + which);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d("debug", "MyReadVoiceListPagerFragment onPause fragmentPageCount:" + which);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        Log.d("debug", "MyReadVoiceListPagerFragment onDestroyView fragmentPageCount:" + which);
        // presenter exists only after onCreateView ran; unregistering pairs with the register in
        // initView.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view)
    {
        EventBus.getDefault().register(this);

        // The item animator is cast to SimpleItemAnimator on the next line so change animations
        // can be switched off; item change updates, such as a play state toggle, then redraw in
        // place without a cross-fade.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) (recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        // The presenter keeps the page number and also receives it with the first load.
        presenter = new MyReadVoiceListPagerFragmentPresenter(_mActivity, this, which);
        presenter.getMyReadVoiceList(userId, bookId, which);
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
     * 列表内item的删除事件
     */
    @Subscribe
    public void clickDeleteVoice(DeleteReadVoiceEvent event)
    {
        // Checked before any dialog is built, so only the page whose index matches asks for
        // confirmation.
        if (event.fragmentPageIndex != which)
        {
            //只处理发给本页面的事件
            return;
        }
        // Deletion happens only after the user confirms with 是; 否 just closes the dialog.
        new AlertDialog.Builder(_mActivity).setMessage("确定删除这一条吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
                // The listener captures the event, so the position is the one from the event that
                // opened this dialog.
                presenter.deleteReadVoice(userId, event.position);
            }
        }).create().show();
    }

    /**
     * 列表内单独item的播放(不支持列表播放)：用户的主动点击
     */
    @Subscribe(priority=2)
    public void clickVoicePlay(MyReadVoicePlayEvent event)
    {
        Log.d("debug", "MyReadVoiceListPagerFragment clickVoicePlay fragmentPageIndex:" + event.fragmentPageIndex + " which:" + which);
        // A mismatch returns without cancelling, so the event still reaches the other pages
        // subscribed at the same priority.
        if (event.fragmentPageIndex != which)
        {
            //只处理发给本页面的事件
            return;
        }
        presenter.playMyReadVoice(event.position);
        // Delivery is cancelled once handled, so subscribers with priority below 2 never see this
        // play event; those with higher priority, such as MyReadVoiceRecommendFragment at 4, are
        // called before this one.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe
    public void MyReadVoiceStartPlayEvent(MyReadVoiceStartPlayEvent event)
    {
        // Start and pause notices name the page in a field called which rather than
        // fragmentPageIndex.
        if (event.which != which)
        {
            //只处理发给本页面的事件
            return;
        }
        // Passes the position of the item that began playing to the presenter.
        presenter.onStartPlay(event.position);
    }

    @Subscribe
    public void myReadVoicePauseEvent(MyReadVoicePauseEvent event)
    {
        if (event.which != which)
        {
            //只处理发给本页面的事件
            return;
        }
        presenter.onPausePlay(event.position);
    }

    @Subscribe
    public void myReadVoiceDetailEvent(MyReadVoiceDetailEvent event)
    {
        if (event.fragmentPageIndex != which)
        {
            //只处理发给本页面的事件
            return;
        }
        // Opening details needs userId as well as the row position.
        presenter.clickMyReadVoiceDetail(userId, event.position);
    }


    @Override
    public void hasData(boolean hasData)
    {

    }

}
