/*
 * Shows a paged list of comments for one target whose id arrives in the "code" intent extra, and
 * lets the user post a new comment from a popup at the bottom of the screen. getCommentData posts
 * the current page to the comment query endpoint. Its callback clears the shared commentList on a
 * successful first-page reply, steps page back on "I0005", on any other code or on network
 * failure, and passes the "list" array to initListData, which appends the items and redraws
 * through refreshUi. Pull-to-refresh and load-more change page after a one-second delay and then
 * call getCommentData again. A successful post closes the popup and calls onRefresh, so the list
 * reloads from page 1.
 */
package com.sh.tlzgh.activity.index;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.NewsCommentAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.model.CommentItem;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻评论
 *
 */

@ContentView(R.layout.activity_comment_news)
public class NewsCommentActivity extends BaseActivity implements
        XRecyclerView.LoadingListener {
    @ViewInject(R.id.index_comment_listview)
    private XRecyclerView recyclerView;
    /**
     * Created on the first refreshUi call and reused after that, always bound to commentList.
     */
    private NewsCommentAdapter adapter;
    /**
     * Target id read from the intent in onCreate and sent as target_id by both the query and the
     * save request; getStringExtra yields null when the extra is absent.
     */
    private String code = "";
    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;
    @ViewInject(R.id.title_text)
    private TextView titleTv;
    @ViewInject(R.id.comment_rl)
    private RelativeLayout commentRl;

    /**
     * One-based page index sent to the server. onLoadMore moves it forward and onRefresh resets it
     * to 1. The callbacks step it back when a page brings no data, so the next load-more asks for
     * the same page number again.
     */
    private int page = 1;
    /**
     * The one list that both this activity and the adapter work on; items from successive pages
     * pile up here until a page-1 reply clears it.
     */
    private List<CommentItem> commentList = new ArrayList<CommentItem>();
    /**
     * Set again on each showCommentView call; the cancel and send handlers and doComment's success
     * path use whichever popup and field were created last.
     */
    private TextView et_comm;
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the @ViewInject fields and @Event handlers; it must run before initView, which
        // uses the injected views.
        x.view().inject(this);

        code = getIntent().getStringExtra("code");

        initView();
        getCommentData();
    }

    private void initView() {
        titleBackText.setText("返回");
        titleTv.setText("评论");
        CommonUtils.setXRecyclerViewAttribute(this, recyclerView);
        recyclerView.setLoadingListener(this);
    }

    private void getCommentData() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/comment/querylist");
        params.addBodyParameter("target_id", code);
        params.addBodyParameter("page", page + "");
        // Uses the same target_type value as the save request in doComment.
        params.addBodyParameter("target_type", "60");
        params.addBodyParameter("order", "desc");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.optJSONArray("list");

                    Log.i("111", String.valueOf(array));

                    // "I0001" marks success. On page 1 the old items are cleared before the new
                    // ones are appended, so a refresh replaces the list instead of doubling it.
                    // For example, after pages 1 to 3 are loaded, a refresh sets page to 1, the
                    // list is emptied and only the new first page is shown.
                    if ("I0001".equals(obj.optString("return_code"))) {
                        if (page == 1) {
                            commentList.clear();
                        }
                    } else if ("I0005".equals(obj.optString("return_code"))) {
                        if (page > 1) {
                            page = page - 1;
                        }
                        showToast("已加载全部", false);
                    } else {
                        if (page > 1) {
                            page = page - 1;
                        }
                        Log.e("NewsCommentActivity", obj.optString("return_msg"));

                    }

                    // A "list" in the reply is appended whatever the return code was; a reply
                    // without one leaves the list and the view unchanged.
                    if (array != null) {
                        initListData(array);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // Network failure also steps page back; page never goes below 1.
                if (page > 1) {
                    page = page - 1;
                }
                Toast.makeText(NewsCommentActivity.this, "获取评论信息失败,请重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts the JSON array with CommentItem.getCommentListFromJson, appends the result to
     * commentList and redraws.
     */
    private void initListData(JSONArray array) {

        if (array != null) {
            List<CommentItem> items = CommentItem.getCommentListFromJson(array);

            commentList.addAll(items);

            refreshUi();
        } else {
            commentList.clear();
            refreshUi();
        }
    }

    /**
     * On the first call this creates the adapter over commentList and attaches it; later calls
     * pass the same list again and redraw every row.
     */
    private void refreshUi() {
        if (adapter == null) {
            adapter = new NewsCommentAdapter(this, commentList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(commentList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates a new popup each time it is called, wires cancel (close and clear the text) and
     * send (doComment with the current text), then shows it anchored to the bottom of commentRl.
     */
    private void showCommentView() {
        // 一个自定义的布局，作为显示的内容
        View view = getLayoutInflater().inflate(R.layout.book_comment_popupwindow, null);
        et_comm = (EditText) view.findViewById(R.id.et_comm);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                et_comm.setText("");
            }
        });

        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doComment(et_comm.getText().toString());
            }
        });

        // The popup is built as non-focusable and then made focusable, so the EditText inside it
        // can take keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setFocusable(true);
        // Together with the background drawable set below, lets a touch outside the popup close
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        //editText获取焦点
        et_comm.setFocusable(true);
        et_comm.setFocusableInTouchMode(true);
        et_comm.requestFocus();
        LinearLayout ll_book = (LinearLayout) view.findViewById(R.id.ll_commment_area);

        // Semi-transparent black backdrop for the popup.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // Resizes the popup when the soft keyboard opens, so the input row stays visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(commentRl, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rejects empty text on the device before any request is sent. A non-empty post sends the
     * App's uid, the target id and the text, and the progress dialog stays up until either
     * callback runs.
     */
    private void doComment(String content) {
        if (TextUtils.isEmpty(content)) {
            showToast("回复内容不能为空!", Toast.LENGTH_SHORT);
            return;
        }
        mProgressHub.setMsg("提交评论中...");
        mProgressHub.show();

        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/comment/save");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("target_id", code);
        params.addBodyParameter("target_type", "60");
        params.addBodyParameter("content", content);

        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    mProgressHub.dismiss();

                    JSONObject obj = new JSONObject(result);

                    // Only on "I0001" are the popup closed, the text cleared and onRefresh called,
                    // which reloads page 1 after the delay so the new comment appears.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        popupWindow.dismiss();
                        et_comm.setText("");
                        onRefresh();
                        showToast("评论成功!", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                mProgressHub.dismiss();
                showToast("网络异常,请重试!", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 事件响应
     *
     * @param view
     */
    @Event({R.id.title_back_layout, R.id.comment_et})
    private void myClick(View view) {
        // Tapping comment_et opens the popup; the text is typed there, not in the field on the
        // page.
        switch (view.getId()) {
            case R.id.comment_et:
                showCommentView();
                break;
            case R.id.title_back_layout:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Runs on mHandler after one second. page is reset before the fetch, and refreshComplete
        // stops the header indicator as soon as the request has started, without waiting for the
        // reply.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getCommentData();
                recyclerView.refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page is raised before the fetch; the callbacks lower it again when the page
                // turns out to be empty or the request fails.
                page++;
                getCommentData();
                recyclerView.loadMoreComplete();
            }
        }, 1000);
    }
}
