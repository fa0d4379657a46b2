/*
 * Shows the list of voice comments for the user and product passed in as arguments, and acts as
 * the VoiceDetailView for MyReadVoiceDetailFragmentPresenter, which does the loading, deleting,
 * liking and reply submitting. The fragment registers on the default EventBus when its view is
 * built and unregisters in onDestroyView, so item events are handled only while the view exists.
 * Most subscribers run at priority 4 and cancel delivery, so lower-priority subscribers to the
 * same events never see them. A reply is written in VoiceDetailCommentReplyDialogFragment, whose
 * submit event comes back here and is forwarded to the presenter together with userId.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.myreadvoice;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.reader.utils.ReaderDialogUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceDetailFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceDetailView;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentLikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentUnlikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentDeleteEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentRefreshEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplyEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplySubmitEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailWriteCommentEvent;

import me.yokeyword.fragmentation.SupportFragment;

import org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceCommentListFragment extends StateLayoutBaseFragment implements VoiceDetailView {

    /**
     * Read from the arguments in onCreate. Besides being sent to the presenter, userId is compared
     * with a reply's sender to choose between delete and report.
     */
    private int userId;
    private long productId;
    /**
     * Passed to the presenter's constructor and stays 0 in this class.
     */
    private int fragmentPageIndex = 0;

    private RecyclerView recyclerView;
    private RelativeLayout writeCommentRL;

    private ProgressDialog progressDialog;
    private PopupWindow replyCommentPopupWindow;
    private PopupWindow reportPopupWindow;

    private MyReadVoiceDetailFragmentPresenter presenter;

    /**
     * The ids go into the arguments Bundle rather than fields, so Android restores them when it
     * recreates the fragment.
     */
    public static VoiceCommentListFragment newInstance(int userId, long productId) {
        VoiceCommentListFragment fragment = new VoiceCommentListFragment();
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        args.putLong("productId",productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments both ids stay 0, and the first load still runs with those zeros.
        if (args != null) {
            userId = args.getInt("userId");
            productId = args.getLong("productId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_comment_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. EventBus throws if an object registers twice,
        // so a new view without this unregister would fail.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view){
        // Runs once per onCreateView, and each run is matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        initStateLayoutAndToolbar(view,"全部评论");

        recyclerView = view.findViewById(R.id.recyclerView);

        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        writeCommentRL = view.findViewById(R.id.write_comment_rl);

        // Created before the first load and before the click listener below, because both use it.
        presenter = new MyReadVoiceDetailFragmentPresenter(_mActivity,this,null,0,fragmentPageIndex,true);

        // The list appears only once the presenter hands over an adapter through setAdapter.
        presenter.getVoiceComment(userId,productId);

        writeCommentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.writeCommentByBottom();
            }
        });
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
    public void showProgressDialog(String message) {
        // Built lazily and made non-cancelable, so the user can't dismiss it while an operation is
        // running. hideProgressDialog drops the instance, so the next call builds a fresh dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A span count of 1 makes the grid a plain single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void TryToLoadContentImplement() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void enterCacheView() {

    }

    @Override
    public void showReplyVoiceCommentView(int childItemPosition, long replyId) {
        start(VoiceDetailCommentReplyDialogFragment.newInstance(childItemPosition,replyId));
    }

    @Override
    public void hideReplyVoiceCommentView() {
        if (replyCommentPopupWindow != null){
            replyCommentPopupWindow.dismiss();
            replyCommentPopupWindow = null;
        }
    }

    /**
     * Goes by the item position, while the report action in showPopupWindow goes by replyId.
     */
    public void showReportPopupWindow(int position) {
        presenter.showComplainDialog(_mActivity,userId,position,1);
    }

    private void initToolbar(View view, String title) {

    }

    /**
     * Consumes the write-comment event. Priority 4 runs ahead of default-priority subscribers, and
     * cancelling stops them, so the event has no other effect while this fragment is registered.
     */
    @Subscribe(priority = 4)
    public void clickWriteComment(VoiceDetailWriteCommentEvent event){

        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Reloads using the event's productId, not the field, so the sender decides which product is
     * refreshed.
     */
    @Subscribe
    public void onRefreshComment(VoiceDetailCommentRefreshEvent event){
        presenter.getVoiceComment(userId,event.productId);
    }

    /**
     * Deletion happens only when the positive button is pressed. The event is cancelled straight
     * away, before the user answers.
     */
    @Subscribe(priority = 4)
    public void clickDeleteComment(VoiceDetailCommentDeleteEvent event){
        new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除这一条吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.deleteVoiceComment(userId,event.position);
            }
        }).create().show();
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 4)
    public void clickReplyComment(VoiceDetailCommentReplyEvent event){
        // The event carries the child position and reply id that the editor will later send back
        // in its submit event.
        showReplyVoiceCommentView(event.childItemPosition,event.replyId);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 4)
    public void clickSubmitCommentReply(VoiceDetailCommentReplySubmitEvent event){
        // The content was already checked in the editor (not empty, at most 200 chars). The
        // presenter adds userId.
        presenter.submitVoiceCommentReply(userId,event.childItemPosition,event.content,event.replyId);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 4)
    public void clickLikeComment(VoiceCommentLikeEvent event){
        presenter.clickLikeComment(event.childItemPosition);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 4)
    public void clickUnLikeComent(VoiceCommentUnlikeEvent event){
        presenter.clickUnlikeComment(event.childItemPosition);
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Builds a popup over the tapped reply with copy, reply, and either delete (own reply) or
     * report (anyone else's).
     */
    @Subscribe(priority = 4)
    public void showPopupWindow(ReplyOnClickEvent event) {
        long replyId = event.replyId;
        String replyContent = event.replyContent;
        long thoughtId = event.thoughtId;
        String sendName = event.sendName;
        int sendId = event.sendId;
        int parentPosition = event.parentPosition;
        int position = event.position;

        View view = event.view;

        View contentView = LayoutInflater.from(_mActivity).inflate(org.geometerplus.zlibrary.ui.android.R.layout.book_thought_reply_popup,null);

        LinearLayout copyLl = contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.copy_ll);
        LinearLayout replyLl = contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.reply_ll);
        LinearLayout reportLl = contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_ll);
        ImageView   reportIv = contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_iv);
        TextView     reportTv = contentView.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_tv);
        LinearLayout deleteLl = contentView.findViewById(R.id.delete_ll);

        // own replies can be deleted, others can be reported
        if (sendId == userId){
            deleteLl.setVisibility(View.VISIBLE);
            reportLl.setVisibility(View.GONE);
        } else {
            deleteLl.setVisibility(View.GONE);
            reportLl.setVisibility(View.VISIBLE);
        }

        // The size is fixed in pixels (600 by 180), so it does not scale with screen density. The
        // final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,600,180,true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(org.geometerplus.zlibrary.ui.android.R.drawable.bg_01));

        int arr[] = new int[2];
        view.getLocationOnScreen(arr);

        // Places the popup just above the anchor, aligned with its left edge. For example, a view
        // whose top is at y=900 gives y=900-180=720. A view near the top of the screen gives a
        // negative y.
        int y = arr[1] - popupWindow.getHeight();
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, arr[0] , y);

        copyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw reply text, as the event delivered it.
                cmb.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });
        replyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Replying to a reply uses the parent comment's position with this reply's id, so
                // it opens the same editor as a direct reply.
                showReplyVoiceCommentView(parentPosition,replyId);
            }
        });
        deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                new AlertDialog.Builder(_mActivity)
                        .setMessage("确认删除吗？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Identifies the reply by its parent comment position and its own position
                        // in that comment.
                        presenter.deleteVoiceCommentReply(userId,parentPosition,position);
                    }
                }).create().show();
            }
        });
        reportLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Reports by replyId. The 3 and the message text are passed through as they stand.
                ReaderDialogUtil.makeComplainPopupWindow(_mActivity, userId,replyId,3, "已举报");
            }
        });

        // Cancelled synchronously, even though the popup's actions run later on user clicks.
        EventBus.getDefault().cancelEventDelivery(event);
    }
}
