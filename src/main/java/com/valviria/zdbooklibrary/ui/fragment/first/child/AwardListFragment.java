/*
 * Shows the winners list for one activity. newInstance stores the user id, activity id and
 * activity title as arguments, and onCreate reads them back and builds the presenter. onCreateView
 * then runs initView, which styles the toolbar, binds the adapter to the shared mItems list, shows
 * the loading view and asks the presenter to load. Results come back through the BaseView
 * callbacks. onSuccess parses a JSON array of users into mItems and shows the count, onFail shows
 * the error view, and the state layout's retry button calls TryToLoadContent to request the same
 * data again.
 */
package com.valviria.zdbooklibrary.ui.fragment.first.child;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.StateLayout;
import com.valviria.booklibrarymvp.utils.CollectionUtil;
import com.valviria.booklibrarymvp.utils.ImageUtil;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.booklibrarymvp.view.BaseView;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.AwardListPresenter;
import com.valviria.zdbooklibrary.ui.adapter.provider.AwardUserProvider;

import java.util.ArrayList;
import java.util.List;

public class AwardListFragment extends BaseBackFragment implements BaseView, StateLayout.RetryListener {
    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Both ids stay 0 when no arguments were supplied, and are passed to the presenter unchanged.
     */
    private int mUserId = 0;
    private int mActivityId = 0;
    private AwardListPresenter mPresenter;
    /**
     * The adapter is built on this same list object, so appending here and then calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    private List<Object> mItems = new ArrayList<>();
    private TextView mTitleTextView;
    private TextView awardNumTV;
    private TextView activityTitleTV;
    private RelativeLayout toolbarRL;
    private ImageView backIV;
    private String activityTitle;

    /**
     * The keys written here must match the ones onCreate reads. Arguments are kept across fragment
     * recreation, so the ids and title return after the system rebuilds the fragment.
     */
    public static AwardListFragment newInstance(int userId, int activityId, String activityTitle) {
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("activityId", activityId);
        args.putString("activityTitle", activityTitle);
        AwardListFragment fragment = new AwardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mUserId = args.getInt("userId");
            mActivityId = args.getInt("activityId");
            activityTitle = args.getString("activityTitle");
        }
        // The presenter is created in onCreate, which runs before onCreateView, because initView
        // calls loadAllData on it.
        mPresenter = new AwardListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSuccess(String result) {
        mStateLayout.showContentView();
        // The result is expected to be a JSON array of users; for example, a two-element array
        // gives two rows and awardNumTV shows "2".
        User[] users = JsonUtil.fromJson(result, User[].class);
        List<User> userList = CollectionUtil.asList(users);
        // The content view is shown even when no list comes back; rows and the count are only
        // updated for a non-null list.
        if(userList != null){
            if(awardNumTV != null){
                // Concatenating with "" turns the count into text, because setText(int) would look
                // up the number as a string resource id.
                awardNumTV.setText(""+userList.size());
            }

            mItems.addAll(userList);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(int errCode, String error) {
        mStateLayout.showErrorView();
    }

    private void initView(View view) {
        mStateLayout = view.findViewById(R.id.stateLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTitleTextView = view.findViewById(R.id.title_tv);
        awardNumTV = view.findViewById(R.id.award_num_tv);
        activityTitleTV = view.findViewById(R.id.activity_title_tv);
        toolbarRL = view.findViewById(R.id.toolbar);
        backIV = view.findViewById(R.id.back_iv);
        mTitleTextView =view.findViewById(R.id.title_tv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The toolbar gets full width, wrapped height and a top margin taken from a dimension
        // resource.
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.lib_activity_top_margin);
        toolbarRL.setLayoutParams(params);
        mTitleTextView.setText("中奖名单");
        mTitleTextView.setTextColor(getResources().getColor(R.color.colorAppTheme));
        toolbarRL.setBackgroundResource(R.drawable.toolbar_text_bg);
        // The back arrow is tinted black from the library's resources, and a click hands back
        // navigation to the host activity.
        backIV.setImageDrawable(ImageUtil.tintDrawable(_mActivity,
                com.valviria.booklibrarymvp.R.drawable.ic_arrow_back_white_24dp, com.valviria.booklibrarymvp.R.color.black));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressedSupport();
            }
        });
        // Concatenating with "" means a null title is shown as the text "null" instead of passing
        // null to setText.
        activityTitleTV.setText(activityTitle+"");
        mMultiTypeAdapter = new MultiTypeAdapter(mItems);
        mMultiTypeAdapter.register(User.class, new AwardUserProvider());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // The loading view is shown before the request starts, so it stays up until onSuccess or
        // onFail replaces it.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId,mActivityId);
        // From here on, the retry action in the state layout calls TryToLoadContent.
        mStateLayout.setRetryListener(this);

    }

    @Override
    public void TryToLoadContent() {
        // Retry shows the loading view again and repeats the first request with the same user and
        // activity ids.
        mStateLayout.showLoadingView();
        mPresenter.loadAllData(mUserId,mActivityId);
    }
}
