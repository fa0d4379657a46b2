/*
 * Shows one user's collected read-voice entries for a single book and handles taps, deletion and
 * jumps to user home pages. The presenter built in initView loads the list and drives the screen
 * back through the view interface. It switches the loading, content and error states, hands over a
 * ready adapter through setAdapter, and asks for navigation through startFragment. Row actions
 * arrive as EventBus events carrying a list position, which the fragment forwards to the presenter
 * together with the user id, so the presenter owns the data those positions refer to. Bus
 * registration and the presenter's lifetime both follow the view, from initView to onDestroyView.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.ui.fragment.PersonalHomePageFragment;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceCollectDetailFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceActivityDetailView;
import com.valviria.zdbooklibrary.ui.event.DeleteReadVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceCollectDetailHeaderEvent;
import com.valviria.zdbooklibrary.ui.event.MyReadVoiceDetailEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyReadVoiceCollectDetailFragment extends StateLayoutBaseFragment implements VoiceActivityDetailView {
    private RecyclerView recyclerView;
    private int userId;
    /**
     * Read from the arguments as a long and passed with userId to every list load.
     */
    private long bookId;
    /**
     * Used as the toolbar title; it stays null when the fragment has no arguments.
     */
    private String bookName;
    private MyReadVoiceCollectDetailFragmentPresenter presenter;


    /**
     * Stores the three values under the same keys that onCreate reads back.
     */
    public static MyReadVoiceCollectDetailFragment newInstance(int userId, long bookId, String bookName) {
        MyReadVoiceCollectDetailFragment fragment = new MyReadVoiceCollectDetailFragment();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId", bookId);
        args.putString("bookName", bookName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
            bookId = bundle.getLong("bookId");
            bookName = bundle.getString("bookName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_read_voice_collecet_detail, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter is assigned only in initView, so this relies on onCreateView having run for
        // this view.
        presenter.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        EventBus.getDefault().register(this);
        initStateLayoutAndToolbar(rootView, bookName);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A new presenter is built for each view, and the list request is sent at once, so loading
        // begins as soon as the view exists.
        presenter = new MyReadVoiceCollectDetailFragmentPresenter(_mActivity, this);
        presenter.getMyReadVoiceCollectDetailList(userId, bookId);
    }

    private void initToolbar(View rootView, String title) {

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

    @Override
    public void setAdapter(MultiTypeAdapter multiTypeAdapter) {
        // The layout manager and adapter are set together whenever the presenter supplies an
        // adapter; a span count of 1 gives a single column, and the list stays empty until this
        // runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void startFragment(final SupportFragment fragment) {
        start(fragment);
    }


    @Override
    public void showProgressDialog(String message) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void hasData(boolean hasData) {

    }

    @Override
    public void TryToLoadContentImplement() {
        // Retry from the error view repeats the same user and book load as the first request.
        presenter.getMyReadVoiceCollectDetailList(userId, bookId);
    }

    @Subscribe
    public void myReadVoiceDetailEvent(MyReadVoiceDetailEvent myReadVoiceDetailEvent) {
        // Only the position is forwarded; the presenter resolves it against its own list.
        presenter.clickMyReadVoiceDetail(userId, myReadVoiceDetailEvent.position);
    }

    @Subscribe
    public void cancelReadVoiceEvent(final DeleteReadVoiceEvent deleteReadVoiceEvent) {
        // Connectivity is checked before the confirm dialog, so when offline the user only sees
        // the error toast and nothing is asked or sent.
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            new AlertDialog.Builder(_mActivity).setMessage("确定删除这一条吗？").setNegativeButton("否",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("是",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The removal request is sent only from the positive button, after the
                            // dialog is dismissed; the negative button just closes the dialog.
                            presenter.cancelMyReadVoiceCollect(userId, deleteReadVoiceEvent.position);
                        }
                    })
                    .create().show();
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }

    @Subscribe
    public void clickUserHeader(MyReadVoiceCollectDetailHeaderEvent myReadVoiceCollectDetailHeaderEvent) {
        // The presenter finds the user behind the tapped row; the trailing 0 is passed unchanged.
        presenter.clickMyReadVoiceUserHeader(userId, myReadVoiceCollectDetailHeaderEvent.position, 0);
    }

    /**
     * EventBus chooses between the two clickUserHeader methods by their event type, so the shared
     * name does not clash.
     */
    @Subscribe
    public void clickUserHeader(EnterUserHomePageEvent enterUserHomePageEvent) {
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            // The pre-increment writes back into the event, so the page index passed on is one
            // higher than the one received; for example, an event holding 1 opens the page with 2
            // and afterwards holds 2 itself.
            start(PersonalHomePageFragment.newInstance(userId,enterUserHomePageEvent.userId, ++enterUserHomePageEvent.fragmentPageIndex));
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }
}
