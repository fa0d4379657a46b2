/*
 * Hosts four pages of one book's recordings in a tabbed ViewPager and coordinates playback across
 * them. userId, bookId and bookName come from the arguments; the adapter builds the pages from
 * userId and bookId, and the tab strip is bound to the pager. The fragment remembers which page is
 * selected, asks the presenter to pause whenever the selection changes, and passes that page index
 * with every play request. A start event opens the detail screen for the chosen recording.
 * EventBus registration happens with the view and is undone in onDestroyView, which also needs the
 * presenter built in initView.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceListPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.adapter.MyReadVoiceListFragmentAdapter;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListFragmentPauseEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListFragmentPlayEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceListFragmentStartEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * @desc:我的朗读列表，包括4个页面
 */
public class MyReadVoiceListFragment extends StateLayoutBaseFragment implements VoiceActivityDetailView
{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int       userId;
    /**
     * Selects which book's recordings the pages load.
     */
    private long      bookId;
    private String    bookName;
    private MyReadVoiceListPresenter presenter;

    public MyReadVoiceListFragment()
    {
    }

    /**
     * bookId goes in as a long and must be read back with getLong; reading it with getInt would
     * return the default instead.
     */
    public static MyReadVoiceListFragment newInstance(int userId, long bookId, String bookName)
    {
        MyReadVoiceListFragment fragment = new MyReadVoiceListFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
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
            bookName = arguments.getString("bookName");
            bookId = arguments.getLong("bookId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_read_voice_list, container, false);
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

        // The toolbar title is the book name from the arguments, null if none was passed.
        initStateLayoutAndToolbar(view, bookName);
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        // The child fragment manager makes the page fragments belong to this fragment, so they go
        // away with it rather than living on in the activity.
        viewPager.setAdapter(new MyReadVoiceListFragmentAdapter(getChildFragmentManager(), _mActivity, userId, bookId));
        // setupWithViewPager rebuilds the tab list from the adapter, so the tabs shown follow the
        // adapter's page count and titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                Log.d("debug", "MyReadVoiceListFragment onPageScrolled position:" + position + " positionOffset：" + positionOffset
                        + " positionOffsetPixels:" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                Log.d("debug", "MyReadVoiceListFragment onPageSelected position:" + position);
                // Later play events are tagged with this index; e.g. swiping from page 0 to page 2
                // stores 2, then the presenter is told to pause whatever was playing.
                selectFragmentPageIndex = position;
                presenter.pauseMyReadVoice();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                Log.d("debug", "MyReadVoiceListFragment onPageScrollStateChanged state:" + state);
            }
        });
        // Created after the listener is attached; the listener only reads presenter when a page is
        // selected later, by which time it is set.
        presenter = new MyReadVoiceListPresenter(_mActivity, this);
    }

    @Override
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
     * 当前的fragmentPage的id
     */
    private int selectFragmentPageIndex = 0;

    /**
     * List内播放生命周期：viewPager选中的fragmentPage负责，不能做非选中page的播放、暂停生命
     */
    @Subscribe
    public void myReadVoiceListFragmentPlayEvent(MyReadVoiceListFragmentPlayEvent event)
    {
        // The page index used is the one selected in the pager, not one carried by the event, so
        // every play request is resolved against the page in view.
        presenter.playMyReadVoice(selectFragmentPageIndex, event.position, event.soundList);
    }

    @Subscribe
    public void myReadVoiceListFragmentPauseEvent(MyReadVoiceListFragmentPauseEvent event)
    {
        // Forwarded with no page check, unlike play.
        presenter.pauseMyReadVoice();
    }

    @Subscribe
    public void startMyReadVoiceDetailFragment(MyReadVoiceListFragmentStartEvent event)
    {
        Log.d("debug", "MyReadVoiceListFragment myReadVoiceList:" + event.myReadVoiceList);
        // position is shifted down by one before use, so an event at position 3 opens the detail
        // at index 2 of the event's recordings; userId comes from the event, not from this
        // fragment.
        startFragment(MyReadVoiceDetailFragment.newInstance(event.userId, event.position - 1, event.myReadVoiceList.getMyReadVoices(), 0));
    }

    /**
     * Retry and the state callbacks below do nothing here: this host shows no list of its own, and
     * each pager page loads its own list in its initView.
     */
    @Override
    public void TryToLoadContentImplement()
    {

    }

    @Override
    public void showLoadingView()
    {

    }

    @Override
    public void showProgressDialog(String msg)
    {

    }

    @Override
    public void showContentView()
    {

    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void hasData(boolean hasData)
    {

    }

    @Override
    public void hideProgressDialog()
    {

    }

    /**
     * Ignored; adapters are set on each page fragment instead.
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter)
    {

    }
}
