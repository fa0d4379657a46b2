/*
 * Shows a user's library activities as a banner carousel inside a dialog, and sends a tapped
 * banner to the matching detail screen. onCreate creates the presenter and asks it for data. The
 * JSON result comes back through the BaseView callback onSuccess, which fills the banner built in
 * onCreateView and keeps the parsed list for the page-click listener. Tapping a page dismisses the
 * dialog and posts a StartBrotherEvent on the default EventBus, carrying either a voice-activity
 * or a regular activity detail fragment.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.ui.myview.banner.MZBannerView;
import com.valviria.booklibrarymvp.ui.myview.banner.MZHolderCreator;
import com.valviria.booklibrarymvp.ui.myview.banner.MZViewHolder;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.LibraryActivityListPresenter;
import com.valviria.zdbooklibrary.ui.event.StartBrotherEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 活动DialogFragment
 *
 */
public class LibraryActivityDialogFragment extends DialogFragment implements BaseView {


    private MZBannerView bannerView;

    /**
     * 关闭按钮
     */
    private ImageView mCloseImageView;


    /**
     * Stays 0 when the fragment has no arguments. It is passed unchanged to the presenter and to
     * every detail fragment opened from a page.
     */
    private int mUserId = 0;

    /**
     * Filled by onSuccess and read by the page-click listener. A page position indexes straight
     * into this list because it is the same list handed to setPages.
     */
    private List<LibraryActivity> libraryActivities;


    /**
     * Passes the user id through the arguments bundle, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static LibraryActivityDialogFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putSerializable("userId", userId);
        LibraryActivityDialogFragment fragment = new LibraryActivityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private LibraryActivityListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            mUserId = args.getInt("userId");
        }

        mPresenter = new LibraryActivityListPresenter(this);
        // Loading starts as soon as the fragment is created, and the result comes back through
        // onSuccess or onFail.
        mPresenter.loadAllData(mUserId);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ColorDrawable of color 0 is fully transparent, so the dialog window draws no
        // background of its own behind the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.item_viewflipper_activity, container, false);
        bannerView = (MZBannerView) view.findViewById(R.id.bannerView);
        mCloseImageView = (ImageView) view.findViewById(R.id.close_iv);

        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The dialog closes before navigating, and the chosen activity goes to the detail
                // fragment together with mUserId.
                dismiss();
                LibraryActivity libraryActivity = libraryActivities.get(position);
                // Activities with activityType 3 open LibraryVoiceActivityDetailFragment, and
                // every other type opens LibraryActivityDetailFragment.
                if (libraryActivity.activityType == 3) {
                    EventBus.getDefault().post(new StartBrotherEvent(LibraryVoiceActivityDetailFragment.newInstance(mUserId, libraryActivity)));
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LibraryActivityDetailFragment.newInstance(mUserId, libraryActivity)));
                }
            }
        });
        return view;
    }

    @Override
    public void onSuccess(String json) {
        libraryActivities = CollectionUtil.asList(JsonUtil.fromJson(json, LibraryActivity[].class));
        // A null or empty result leaves the banner untouched, so no pages are shown.
        if (libraryActivities != null && libraryActivities.size() > 0) {
            bannerView.setPages(libraryActivities, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });
            // Autoplay and the page indicator are enabled only for two or more pages. For example,
            // a single activity gives one static page with the indicator hidden.
            if (libraryActivities.size() > 1) {
                bannerView.start();
                bannerView.setIndicatorVisible(true);
            }else {
                bannerView.setIndicatorVisible(false);
            }
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

    }


    /**
     * Builds one banner page per activity. createView inflates the page layout and keeps its image
     * view, and onBind loads that activity's logo URL into it, scaled with fit-center.
     */
    public static class BannerViewHolder implements MZViewHolder<LibraryActivity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.remote_banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.remote_item_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, LibraryActivity libraryActivity) {
            ImageLoaderUtil.ImageLoaderByFitCenter(imageView, libraryActivity.getLogoUrl());
        }
    }

}
