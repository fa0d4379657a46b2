/*
 * Shows the details of one reading activity and sends the user on to picture previews, reward
 * lists, book details or a share dialog. It is opened with a user id and a LibraryActivity in its
 * arguments. initView creates a LibraryVoiceActivityDetailPresenter and requests page 1. The
 * presenter then drives the screen through the VoiceActivityDetailView callbacks: it switches the
 * StateLayout, supplies the list adapter through setAdapter and reports through hasData whether
 * more pages exist. Scrolling to the list end requests the next page, tracked in pageIndex.
 * Picture, reward-list and book-detail requests arrive as EventBus events while the view exists.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.FooterLoadMoreBean;
import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseFragment;
import com.valviria.booklibrarymvp.ui.listener.EndlessRecyclerOnScrollListener;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.PicturePickerUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.LibraryVoiceActivityDetailPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.ReadActivityBookDetailEvent;
import com.valviria.zdbooklibrary.ui.event.ReadActivityPicScanEvent;
import com.valviria.zdbooklibrary.ui.event.ReadActivityRewardListEvent;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LibraryVoiceActivityDetailFragment extends BaseFragment implements
        VoiceActivityDetailView, SwipeRefreshLayout.OnRefreshListener,StateLayout.RetryListener {

    private RelativeLayout toolbarRL;
    private TextView titleTextView;
    private ImageView shareIV;
    private ImageView backIV;
    private RecyclerView recyclerView;
    private StateLayout stateLayout;

    private LibraryVoiceActivityDetailPresenter presenter;
    private FooterLoadMoreBean mFooterLoadMoreBean;

    private int itemCount;
    private int lastVisibleItem;

    /**
     * The last page requested. It starts at 1, is reset to 1 in initView and only moves forward in
     * onLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set through the hasData callback. While it is false, onLoadMore requests nothing.
     */
    private boolean hasData = false;

    /**
     * Read from the arguments in onCreate. It must be non-null because initView, onLoadMore and
     * TryToLoadContent use its id directly, and only the share button checks it.
     */
    private LibraryActivity libraryActivity;
    private int userId;
    private int mPageIndex = 1;
    private int mPageSize = 10;

    /**
     * Packs both values into the arguments bundle, with the LibraryActivity stored as a
     * Serializable.
     */
    public static LibraryVoiceActivityDetailFragment newInstance(int userId,LibraryActivity libraryActivity) {
        LibraryVoiceActivityDetailFragment activityDetailFragment = new LibraryVoiceActivityDetailFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putSerializable("libraryActivity", libraryActivity);
        activityDetailFragment.setArguments(args);
        return activityDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getInt("userId");
            libraryActivity = (LibraryActivity) args.getSerializable("libraryActivity");
        }
        mFooterLoadMoreBean = new FooterLoadMoreBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lib_activit_voice, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told about the teardown first and then dropped. The unregister matches
        // the register at the start of initView.
        if (presenter != null) {
            presenter.onDestroyView();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        EventBus.getDefault().register(this);

        toolbarRL = (RelativeLayout) view.findViewById(R.id.toolbar);
        titleTextView = (TextView) view.findViewById(R.id.title_tv);
        shareIV = (ImageView) view.findViewById(R.id.share_iv);
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        stateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        titleTextView.setText("活动详情");
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity, com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp,
                com.valviria.booklibrarymvp.R.color.white));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });

        shareIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library id is stored as a long and narrowed to int. When the key is missing
                // the default 0L applies, and any non-positive id cancels the share.
                int mLibraryId = (int) BLUtils.getLongValue(_mActivity, "library_id", 0L);
                int mUserId = BLUtils.getIntValue(_mActivity, "user_id", 0);
                if (mLibraryId <= 0) {
                    return;
                }


                // The share dialog needs the activity id and description, so a missing activity
                // also cancels the share.
                if (libraryActivity == null) {
                    return;
                }
                int activityId = libraryActivity.id;
                String activityDesc = libraryActivity.desc;
                ShareUtil.showShareActivityDialog(_mActivity, mLibraryId, mUserId, activityId, activityDesc);
            }
        });

        presenter = new LibraryVoiceActivityDetailPresenter(_mActivity, this);
        // Each new view restarts paging from the first page.
        pageIndex = 1;
        presenter.getReadActivityDetail(userId, libraryActivity.id, pageIndex, pageSize);
        stateLayout.setRetryListener(this);
    }

    @Subscribe
    public void clickActivityPic(ReadActivityPicScanEvent readActivityPicScanEvent) {
        // The preview gets a one-element list and opens at index 0, its only picture.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(readActivityPicScanEvent.picUrl);
        PicturePickerUtil.openPhotoPreview(_mActivity, urls, 0, 100);
    }

    @Subscribe
    public void clickRewardList(ReadActivityRewardListEvent readActivityRewardListEvent) {
        int activityId = readActivityRewardListEvent.activityId;
        String activityDesc = readActivityRewardListEvent.activityDesc;
        // The reward list opens with the id and description carried by the event, not those of
        // libraryActivity, plus this fragment's userId.
        start(AwardListFragment.newInstance(userId, activityId, activityDesc));
    }

    @Subscribe
    public void clickReadBookDetail(ReadActivityBookDetailEvent readActivityBookDetailEvent) {
        // Without a network connection the book detail is not opened, and an error toast is shown
        // instead.
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            int bookId = readActivityBookDetailEvent.bookId;
            String bookName = readActivityBookDetailEvent.bookName;
            start(BookDetailNewFragment.newInstance(userId, bookId, bookName, 1));
        } else {
            ToastUtil.showToast(R.string.error);
        }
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

    /**
     * Invoked through VoiceActivityDetailView with the adapter to display. The scroll listener is
     * constructed with the same single-span GridLayoutManager that the RecyclerView uses.
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {
                Log.d("refresh", "currentPage:" + currentPage + " hasData:" + hasData);
                // A page is requested only when it is past the last one requested and more data
                // has been reported. For example, with pageIndex 1 and hasData true, currentPage 2
                // sets pageIndex to 2 and loads page 2, while a repeated currentPage 2 loads
                // nothing.
                if (currentPage > pageIndex && hasData) {
                    pageIndex = currentPage;
                    presenter.getReadActivityDetail(userId, libraryActivity.id, pageIndex, pageSize);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void hasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Only logs; no data is reloaded here.
     */
    @Override
    public void onRefresh() {
        Log.d("refresh", "####  onRefresh ####");
    }

    /**
     * Retries the page held in pageIndex, so a failure on a later page repeats that page rather
     * than page 1. It does not show the loading view itself.
     */
    @Override
    public void TryToLoadContent() {
        presenter.getReadActivityDetail(userId, libraryActivity.id, pageIndex, pageSize);
    }
}
