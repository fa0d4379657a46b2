/*
 * Shows the details of one library activity passed in through the arguments: a countdown to its
 * end, its title and dates, how to take part, the award and its picture, where to collect it, and
 * a longer description. Building the view wires the toolbar, the share and navigation links, hides
 * each section whose field is null or empty, and then asks AwardListPresenter for the activity's
 * award list. drawActivityContent fills the texts and starts the timer only when that request
 * succeeds, and the award-list block is shown only if the request returned users. On failure the
 * error view is shown, and its retry repeats the same request.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.photopicker.intent.PhotoPreviewIntent;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.ui.myview.TimerLinearLayout;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.TimeUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.AwardListPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LibraryActivityDetailFragment extends BaseBackFragment implements BaseView, StateLayout.RetryListener {

    private TextView mTitleTextView;
    /**
     * Sent to the presenter and to each fragment opened from this screen.
     */
    private int mUserId;
    /**
     * Read from the arguments in onCreate. initView and drawActivityContent read its fields
     * without a null check, so it must be set before the view is built.
     */
    private LibraryActivity mLibraryActivity;
    private StateLayout mStateLayout;
    private TextView mActivityTitleTV;
    private TimerLinearLayout mTimerLayout;
    private TextView mTimeTV;
    private TextView mActivityMethodTV;
    private TextView mActivityAwardTV;
    private TextView mGetMethodTV;
    private ImageView mAwardIV;
    private TextView mActivityDetailTV;
    private TextView mAwardListTV;

    /**
     * Created in onCreate so it already exists when initView sends the first load.
     */
    private AwardListPresenter mPresenter;
    private LinearLayout awardLL;
    private LinearLayout shareLL;
    private LinearLayout rewardLL;
    private LinearLayout getRewardLL;
    private LinearLayout activityDescLL;
    private LinearLayout awardImageLL;

    private RelativeLayout toolbarRL;

    private ImageView backIV;
    private TextView shareTV;
    private TextView readBookTV;

    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Only the user id and the serialized activity go into the arguments; onCreate reads them back
     * under the same keys.
     */
    public static LibraryActivityDetailFragment newInstance(int userId, LibraryActivity libraryActivity) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putSerializable("libraryActivity",libraryActivity);
        LibraryActivityDetailFragment fragment = new LibraryActivityDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mLibraryActivity = (LibraryActivity) args.getSerializable("libraryActivity");
        }
        mPresenter = new AwardListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_activity_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        toolbarRL = (RelativeLayout) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);
        mStateLayout = (StateLayout) view.findViewById(R.id.stateLayout);
        mActivityTitleTV = (TextView) view.findViewById(R.id.activity_title_tv);
        mTimerLayout = (TimerLinearLayout) view.findViewById(R.id.timer_ll);
        mTimeTV = (TextView) view.findViewById(R.id.time_tv);
        mAwardListTV = (TextView) view.findViewById(R.id.award_list_tv);
        mActivityMethodTV = (TextView) view.findViewById(R.id.method_tv);
        mActivityAwardTV = (TextView) view.findViewById(R.id.award_tv);
        mGetMethodTV = (TextView) view.findViewById(R.id.how_get_award_tv);
        mAwardIV = (ImageView) view.findViewById(R.id.award_iv);
        mActivityDetailTV = (TextView) view.findViewById(R.id.detail_tv);
        shareLL = (LinearLayout) view.findViewById(R.id.activity_share_ll);
        awardLL = (LinearLayout) view.findViewById(R.id.award_ll);
        rewardLL = (LinearLayout) view.findViewById(R.id.reward_ll);
        getRewardLL = (LinearLayout) view.findViewById(R.id.get_award_ll);
        awardImageLL = (LinearLayout) view.findViewById(R.id.award_iamge_ll);
        activityDescLL = (LinearLayout) view.findViewById(R.id.activity_desc_ll);
        readBookTV = (TextView) view.findViewById(R.id.read_book_tv);
        backIV = (ImageView) view.findViewById(R.id.back_iv);
        shareTV = (TextView) view.findViewById(R.id.share_tv);


        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the toolbar down by the lib_activity_top_margin dimension.
        int statusHeight = getResources().getDimensionPixelOffset(R.dimen.lib_activity_top_margin);
        toolbarParams.topMargin = statusHeight;
        toolbarRL.setLayoutParams(toolbarParams);
        mTitleTextView.setText("活动详情");

        toolbarRL.setBackgroundResource(R.drawable.toolbar_text_bg);
        // The library's white back arrow is tinted black before use, and tapping it goes through
        // the host activity's back handling.
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity,
                com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.black));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });

        shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The library id is stored as a long and narrowed to int here. A missing or
                // non-positive id, or a null activity, ends the share without any feedback.
                int libraryId = (int) BLUtils.getLongValue(_mActivity, "library_id", 0L);
                int userId = BLUtils.getIntValue(_mActivity, "user_id", 0);
                if(libraryId <=0 ){
                    // 没有图书馆Id;
                    return;
                }
                if (mLibraryActivity == null) {
                    return;
                }

                int libraryActivityId = mLibraryActivity.id;
                String shareText = mLibraryActivity.desc;
                // The share dialog receives the library, user and activity ids, with the
                // activity's desc as the share text.
                ShareUtil.showShareActivityDialog(_mActivity,libraryId,userId, libraryActivityId, shareText);
            }
        });

        // OR-ing the underline flag into the current paint flags keeps the flags already set.
        readBookTV.setPaintFlags(readBookTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        readBookTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLibraryActivity != null) {
                    // activityType picks the destination: 0 opens the book given by bookId, 1
                    // opens a search using activityTypeExtra, and 2 opens the category screen; any
                    // other value does nothing.
                    if(mLibraryActivity.activityType == 0){
                        start( BookDetailNewFragment.newInstance(mUserId,mLibraryActivity.bookId,"",1));
                    }else if(mLibraryActivity.activityType == 1){
                        start(SearchBookFragment.newInstance(mUserId,mLibraryActivity.activityTypeExtra));
                    }else if(mLibraryActivity.activityType == 2){
                        start(BookClassifyFragment.newInstance(mUserId));
                    }
                }
            }
        });

        // The share row is shown for every activity, whichever of its fields are filled.
        shareLL.setVisibility(View.VISIBLE);

        // Each optional block is hidden when its source field is null or empty: award controls the
        // reward block, location the where-to-collect block, awardPicUrl the picture block, and
        // detail the description block.
        if (mLibraryActivity.award == null || mLibraryActivity.award.isEmpty()) {
            rewardLL.setVisibility(View.GONE);
        } else {
            rewardLL.setVisibility(View.VISIBLE);
        }

        if (mLibraryActivity.location == null || mLibraryActivity.location.isEmpty()) {
            getRewardLL.setVisibility(View.GONE);
        } else {
            getRewardLL.setVisibility(View.VISIBLE);
        }

        if (mLibraryActivity.awardPicUrl == null || mLibraryActivity.awardPicUrl.isEmpty()) {
            awardImageLL.setVisibility(View.GONE);
        } else {
            awardImageLL.setVisibility(View.VISIBLE);
        }

        if (mLibraryActivity.detail == null || mLibraryActivity.detail.isEmpty()) {
            activityDescLL.setVisibility(View.GONE);
        } else {
            activityDescLL.setVisibility(View.VISIBLE);
        }

        mAwardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same null-or-empty rule that hides the picture block also keeps a tap from
                // opening a preview with no URL.
                if(mLibraryActivity.awardPicUrl != null && !mLibraryActivity.awardPicUrl.isEmpty()){

                    //将路径加入集合
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(mLibraryActivity.awardPicUrl);
                    // A one-photo list is opened at index 0 with request code 100.
                    openPhotoPreview(_mActivity, photos, 0,100);
                }

            }
        });




        // The loading view stays up until the award-list request answers through onSuccess or
        // onFail.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId, mLibraryActivity.id);
        // This registration lets the error view's retry reach TryToLoadContent.
        mStateLayout.setRetryListener(this);
    }

    private void drawActivityContent() {
        // endTime is in seconds, like nowSecond, and diff is the time left, split into parts. For
        // example, 90061 s gives 1 day (86400), 1 hour (3600), 1 minute and 1 second. Once the end
        // has passed, the timer is neither set nor started.
        long nowSecond = new Date().getTime() / 1000;
        long diff = mLibraryActivity.endTime - nowSecond;
        if (diff > 0) {
            int day = (int) (diff / (24 * 3600));
            diff = diff - day * 24 * 3600L;
            // The int cast applies to diff before dividing, which is safe here because less than
            // one day, 86400 s, remains after the day part is taken out.
            int hour = (int) diff / 3600;
            diff = diff - hour * 3600;
            int mins = (int) (diff / 60);
            diff = diff - mins * 60;
            int seconds = (int) diff;

            mTimerLayout.setTime(day, hour, mins, seconds);
            mTimerLayout.beginRun();
        }

        mActivityTitleTV.setText(mLibraryActivity.desc);

        // Both ends use the same TimeUtil format and are joined by a long dash.
        String start = TimeUtil.DateToString4(mLibraryActivity.startTime);
        String end = TimeUtil.DateToString4(mLibraryActivity.endTime);
        mTimeTV.setText(start + "——" + end);

        mAwardListTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full award list, titled with the activity's desc.
                start(AwardListFragment.newInstance(mUserId, mLibraryActivity.id, mLibraryActivity.desc));
            }
        });

        mActivityMethodTV.setText(mLibraryActivity.getMethod);
        mActivityAwardTV.setText(mLibraryActivity.award);
        mGetMethodTV.setText(mLibraryActivity.location);
        // The picture is loaded from awardPicUrl even when initView has hidden the block that
        // holds it.
        ImageLoaderUtil.ImageLoader(mAwardIV, mLibraryActivity.awardPicUrl);
        mActivityDetailTV.setText(mLibraryActivity.detail);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSuccess(String data) {
        // Content is drawn on every successful load, so a retry that succeeds draws it and
        // restarts the timer.
        drawActivityContent();
        List<User> users = CollectionUtil.asList(JsonUtil.fromJson(data, User[].class));
        // A null or empty user list hides the award-list block.
        if (users != null && users.size() > 0) {
            awardLL.setVisibility(View.VISIBLE);
        } else {
            awardLL.setVisibility(View.GONE);
        }
        mStateLayout.showContentView();
    }

    @Override
    public void onFail(int errCode, String strMsg) {
        // errCode and strMsg are not shown; the error view's retry calls TryToLoadContent.
        mStateLayout.showErrorView();
    }

    /**
     * The preview is started through the given Activity, so the result for requestCode goes to
     * that Activity's onActivityResult rather than to this fragment.
     */
    public static void openPhotoPreview(Activity activity, ArrayList<String> photos, int position, int requestCode) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        //设置图片路径集合
        intent.setPhotoPaths(photos);
        //设置图片索引
        intent.setCurrentItem(position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void TryToLoadContent() {
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId, mLibraryActivity.id);
    }
}
