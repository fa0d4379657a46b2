/*
 * Lists vote items fetched from a server and opens a tapped item's page only after the user's unit
 * and department are bound on the server. The list loads on creation, on pull-to-refresh and from
 * the reload view. Tapping a row stores it in mCurrentSelectedVoteItem and calls
 * checkVoteBind(true). If the user is already bound, the item page opens with the login token put
 * into its URL. If not, the edit dialog appears; its confirm button runs doVoteBind, which on
 * success opens the pending item and saves the unit and department to shared preferences. Every
 * request runs on an IO thread, delivers on the main thread and is collected in mDisposables.
 */
package com.sh.tlzgh.news.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.data.model.response.TouPiaoResponse;
import com.sh.tlzgh.data.model.response.VoteBindResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.frame.UnitChoiceActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.SharedPreferencesManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TouPiaoListFragment extends Fragment {

    public static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    @BindView(R.id.list)
    RecyclerView mList;
    @BindView(R.id.reload)
    View mReloadView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mUnit and mDept are not bound by ButterKnife; initEditDialog looks them up in the dialog's
     * own layout. mUnit's tag holds the unit code and its text holds the unit name.
     */
    TextView mUnit;
    EditText mDept;
    private ProgressDialog mProgressDialog;
    private AlertDialog mEditAlertDialog;

    /**
     * The row tapped last, kept until its page opens; null means no page is waiting, as after
     * showFromActivityDialog.
     */
    private TouPiaoResponse.VoteItemInfo mCurrentSelectedVoteItem;

    /**
     * Each request subscription is added here so onDestroy can dispose all of them at once and
     * stop late callbacks.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onUnitChoice receives unit
        // picks from UnitChoiceActivity for the whole life of the fragment.
        EventBus.getDefault().register(this);

        mProgressDialog = new ProgressDialog(getContext());
        // Cancelable, so the user can dismiss a slow request; the result handlers also call
        // dismiss.
        mProgressDialog.setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zheng_ce_zi_xun, container, false);
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // autoRefresh only posts, so the list load starts later. initEditDialog must run before
        // checkVoteBind, because a bound-user reply writes into mDept and mUnit, which
        // initEditDialog creates.
        autoRefresh();
        initEditDialog();

        // With false, a bound user only gets the dialog fields filled from the server's userInfo,
        // and no page opens.
        checkVoteBind(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are disposed first, so none of their callbacks run after the dialogs
        // close and the fragment unregisters.
        mDisposables.dispose();
        if (mEditAlertDialog.isShowing()) {
            mEditAlertDialog.dismiss();
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a new load and hides the reload view; a failed load with no adapter makes the view
     * visible again.
     */
    @OnClick(R.id.reload)
    public void onReloadBtnClick(View v) {
        autoRefresh();
        mReloadView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitChoice(UnitChoiceActivity.OnSelectUnitEvent event) {
        // The unit code goes into the tag, which confirm checks and doVoteBind sends; the name
        // becomes the visible text.
        mUnit.setText(event.unitName);
        mUnit.setTag(event.unitCode);
    }

    private void initEditDialog() {
        View content = View.inflate(getActivity(), R.layout.vote_edit_layout, null);
        // The chosen unit comes back through onUnitChoice on EventBus, not as an activity result.
        content.findViewById(R.id.unit_container)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), UnitChoiceActivity.class));
                    }
                });
        content.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the unit first, then the department, showing one toast and leaving the
                // dialog open at the first missing value; only when both are set does it dismiss
                // the dialog and start the bind.
                if (mUnit.getTag() == null) {
                    Toast.makeText(getActivity(), "选择单位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(mDept.getText())) {
                    Toast.makeText(getActivity(), "请输入部门", Toast.LENGTH_SHORT).show();
                    return;
                }
                mEditAlertDialog.dismiss();
                doVoteBind();
            }
        });
        mUnit = (TextView) content.findViewById(R.id.unit);
        mDept = (EditText) content.findViewById(R.id.dept);
        // Fills the fields from values saved by an earlier successful bind; the unit tag and name
        // are restored together, and only if the saved id is non-empty.
        if (!TextUtils.isEmpty(SharedPreferencesManager.get(getContext(), "sp_vote_dept", ""))) {
            mDept.setText(SharedPreferencesManager.get(getContext(), "sp_vote_dept", ""));
        }
        if (!TextUtils.isEmpty(SharedPreferencesManager.get(getContext(), "sp_vote_unit_id", ""))) {
            mUnit.setTag(SharedPreferencesManager.get(getContext(), "sp_vote_unit_id", ""));
            mUnit.setText(SharedPreferencesManager.get(getContext(), "sp_vote_unit_name", ""));
        }
        // Built once and reused, so the field contents stay the same between openings.
        mEditAlertDialog = new AlertDialog.Builder(getContext()).setView(content).create();
    }

    private void doVoteBind() {
        mProgressDialog.setMessage("正在绑定相关信息...");
        mProgressDialog.show();
        // The URL is the PHP host, then the endpoint path, then the login token appended at the
        // end; loadData and checkVoteBind build theirs the same way.
        String url = AppUrlsUtils.getPhpHost() + AppUrlsUtils.phpInsInfo()
                + App.getInstance().getLoginInfo().tonken;
        // Sends the real name, the unit name, the unit code from the tag and the department; the
        // confirm check guarantees the tag is non-null here.
        mDisposables.add(RetrofitUtils.getInstance().getApiService()
                .bindVote(url,
                        App.getInstance().getLoginInfo().realname,
                        mUnit.getText().toString(),
                        mUnit.getTag().toString(),
                        mDept.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoResponse -> {
                    mProgressDialog.dismiss();
                    // Status 1 counts as success. Any other status shows the server's info text
                    // and reopens the dialog so the user can correct the fields.
                    if (userInfoResponse.status == 1) {
                        Toast.makeText(getContext(), "信息绑定成功", Toast.LENGTH_SHORT).show();
                        // If a row tap started the bind, its page opens now and is cleared so it
                        // cannot open twice; after showFromActivityDialog nothing opens.
                        if (mCurrentSelectedVoteItem != null) {
                            // the jump url carries a "{0}" placeholder for the login token
                            String jumpUrl = mCurrentSelectedVoteItem.jump_url
                                    .replace("{0}", App.getInstance().getLoginInfo().tonken);
                            TBSNewsWebViewerActivity.onlyOpenUrl(getContext(),
                                    mCurrentSelectedVoteItem.title,
                                    jumpUrl);
                            mCurrentSelectedVoteItem = null;
                        }
                        // These saved values are used to fill the fields in initEditDialog the
                        // next time the fragment is created.
                        SharedPreferencesManager.put(getContext(), "sp_vote_dept", mDept.getText().toString());
                        SharedPreferencesManager.put(getContext(), "sp_vote_unit_id", mUnit.getTag().toString());
                        SharedPreferencesManager.put(getContext(), "sp_vote_unit_name", mUnit.getText().toString());
                    } else {
                        Toast.makeText(getContext(), userInfoResponse.info, Toast.LENGTH_SHORT).show();
                        mEditAlertDialog.show();
                    }
                }, throwable -> {
                    // A network or parse failure also reopens the dialog and keeps the entered
                    // fields.
                    Toast.makeText(getContext(), "抱歉，信息绑定失败", Toast.LENGTH_SHORT).show();
                    mEditAlertDialog.show();
                }));
    }

    private void autoRefresh() {
        // post runs the refresh after the current layout pass, so the spinner is set on a view
        // that is already laid out.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }

    /**
     * Opens the bind dialog with no pending item, so a successful bind only saves the fields; does
     * nothing if the dialog is already showing.
     */
    public void showFromActivityDialog() {
        if (mEditAlertDialog != null && mEditAlertDialog.isShowing()) {
            return;
        }
        mCurrentSelectedVoteItem = null;
        mEditAlertDialog.show();
    }

    private void loadData() {
        String url = AppUrlsUtils.getPhpHost() + AppUrlsUtils.phpActList()
                + App.getInstance().getLoginInfo().tonken;
        mDisposables.add(RetrofitUtils.getInstance().getApiService().getVoteList(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(voteListResponse -> {
                    // Each successful load sets a new adapter holding vote_list, so a refresh
                    // rebuilds both the rows and the click listener.
                    ItemAdapter itemAdapter = new ItemAdapter(R.layout.item_toupiao, voteListResponse.vote_list);
                    mList.setAdapter(itemAdapter);
                    itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                        // A tap does not open the page directly: it stores the item and first asks
                        // the server whether the user is bound.
                        mCurrentSelectedVoteItem = ((ItemAdapter) adapter).getData().get(position);
                        checkVoteBind(true);
                    });
                    mSwipeRefreshLayout.setRefreshing(false);
                    mReloadView.setVisibility(View.GONE);
                }, throwable -> {
                    // If the first load fails and no adapter exists yet, the full reload view
                    // appears; once rows are shown, a failure only shows a toast and keeps the old
                    // rows.
                    if (mList.getAdapter() == null) {
                        mReloadView.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }));
    }

    /**
     * needToOpenWebView chooses the mode. With true, after a row tap, a bound user gets the
     * pending page and an unbound user gets the dialog. With false, at view creation, it only
     * copies the server's stored department and unit into the dialog. Other codes and errors just
     * dismiss the progress dialog.
     */
    private void checkVoteBind(boolean needToOpenWebView) {
        mProgressDialog.setMessage("正在加载...");
        mProgressDialog.show();
        String url = AppUrlsUtils.getPhpHost() + AppUrlsUtils.phpIsRegister()
                + App.getInstance().getLoginInfo().tonken;
        mDisposables.add(RetrofitUtils.getInstance().getApiService().checkVoteBind(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mProgressDialog.dismiss();
                    if (response.code == 200) {
                        // data arrives as a map; Gson writes it back as JSON to read the bean.
                        VoteBindResponse.DataBean dataBean = new Gson().fromJson(new Gson().toJson(response.data), VoteBindResponse.DataBean.class);
                        if (needToOpenWebView) {
                            // mCurrentSelectedVoteItem was set by the row tap that passed true.
                            String jumpUrl = mCurrentSelectedVoteItem.jump_url
                                    .replace("{0}", App.getInstance().getLoginInfo().tonken);
                            TBSNewsWebViewerActivity.onlyOpenUrl(getContext(),
                                    mCurrentSelectedVoteItem.title,
                                    jumpUrl);
                            mCurrentSelectedVoteItem = null;
                        } else {
                            // Replaces any values filled from shared preferences with the server's
                            // copy.
                            mDept.setText(dataBean.userInfo.dep);
                            mUnit.setTag(dataBean.userInfo.company_id);
                            mUnit.setText(dataBean.userInfo.company);
                        }
                    } else if (response.code == 1001) {
                        // 1001: user has not bound the vote info yet
                        if (needToOpenWebView) {
                            mEditAlertDialog.show();
                        }
                    }
                }, throwable -> mProgressDialog.dismiss()));
    }

    /**
     * Binds each vote item to item_toupiao: its title, its start date text and its image, loaded
     * through GlideUtils.
     */
    private static class ItemAdapter extends BaseQuickAdapter<TouPiaoResponse.VoteItemInfo, BaseViewHolder> {

        private ItemAdapter(int layoutResId, @Nullable List<TouPiaoResponse.VoteItemInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TouPiaoResponse.VoteItemInfo item) {
            helper.setText(R.id.title, item.title);
            // The date text is cleared when start_time is absent.
            if (item.start_time != null) {
                helper.setText(R.id.date, item.start_time);
            } else {
                helper.setText(R.id.date, "");
            }
            ImageView imageView = helper.getView(R.id.show_vote_iv);
            GlideUtils.load(imageView, item.image_url);
        }
    }
}
