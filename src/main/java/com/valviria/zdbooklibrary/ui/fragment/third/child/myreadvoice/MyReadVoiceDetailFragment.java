/*
 * Shows the detail page for one recorded reading, chosen by position from a list passed in the
 * fragment arguments, and lets the user play it, comment on it, share it and report it. The
 * fragment is the passive view for MyReadVoiceDetailFragmentPresenter: it forwards clicks and
 * EventBus events to the presenter, and the presenter calls back through the VoiceDetailView
 * methods to switch states, set the adapter and show dialogs. Detail pages can stack on top of
 * each other, so most subscribers compare the event's fragmentPageIndex with this instance's own
 * and ignore any mismatch. The call order matters: onCreate reads the arguments, onCreateView
 * registers on the bus and builds the presenter, and onDestroyView releases the presenter and
 * unregisters.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviria.booklibrarymvp.event.EnterUserHomePageEvent;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.booklibrarymvp.ui.base.StateLayoutBaseFragment;
import com.valviria.booklibrarymvp.ui.fragment.PersonalHomePageFragment;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.DialogUtil;
import com.valviria.booklibrarymvp.utils.ShareUtil;
import com.valviria.booklibrarymvp.utils.ToastUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.MyReadVoiceDetailFragmentPresenter;
import com.valviria.zdbooklibrary.mvp.view.VoiceDetailView;
import com.valviria.zdbooklibrary.ui.event.ClickCollectVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.ClickLikeVoiceEvent;
import com.valviria.zdbooklibrary.ui.event.ClickUserHeaderEvent;
import com.valviria.zdbooklibrary.ui.event.PersonalHomePageVoiceMoreEvent;
import com.valviria.zdbooklibrary.ui.event.StartVoiceDetailFragmentEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentLikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceCommentUnlikeEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceComplainEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentDeleteEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentRefreshEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplyEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCommentReplySubmitEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailCurrentPlayEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailMoreCommentEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailNextPlayEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailPagePlayItemEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailPreviousPlayEvent;
import com.valviria.zdbooklibrary.ui.event.VoiceDetailWriteCommentEvent;
import com.valviria.zdbooklibrary.ui.fragment.third.child.MyPersonalHomePageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.geometerplus.android.fbreader.valviria.util.Util;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我读 录音详情页
 */
public class MyReadVoiceDetailFragment extends StateLayoutBaseFragment implements VoiceDetailView {

    /**
     * Single-column list whose adapter comes from the presenter through setAdapter.
     */
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private RelativeLayout writeCommentRL;
    private RelativeLayout writeCommentRLContainer;

    /**
     * Both popups are dismissed and set to null by their hide methods, so a non-null value means
     * one may still be showing.
     */
    private PopupWindow replyCommentPopupWindow;
    private PopupWindow reportPopupWindow;

    private ArrayList<String> soundPaths;
    private boolean showEmoji = false;

    /**
     * Created in initView and set to null in onDestroyView, so event handlers that call it rely on
     * the view being alive.
     */
    private MyReadVoiceDetailFragmentPresenter presenter;

    /**
     * userId is passed as the acting user to every presenter and complaint call; position indexes
     * myReadVoices to pick the voice shown on this page.
     */
    private int userId, position;
    /**
     * Depth of this page in the stack of detail-style fragments; each navigation handler passes
     * the next page this value plus one, so events tagged with a different depth are ignored here.
     */
    private int fragmentPageIndex = 0;//记录fragment

    /**
     * Whole list of voices from the caller, kept so the presenter can move to the previous or next
     * item without reloading.
     */
    List<MyReadVoiceList.MyReadVoice> myReadVoices;

    /**
     * The bundle must use the keys read in onCreate; any missing int key reads as 0 and a missing
     * list reads as null.
     */
    public static MyReadVoiceDetailFragment newInstance(Bundle bundle) {
        MyReadVoiceDetailFragment fragment = new MyReadVoiceDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For example, newInstance(7, 2, list, 1) builds a page showing list.get(2) for user 7 at
     * stack depth 1.
     */
    public static MyReadVoiceDetailFragment newInstance(int userId, int position, List<MyReadVoiceList.MyReadVoice> myReadVoiceList, int fragmentPageIndex) {
        MyReadVoiceDetailFragment fragment = new MyReadVoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("position", position);
        bundle.putInt("fragmentPageIndex", fragmentPageIndex);
        // The cast throws ClassCastException unless the runtime list type is Serializable.
        bundle.putSerializable("myReadVoices", (Serializable) myReadVoiceList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**************************** Life CycleStart **********************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied into fields here, before onCreateView, because initView needs them
        // to build the presenter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("userId");
            position = bundle.getInt("position");
            fragmentPageIndex = bundle.getInt("fragmentPageIndex");
            Log.d("serial", "MyReadVoiceDetailFragment: before read myReadVoices list data ");
            // Unchecked cast; it gives null when the key is absent, which initView tolerates by
            // skipping the detail request.
            myReadVoices = (List<MyReadVoiceList.MyReadVoice>) bundle.getSerializable("myReadVoices");
            Log.d("serial", "MyReadVoiceDetailFragment myReadVoices:" + myReadVoices + " position:" + position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the view is returned, because the presenter it creates can
        // immediately call back into recyclerView and the state layout.
        View view = inflater.inflate(R.layout.fragment_my_read_voice_detail, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released before unregistering; once it is null, any handler that calls
        // it would throw, so unregistering in the same method keeps events from reaching it.
        if (presenter != null) {
            presenter.onDestroyView();
            presenter = null;
        }
        // Pairs with the register call in initView; EventBus throws if the same subscriber is
        // registered twice, so each view creation must end with this call.
        EventBus.getDefault().unregister(this);
    }

    /**************************** Life CycleEnd ************************************************/


    private void initView(View view) {
        // Registering here, and not in onCreate, ties subscriptions to the view's lifetime to
        // match the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initShareToolbar(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        writeCommentRL = (RelativeLayout) view.findViewById(R.id.write_comment_rl);
        writeCommentRLContainer = (RelativeLayout) view.findViewById(R.id.write_comment_rl_container);

        Log.d("vdebug", "myReadVoices:" + myReadVoices);
        // The presenter receives the same list, start position and page depth, so its playback
        // navigation works on the data this page was opened with.
        presenter = new MyReadVoiceDetailFragmentPresenter(_mActivity, this,
                myReadVoices, position, fragmentPageIndex, false);
        Log.d("debug", "MyReadVoiceDetailFragment initView presenter:" + presenter
                + " fragmentPageIndex:" + fragmentPageIndex);

        // The bounds check stops an empty list, a null list or a stale position from throwing; in
        // that case no detail request is sent and the page stays in its initial state.
        if (myReadVoices != null && position >= 0 && position < myReadVoices.size()) {
            presenter.getVoiceDetail(userId, myReadVoices.get(position).productId);
        }

        // The bottom bar does not open an input itself; the presenter decides how a new comment is
        // written.
        writeCommentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.writeCommentByBottom();
            }
        });
    }


    private void initToolbar(View view, String title) {
    }

    /**
     * The toolbar title and the state layout are set up together by the base class, which also
     * provides mToolbar and stateLayout for later use.
     */
    private void initShareToolbar(View view) {
        initStateLayoutAndToolbar(view, "朗读详情");
        mToolbar.inflateMenu(R.menu.menu_icon_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (R.id.action_share == id) {
                    //分享
                    int libId = (int) BLUtils.getLongValue(getActivity(), "library_id", 0L);
                    // Sharing always uses the voice at the page's original position, even if
                    // playback has moved on to another item.
                    ShareUtil.showShareVoiceDialog(getActivity(), libId, userId, myReadVoices.get(position).productId);
                }

                // Returning true marks every menu click as handled, whether or not it was the
                // share action.
                return true;
            }
        });
    }

    /**************************** VoiceDetailView Start ***************************/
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
        // The comment bar is hidden on error so the user cannot comment on a voice that failed to
        // load.
        stateLayout.showErrorView();
        writeCommentRLContainer.setVisibility(View.GONE);
    }

    @Override
    public void enterCacheView() {
        // Cached content is shown without the comment bar, so writing comments is only possible
        // with live data.
        writeCommentRLContainer.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog(String msg) {
        // An existing dialog is reused and only its message changes; it is not cancelable, so the
        // back key cannot close it while work is in progress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(_mActivity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Nulling the dialog after dismissing means the next showProgressDialog builds a new one
        // instead of reusing a dismissed instance.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void TryToLoadContentImplement() {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A GridLayoutManager with a span count of 1 lays items out in a single vertical column,
        // like a plain list.
        final GridLayoutManager layoutManager = new GridLayoutManager(_mActivity, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void startFragment(SupportFragment fragment) {
        // Pushes the fragment onto the Fragmentation back stack on top of this page.
        start(fragment);
    }

    @Override
    public void showReplyVoiceCommentView(int position, long replyId) {
        // Replies are written in a separate dialog fragment that receives the comment's position
        // and the id being replied to.
        start(VoiceDetailCommentReplyDialogFragment.newInstance(position, replyId));
    }

    @Override
    public void hideReplyVoiceCommentView() {
        if (replyCommentPopupWindow != null) {
            replyCommentPopupWindow.dismiss();
            replyCommentPopupWindow = null;
        }
    }

    /**************************** VoiceDetailView End ******************************************/


    /**************************** Event Start **************************************************/

    @Subscribe(priority = 3)
    public void clickMoreVoice(PersonalHomePageVoiceMoreEvent event) {
        // Like the other priority-3 handlers, this runs before default-priority subscribers, so
        // the page whose depth matches can claim the event first.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        // Playback is paused before navigating so audio from this page does not keep playing under
        // the new one.
        presenter.pauseMyReadVoice();

        // ++ both raises the index on the event object and passes the result, so a page at depth 2
        // opens the recommend list at depth 3.
        start(MyReadVoiceRecommendFragment.newInstance(event.userId, event.userName + "的声音", "个声音", ++event.fragmentPageIndex, event.HisId, 1));
        // Cancelling delivery stops lower-priority subscribers, such as the page underneath, from
        // also reacting to the same click.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    @Subscribe(priority = 3)
    public void clickVoiceDetail(StartVoiceDetailFragmentEvent event) {
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.pauseMyReadVoice();

        // The new detail page keeps this page's userId but takes its list and position from the
        // event, so the same class can stack to any depth.
        start(MyReadVoiceDetailFragment.newInstance(userId, event.position, event.myReadVoiceList, ++event.fragmentPageIndex));  //跳转	页面
        EventBus.getDefault().cancelEventDelivery(event);  //停止事件传递
    }

    @Subscribe(priority = 3)
    public void clickUserHeader(ClickUserHeaderEvent event) {
        // A page at depth 1 only handles header clicks tagged 1; the profile page it opens gets
        // depth 2.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.pauseMyReadVoice();

        //跳转到个人中心
        start(MyPersonalHomePageFragment.newInstance(userId, event.userId, ++event.fragmentPageIndex));
        EventBus.getDefault().cancelEventDelivery(event);
    }


    @Subscribe
    public void clickUserHeaderNew(EnterUserHomePageEvent event) {
        // This handler has default priority, unlike the similar ClickUserHeaderEvent handler, so
        // it competes with other default-priority subscribers when cancelling delivery.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.pauseMyReadVoice();

        //跳转到个人中心
        start(PersonalHomePageFragment.newInstance(userId, event.userId, ++event.fragmentPageIndex));
        EventBus.getDefault().cancelEventDelivery(event);

    }

    @Subscribe
    public void clickPlayPrevious(VoiceDetailPreviousPlayEvent event) {
        Log.d("debug", "MyReadVoiceDetailFragment clickPlayPrevious"
                + " event.fragmentPageIndex:" + event.fragmentPageIndex
                + " fragmentPageIndex:" + fragmentPageIndex);
        // The page index is checked and then passed on to the presenter, so playback commands only
        // affect the page that sent them.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.playPrevious(fragmentPageIndex);
    }

    @Subscribe
    public void clickPlayCurrent(VoiceDetailCurrentPlayEvent event) {
        Log.d("debug", "MyReadVoiceDetailFragment clickPlayCurrent"
                + " event fragmentPageIndex:" + event.fragmentPageIndex
                + " fragmentPageIndex:" + fragmentPageIndex);
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.playCurrent(fragmentPageIndex);
    }

    @Subscribe
    public void clickPlayNext(VoiceDetailNextPlayEvent event) {
        // Only the page at the matching depth moves to the next voice; other stacked detail pages
        // ignore the event.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.playNext(fragmentPageIndex);
    }

    @Subscribe
    public void clickMoreComment(VoiceDetailMoreCommentEvent event) {
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        // The comment list is opened for the product id carried by the event, not for the page's
        // original position.
        startFragment(VoiceCommentListFragment.newInstance(userId, event.productId));
    }

    @Subscribe
    public void onRefreshComment(VoiceDetailCommentRefreshEvent event) {
        // There is no depth check, so every registered detail page reloads comments for the
        // event's product id.
        presenter.getVoiceComment(userId, event.productId);
    }

    @Subscribe
    public void clickDeleteComment(VoiceDetailCommentDeleteEvent event) {
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        // Deletion waits for the positive button; both buttons dismiss the dialog first.
        new AlertDialog.Builder(_mActivity)
                .setMessage("确定删除这一条吗？")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The comment is found by its position in the presenter's data, so that
                        // data must not change between the click and the confirmation.
                        presenter.deleteVoiceComment(userId, event.position);
                    }
                })
                .create()
                .show();
    }

    @Subscribe
    public void clickReplyComment(VoiceDetailCommentReplyEvent event) {
        // There is no depth check here, so every registered detail page opens a reply dialog for
        // this event.
        showReplyVoiceCommentView(event.childItemPosition, event.replyId);
    }

    @Subscribe
    public void clickSubmitCommentReply(VoiceDetailCommentReplySubmitEvent event) {
        // The presenter receives the comment position, the text and the replyId, and it builds the
        // request itself.
        presenter.submitVoiceCommentReply(userId, event.childItemPosition, event.content, event.replyId);
    }

    @Subscribe
    public void clickWriteComment(VoiceDetailWriteCommentEvent event) {

    }

    @Subscribe
    public void clickCollectVoice(ClickCollectVoiceEvent event) {
        // Connectivity is checked before the presenter is called; when offline only a toast
        // appears and the collect state is not touched.
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            presenter.clickCollectVoice(userId, event.productId, event.hasCollect);
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }

    @Subscribe
    public void clickLikeVoice(ClickLikeVoiceEvent event) {
        // Same offline guard as collecting: without a connection the like state sent in
        // event.hasLiked is never submitted.
        if (AppInfoUtil.isThereInternetConnection(getActivity())) {
            presenter.clickLikeVoice(userId, event.productId, event.hasLiked);
        } else {
            ToastUtil.showToast(R.string.error);
        }
    }

    @Subscribe
    public void clickLikeComment(VoiceCommentLikeEvent event) {
        // Like and unlike act on a comment by its position in the list, with no network check and
        // no page-depth filter.
        presenter.clickLikeComment(event.childItemPosition);
    }

    @Subscribe
    public void clickUnLikeComent(VoiceCommentUnlikeEvent event) {
        presenter.clickUnlikeComment(event.childItemPosition);
    }

    /**
     * Dismisses and clears the report popup if one is held; calling it again does nothing.
     */
    public void hideReportPopupWindow() {
        if (reportPopupWindow != null) {
            reportPopupWindow.dismiss();
            reportPopupWindow = null;
        }
    }

    @Subscribe
    public void voiceDetailPagePlayItemEvent(VoiceDetailPagePlayItemEvent event) {
        // The position refers to the presenter's audio list, which is the same list this page was
        // opened with.
        if (event.fragmentPageIndex != fragmentPageIndex) {
            return;
        }
        presenter.playAudioList(event.position);
    }

    /**
     * Shows an action popup above a tapped reply, offering copy, reply, and either delete for the
     * user's own reply or report for anyone else's.
     */
    @Subscribe
    public void showPopupWindow(org.geometerplus.android.fbreader.valviria.ui.event.ReplyOnClickEvent replyOnClickEvent) {
        final long replyId = replyOnClickEvent.replyId;
        final String replyContent = replyOnClickEvent.replyContent;
        long thoughtId = replyOnClickEvent.thoughtId;
        String sendName = replyOnClickEvent.sendName;
        int sendId = replyOnClickEvent.sendId;
        final int parentPosition = replyOnClickEvent.parentPosition;
        final int position = replyOnClickEvent.position;
        View v = replyOnClickEvent.view;
        View view = LayoutInflater.from(_mActivity).inflate(org.geometerplus.zlibrary.ui.android.R.layout.book_thought_reply_popup, null);
        final LinearLayout copyLl = (LinearLayout) view.findViewById(org.geometerplus.zlibrary.ui.android.R.id.copy_ll);
        LinearLayout replyLl = (LinearLayout) view.findViewById(org.geometerplus.zlibrary.ui.android.R.id.reply_ll);
        LinearLayout report_ll = (LinearLayout) view.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_ll);
        ImageView reportIv = (ImageView) view.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_iv);
        TextView reportTv = (TextView) view.findViewById(org.geometerplus.zlibrary.ui.android.R.id.report_tv);
        LinearLayout deleteLl = (LinearLayout) view.findViewById(R.id.delete_ll);
        Log.d("check", "sendId:" + sendId + "  userId:" + userId);
        // The delete option is shown only when the reply's sender id equals the acting userId;
        // otherwise only report is offered.
        if (sendId == userId) {
            deleteLl.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.GONE);
        } else {
            deleteLl.setVisibility(View.GONE);
            report_ll.setVisibility(View.VISIBLE);
        }
        // A fixed 600 by 180 pixel popup; it is focusable, so it takes input focus from the window
        // underneath while it is showing.
        final PopupWindow popupWindow = new PopupWindow(view, 600, 180, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(org.geometerplus.zlibrary.ui.android.R.drawable.bg_01));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With NO_GRAVITY the coordinates are absolute screen positions; for an anchor at y 900
        // the popup's top lands at 720, right above the anchor.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        copyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The raw reply text is copied to the system clipboard through the clipboard
                // service.
                ClipboardManager cmb = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(replyContent);
                ToastUtil.showToast("复制成功");
            }
        });
        replyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The reply is aimed at the parent comment's position, while replyId names the
                // specific reply being answered.
                showReplyVoiceCommentView(parentPosition, replyId);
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
                        })
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Both the parent comment position and the reply's position inside
                                // it are needed to find the nested reply in the presenter's data.
                                presenter.deleteVoiceCommentReply(userId, parentPosition, position);
                            }
                        })
                        .create()
                        .show();
            }
        });

        report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Each callback sends a complaint for this reply with the fixed object type 6 and
                // its own reason code from 1 to 5; CancelClicked sends nothing.
                DialogUtil.ComplainPopupListener popuplistener = new DialogUtil.ComplainPopupListener() {

                    @Override
                    public void SheQingClicked() {
                        Util.complainObjectSimple(userId, replyId, 6, 1, "已举报");
                    }

                    @Override
                    public void QiZhaClicked() {
                        Util.complainObjectSimple(userId, replyId, 6, 2, "已举报");
                    }

                    @Override
                    public void ADClicked() {
                        Util.complainObjectSimple(userId, replyId, 6, 3, "已举报");
                    }

                    @Override
                    public void FDClicked() {
                        Util.complainObjectSimple(userId, replyId, 6, 4, "已举报");
                    }

                    @Override
                    public void OtherClicked() {
                        Util.complainObjectSimple(userId, replyId, 6, 5, "已举报");
                    }

                    @Override
                    public void CancelClicked() {
                    }
                };
                DialogUtil.makeComplainPopupWindow(getActivity(), popuplistener);
            }
        });
        // Cancelling delivery here keeps any lower-priority subscriber from opening a second popup
        // for the same tap.
        EventBus.getDefault().cancelEventDelivery(replyOnClickEvent);
    }

    /**
     * Builds the same complaint chooser as the reply popup, but takes the object id and type from
     * the event, so any kind of object can be reported.
     */
    @Subscribe
    public void VoiceComplainEvent(VoiceComplainEvent event) {
        final long objectId = event.objectId;
        final int objectType = event.objectType;
        // Reason codes 1 to 5 match the listener callbacks in order; all of them pass the acting
        // userId and the same confirmation text.
        DialogUtil.ComplainPopupListener popuplistener = new DialogUtil.ComplainPopupListener() {

            @Override
            public void SheQingClicked() {
                Util.complainObjectSimple(userId, objectId, objectType, 1, "已举报");
            }

            @Override
            public void QiZhaClicked() {
                Util.complainObjectSimple(userId, objectId, objectType, 2, "已举报");
            }

            @Override
            public void ADClicked() {
                Util.complainObjectSimple(userId, objectId, objectType, 3, "已举报");
            }

            @Override
            public void FDClicked() {
                Util.complainObjectSimple(userId, objectId, objectType, 4, "已举报");
            }

            @Override
            public void OtherClicked() {
                Util.complainObjectSimple(userId, objectId, objectType, 5, "已举报");
            }

            @Override
            public void CancelClicked() {
            }
        };
        // The popup is built from getActivity(), so it needs the fragment to still be attached
        // when the event arrives.
        DialogUtil.makeComplainPopupWindow(getActivity(), popuplistener);
    }
    /**************************** Event End ****************************************************/

}
