/*
 * Shows the personal home page of the user targetId to the viewer userId, whether it is the
 * viewer's own page or someone else's. The presenter builds the list adapter and hands it to
 * setAdapter, switches the state layout, and reports the owner's name for the title. The fragment
 * listens on the default EventBus for taps on "more voices" and on a book. It reacts only to
 * events whose fragmentPageIndex matches its own, and then pushes the matching detail fragment. It
 * registers in initView and unregisters in onDestroyView, so the subscription lasts as long as the
 * view.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyPersonalHomePageFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.MyPersonalHomePageView;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageBookEvent;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageVoiceMoreEvent;
import com.valviria.zdbooklibrary.ui.fragment.first.child.BookDetailNewFragment;
import com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice.MyReadVoiceRecommendFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPersonalHomePageFragment extends BaseFragment implements MyPersonalHomePageView
{

    private int userId;

    /**
     * Owner of the page shown. It equals userId when viewers look at their own page.
     */
    private int targetId;

    /**
     * The viewer's record from the local database. Only its nickName is read, for the title of the
     * viewer's own page.
     */
    private User user;

    private MyPersonalHomePageFragmentPresenter presenter;

    private RecyclerView recyclerView;

    private RelativeLayout toolbarRL;

    private ImageView backIV;

    private TextView titleTextView;

    private StateLayout stateLayout;

    /**
     * Compared with the index carried by each event. Events with another index are ignored, so
     * several instances of this screen can share the bus without reacting to each other's taps.
     */
    private int fragmentPageIndex = 0;

    public static MyPersonalHomePageFragment newInstance(int userId, int targetId, int fragmentPageIndex)
    {
        MyPersonalHomePageFragment fragment = new MyPersonalHomePageFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("targetId", targetId);
        args.putInt("fragmentPageIndex", fragmentPageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            userId = bundle.getInt("userId");
            targetId = bundle.getInt("targetId");
            fragmentPageIndex = bundle.getInt("fragmentPageIndex");
            // Read from the local database in onCreate because initView builds the title from it
            // on the user's own page. Another user's page takes its title from the reply.
            user = DBUserUtil.getInstance(_mActivity).getUserInfoById(userId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_personal_home_page, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the presenter and undoes the bus registration made in initView, so a rebuilt
        // view does not register the same object twice, which EventBus rejects.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view)
    {
        EventBus.getDefault().register(this);
        // On the viewer's own page the title comes from the local record. Otherwise it starts
        // empty until showOwnerName fills it.
        initToolbar(view, targetId == userId ? user.nickName + "的主页" : "");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        // A new presenter is created for each view, after recyclerView and stateLayout are found,
        // because its callbacks use both. It also gets the page index.
        presenter = new MyPersonalHomePageFragmentPresenter(_mActivity, this, fragmentPageIndex);
        presenter.getPersonalHomePage(userId, targetId);
    }

    private void initToolbar(View view, String title)
    {
        toolbarRL = (RelativeLayout) view.findViewById(R.id.toolbar);
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        titleTextView = (TextView) view.findViewById(R.id.title_tv);
        titleTextView.setText(title);
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity,
                com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.white));
        backIV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _mActivity.onBackPressedSupport();
            }
        });
    }

    @Override
    public void showMessage(String msg)
    {

    }

    @Override
    public void showProgressDialog(String msg)
    {

    }

    @Override
    public void hideProgressDialog()
    {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter)
    {
        // Span count 1 gives a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showOwnerName(String nickName)
    {
        titleTextView.setText(nickName + "的主页");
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

    @Subscribe
    public void clickMoreVoice(PersonalHomePageVoiceMoreEvent event)
    {
        // Events carrying another instance's page index are dropped.
        if(event.fragmentPageIndex!=fragmentPageIndex) return;
        // Opens the voice list for the user in the event, titled with that user's name, and passes
        // on this page index and targetId.
        start(MyReadVoiceRecommendFragment.newInstance(
                event.userId, event.userName + "的声音", "个声音", fragmentPageIndex, targetId, 1));
    }

    @Subscribe
    public void clickBook(PersonalHomePageBookEvent event)
    {
        if(event.fragmentPageIndex!=fragmentPageIndex) return;
        // The book detail opens for the viewer's userId, not for the page owner.
        start(BookDetailNewFragment.newInstance(userId, event.bookId, event.bookName,fragmentPageIndex));
    }
}
