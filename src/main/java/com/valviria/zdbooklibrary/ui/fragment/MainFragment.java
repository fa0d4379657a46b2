/*
 * Hosts three tab fragments under a bottom bar and routes navigation requests from other fragments
 * through the default EventBus. onCreateView reads the library and user arguments, then either
 * creates and loads all three tabs or, after a restore, finds the existing child fragments by
 * class. initView registers on the bus and wires the bottom bar, and onDestroyView unregisters.
 * Switching tabs shows the chosen fragment and hides another; the bar listener hides the bar's
 * previous tab, while the ShowHideMainFragmentEvent handler hides the one at currentPosition.
 */
package com.valviria.zdbooklibrary.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.booklibrarymvp.ui.myview.BottomBarTab;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.ui.event.FragmentStateEvent;
import com.valviria.zdbooklibrary.ui.event.ShowHideMainFragmentEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;
import com.valviria.zdbooklibrary.ui.event.StartBrotherForResultEvent;
import com.valviria.zdbooklibrary.ui.event.TabSelectedEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.FirstTabFragment;
import com.valviria.zdbooklibrary.ui.fragment.second.BookShelfFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.ThirdTabFragment;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;

import org.geometerplus.android.fbreader.valviria.ui.event.BookShelfRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    /**
     * Index of the visible tab; showHideFragment reads it to know which fragment to hide.
     */
    private int currentPosition;
    private BottomBar mBottomBar;

    /**
     * Indexed by FIRST, SECOND and THIRD; tab positions from the bottom bar index this array
     * directly, so its order must match the order of tabs added in initView.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];
    private int mLibraryId;
    private String mLibraryName = "";
    private int mUserId;

    /**
     * The argument keys written here must match the ones onCreateView reads back.
     */
    public static MainFragment newInstance(int libraryId, int userId, String libraryName) {
        Bundle args = new Bundle();
        args.putInt("libraryId", libraryId);
        args.putInt("userId", userId);
        args.putString("libraryName", libraryName);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static final int REQ_MSG = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        _mActivity.setFragmentAnimator(new DefaultVerticalAnimator());
        mLibraryId = getArguments().getInt("libraryId");
        mUserId = getArguments().getInt("userId");
        mLibraryName = getArguments().getString("libraryName");

        // On first creation all three tabs are loaded in one call, with FIRST shown. On restore
        // the fragment manager already holds them, so they are looked up by class.
        if (savedInstanceState == null) {
            mFragments[FIRST] = FirstTabFragment.newInstance(mLibraryId,
                    mUserId, mLibraryName);
            mFragments[SECOND] = BookShelfFragment.newInstance(mUserId);
            mFragments[THIRD] = ThirdTabFragment.newInstance(mLibraryId,
                    mLibraryName, mUserId);
            currentPosition = FIRST;
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST,
                    new ISupportFragment[]{
                            mFragments[FIRST],
                            mFragments[SECOND],
                            mFragments[THIRD]});
        } else {
            mFragments[FIRST] = findChildFragment(FirstTabFragment.class);
            mFragments[SECOND] = findChildFragment(BookShelfFragment.class);
            mFragments[THIRD] = findChildFragment(ThirdTabFragment.class);
        }

        initView(view);

        return view;
    }

    private void initView(View view) {
        // Pairs with the unregister in onDestroyView; initView runs once per onCreateView, so each
        // registration has a matching unregister.
        EventBus.getDefault().register(this);

        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);

        mBottomBar.addItem(new BottomBarTab(_mActivity, R.drawable.botm_icon_libr_w, "图书馆"))
                .addItem(new BottomBarTab(_mActivity, R.drawable.botm_icon_sj_w, "书架"))

                .addItem(new BottomBarTab(_mActivity, R.drawable.botm_icon_my_w, "我的"));

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Kept in step with the bar so a later ShowHideMainFragmentEvent hides the
                // fragment that is actually showing.
                currentPosition = position;
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // A repeat tap on the current tab only posts TabSelectedEvent with that position,
                // for subscribers to react to.
                EventBus.getDefault().post(new TabSelectedEvent(position));
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        Log.d("debug", "onFragmentResult requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only request code 222 with result code 1 triggers a bookshelf refresh; every other
        // result is only logged.
        if (requestCode == 222 && resultCode == 1) {
            EventBus.getDefault().post(new BookShelfRefreshEvent());
        }

    }

    /**
     * start 方式打开新的Fragment
     */
    @Subscribe
    public void startBrother(StartBrotherEvent event) {
        start(event.targetFragment);
    }

    /**
     * startForResult 打开新的Fragment
     */
    @Subscribe
    public void startBrotherForResult(StartBrotherForResultEvent event) {
        startForResult(event.fragment, event.requestCode);
    }

    @Subscribe
    public void showHideFragment(ShowHideMainFragmentEvent event) {
        // event.position indexes mFragments directly, so it must be 0 to 2.
        mBottomBar.setSelectTab(event.position);
        showHideFragment(mFragments[event.position], mFragments[currentPosition]);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops bus events from reaching this fragment
        // once its views are being torn down.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ani", "main fragment onpause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ani", "main fragment onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("ani", "main fragment onHiddenChanged:" + hidden);
        // Posts 1 when this fragment becomes hidden and 0 when it becomes visible, so subscribers
        // can follow its visibility.
        FragmentStateEvent fragmentStateEvent = new FragmentStateEvent(hidden == true ? 1 : 0);
        EventBus.getDefault().post(fragmentStateEvent);
    }


}
