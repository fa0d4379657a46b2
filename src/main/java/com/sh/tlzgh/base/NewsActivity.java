/*
 * Shows a news detail page in an AdvancedWebView, loading the intent's url with the current user
 * id appended, and adds a share popup and like, comment and collect buttons around it. onCreate
 * injects the xUtils views, then initView reads the intent extras, configures the WebView through
 * initSettings, loads the page, records the news code in the click cache and asks the server which
 * controls to show through queryZanCommentCount. zanCollect posts a like or collect toggle and
 * updates the tapped icon and its count in place. It sets isCancelCollect when a collection is
 * removed, so the back key can report RESULT_OK. A static reference lets other code reach the live
 * page through getInstance and loadUrl until onDestroy clears it.
 */
package com.sh.tlzgh.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.index.NewsCommentActivity;
import com.sh.tlzgh.model.CommentCollectPublicModel;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.utils.IOAuthCallBack;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.OperatePopupWindow;
import com.sh.tlzgh.view.custom.ProgressHUD;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 打开新闻详情类
 */
@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {
    private static final String TAG = "NewsActivity";

    /**
     * Public and injected from the layout; onDestroy sets it to null, which is why loadUrl checks
     * it before use.
     */
    @ViewInject(R.id.wv_news)
    public AdvancedWebView wv_news;


    private Context mContext;
    /**
     * The launching intent; initView assigns it again, and validateQueryStatus reads the news code
     * from it.
     */
    private Intent bdIntent;

    private String title;

    private ProgressHUD progress;

    @ViewInject(R.id.title_text)
    private TextView headTitle;//顶部标签文字

    @ViewInject(R.id.share_layout)
    private LinearLayout shareLayout;

    private String url;

    // 弹窗
    private OperatePopupWindow pop;

    /**
     * Starts empty but is overwritten by the news_title extra, which can be null; it is passed to
     * the share popup.
     */
    private String newsTitle = "";

    private String imgUrl = "";

    /**
     * Static pointer to the live activity, set in initView and cleared in onDestroy; getInstance
     * returns whatever it holds.
     */
    private static NewsActivity newsAct;

    // 视频播放
    @ViewInject(R.id.fl_video)
    private FrameLayout fl_video;
    /**
     * The full-screen video view handed over by the WebChromeClient; non-null means full-screen
     * playback is showing.
     */
    private View xCustomView;
    /**
     * Kept so onHideCustomView can tell the WebView that the full-screen view was dismissed.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;

    @ViewInject(R.id.head_share_img)
    private ImageView shareImg;

    @ViewInject(R.id.news_bottom_layout)
    private LinearLayout bottomLayout;

    @ViewInject(R.id.news_zan)
    private ImageView imgZan;
    /**
     * Set by zanCollect just before each request so the response updates the button that was
     * tapped; if a second tap comes before the first reply, both replies update the most recent
     * button.
     */
    private ImageView imgZanCollect;//临时存放点赞图标或收藏图标
    @ViewInject(R.id.news_comment)
    private ImageView imgComment;
    @ViewInject(R.id.news_collect)
    private ImageView imgCollect;

    @ViewInject(R.id.news_zan_count)
    private TextView zanCount;
    /**
     * Paired with imgZanCollect; its text is parsed as the current count when a like or collect
     * response arrives.
     */
    private TextView zanCollectCount;
    @ViewInject(R.id.news_collect_count)
    private TextView collectCount;

    @ViewInject(R.id.title_back_text)
    private TextView titleBackText;

    @ViewInject(R.id.title_back_layout)
    private RelativeLayout backRl;

    @ViewInject(R.id.kv_yy_layout)
    private Button yyButtonLayout;

    @ViewInject(R.id.zanLl)
    private LinearLayout zanLl;
    @ViewInject(R.id.plLl)
    private LinearLayout plLl;

    /**
     * News id from the intent extra, null when not supplied; used in every request and in the
     * clickid cache.
     */
    private String code = "";
    /**
     * Set only when a collect is successfully removed and never reset, so the back key reports the
     * change however many later toggles follow.
     */
    private boolean isCancelCollect = false;//是否取消收藏，是则为true,否则为false.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first because initView immediately uses the annotated fields, such as
        // titleBackText and headTitle.
        x.view().inject(this);
        mContext = this;
        bdIntent = getIntent();
        code = bdIntent.getStringExtra("code");
        initView();
    }

    private void initView() {
        titleBackText.setText("返回");

        newsAct = this;
        // Shown in onPageStarted and dismissed when the page progress reaches 100.
        progress = CommonUtils.createProgressDialog(NewsActivity.this, "正在加载..", true);
        // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        bdIntent = getIntent();
        title = getIntent().getStringExtra("title");

        newsTitle = bdIntent.getStringExtra("news_title");
        imgUrl = bdIntent.getStringExtra("img_url");

        // Falls back to a fixed heading when no title extra was passed or it is empty.
        if (TextUtils.isEmpty(title)) {
            headTitle.setText("新闻详情");
        } else {
            headTitle.setText(title);
        }

        initSettings();
        // 页面包含"?"
        if (getIntent().getStringExtra("url").indexOf("?") != -1) {
            url = getIntent().getStringExtra("url") + "&appuid=" + App.getContext().getUid();
        } else {
            url = getIntent().getStringExtra("url") + "?appuid=" + App.getContext().getUid();
        }
        wv_news.loadUrl(url);

        // Downloads are not handled in the WebView; the download url is passed to an ACTION_VIEW
        // intent. If no installed app handles it, startActivity throws ActivityNotFoundException.
        wv_news.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The popup receives the url with appuid already appended, plus the title and image
        // extras.
        pop = new OperatePopupWindow(NewsActivity.this, this, newsTitle, url, imgUrl);

        // 请求接口，获取点赞和评论
        queryZanCommentCount();
        // clickid holds news codes, each followed by a comma. Starting with nothing stored,
        // opening code 12 stores "12,"; opening code 15 next appends it to give "12,15,". A code
        // is appended only when CommonUtils.isClickedId does not report it as present.
        String ids=aCache.getAsString("clickid");

        // 记录已点击过的新闻编号
        if (code!=null) {
            String idd = code + ",";
            if (ids == null) {
                aCache.put("clickid", idd);
            } else if (!CommonUtils.isClickedId(ids, code)) {
                ids += code + ",";
                aCache.put("clickid", ids);
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initSettings() {
        // 初始化WebView的设置项
        WebSettings ws = wv_news.getSettings();
        // Scripts are enabled because the loaded news pages and the local refresh page run in this
        // view.
        ws.setJavaScriptEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");

        //设置支持缩放
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        wv_news.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //显示进度条
                if (!NewsActivity.this.isFinishing() && progress != null) {
                    NewsActivity.this.progress.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 加载本地错误页面
                view.loadUrl("file:///android_asset/refresh/index.html");
            }
        });

        // 处理加载进度和全屏视频播放
        wv_news.setWebChromeClient(new WebChromeClient() {
            //监听网页加载进度，消除动画
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The dialog is dismissed only at exactly 100, so a page that stalls earlier
                // leaves it showing.
                if (newProgress == 100) {
                    progress.dismiss();
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                //进入全屏模式
                NewsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                wv_news.setVisibility(View.INVISIBLE);
                // 如果一个视图已经存在，那么立刻终止
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The video view goes into fl_video, and both it and the callback are stored so
                // onHideCustomView can undo this.
                fl_video.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                fl_video.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                //退出全屏模式
                if (xCustomView == null)
                    return;
                // Undoes onShowCustomView in reverse. It restores portrait and removes the view,
                // then clears the field so a later full-screen request is accepted. Finally it
                // notifies the WebView and shows the page again.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                fl_video.removeView(xCustomView);
                xCustomView = null;
                fl_video.setVisibility(View.GONE);
                xCustomViewCallback.onCustomViewHidden();
                wv_news.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * xUtils routes clicks from these five view ids into this method.
     */
    @Event(value = {R.id.title_back_layout, R.id.head_share_img,
            R.id.news_zan, R.id.news_comment, R.id.news_collect})
    private void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_back_layout:
                finish();
                break;
            case R.id.head_share_img://分享通用弹窗
                // 显示窗口
                pop.showAtLocation(shareLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.news_zan://点赞
                // "0101" is the type sent for the like button, paired with its icon and count
                // view.
                zanCollect(code, "0101", imgZan, zanCount);
                break;
            case R.id.news_comment://评论
                // Opens the comment screen for the same news code.
                intent = new Intent(this, NewsCommentActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                break;
            case R.id.news_collect://收藏
                // "0102" is the type sent for the collect button; a removal here also sets
                // isCancelCollect.
                zanCollect(code, "0102", imgCollect, collectCount);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces the page with an almost empty document, so running page content stops before
        // the WebView is destroyed.
        wv_news.loadData("<a></a>", "text/html", "utf-8");

        // 关闭进度条
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        // Clears the static pointer so getInstance returns null once this page is gone.
        newsAct = null;
        if (wv_news != null) {
            wv_news.destroy();
            wv_news = null;
        }
    }

    /**
     * 返回键控制webview的回退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the WebView has history, back navigates within the page and returns false
            // without calling super, so the activity stays open.
            if (wv_news.canGoBack()) {
                wv_news.goBack();
                return false;
            }
            // On leaving, RESULT_OK tells the caller that a collection was removed. The title back
            // button calls finish directly and does not set this result.
            if (isCancelCollect) {//如果有点收藏取消了，返回结果
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null when no news page is alive.
     */
    public static NewsActivity getInstance() {
        return newsAct;
    }

    /**
     * Lets other code load a url into the current page; it does nothing after onDestroy.
     */
    public void loadUrl(String url) {
        if (wv_news != null)
            wv_news.loadUrl(url);
    }

    //===============================================================================================
    //请求接口，获取点赞和评论
    public void queryZanCommentCount() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Comment/QueryInteractive");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("code", code);
        params.addBodyParameter("target_type", "01");
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        CommentCollectPublicModel cc = CommentCollectPublicModel.getObjectFromJson(obj.toString());
                        // type is a comma-separated list of "name-flag" entries. Entry 0 controls
                        // share, entry 1 like and entry 2 comment; flag "1" shows the control, "0"
                        // hides it, and any other value leaves it as it is. For example,
                        // "a-1,b-0,c-1" shows share, hides the like row and shows the comment row.
                        String[] split = cc.getType().split(",");
                        if ("1".equals(split[0].split("-")[1])) {
                            shareImg.setVisibility(View.VISIBLE);
                        } else if ("0".equals(split[0].split("-")[1])) {
                            shareImg.setVisibility(View.INVISIBLE);
                        }

                        if ("1".equals(split[1].split("-")[1])) {//点赞
                            zanLl.setVisibility(View.VISIBLE);
                        } else if ("0".equals(split[1].split("-")[1])) {
                            zanLl.setVisibility(View.INVISIBLE);
                        }

                        if ("1".equals(split[2].split("-")[1])) {//评论
                            plLl.setVisibility(View.VISIBLE);
                        } else if ("0".equals(split[2].split("-")[1])) {
                            plLl.setVisibility(View.INVISIBLE);
                        }

                        // isLike "1" shows the filled icon and "3" the outline icon. For
                        // collections, "1" and "0" are used instead, and other values leave the
                        // icon unchanged.
                        if ("1".equals(cc.getIsLike())) {
                            imgZan.setImageResource(R.mipmap.already_zan);
                        } else if ("3".equals(cc.getIsLike())) {
                            imgZan.setImageResource(R.mipmap.news_detail_zan);
                        }

                        if ("1".equals(cc.getIsCollection())) {
                            imgCollect.setImageResource(R.mipmap.already_collect);
                        } else if ("0".equals(cc.getIsCollection())) {
                            imgCollect.setImageResource(R.mipmap.news_detail_collect);
                        }

                        // The counts come from the server as text; zanCollect later parses this
                        // text as the current count.
                        zanCount.setText(cc.getPraises());
                        collectCount.setText(cc.getCollections());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, boolean b) {
                // If the query fails, the booking button, the bottom action bar and the share icon
                // are all hidden.
                yyButtonLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                shareImg.setVisibility(View.GONE);
                Log.e(TAG, "查询点赞，评论，收藏数量失败!");
            }
        });
    }
    //请求接口，获取预约状态
    public void validateQueryStatus() {
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Ask/LawQueryDetail");
        // uid is sent only when member info exists, and did only when a registration id exists.
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        params.addBodyParameter("function_code", "03");
        params.addBodyParameter("code", bdIntent.getStringExtra("code"));
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        // optInt returns 0 when audit_status is missing, so such a response is
                        // shown as in review. -1 and 2 restore the primary-colour booking button,
                        // and 2 also shows a toast; 0 and 1 grey the button out.
                        int status = obj.optInt("audit_status");
                        if (status == -1) {//未预约
                            yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.colorTop));
                            yyButtonLayout.setText("预约课程");
                        } else if (status == 0) {//审核中
                            yyButtonLayout.setBackgroundColor(Color.parseColor("#999999"));
                            yyButtonLayout.setText("审核中");
                        } else if (status == 1) {//审核通过
                            yyButtonLayout.setBackgroundColor(Color.parseColor("#999999"));
                            yyButtonLayout.setText("预约成功");
                        } else if (status == 2) {//审核不通过
                            showToast("申请未通过，请重新预约！", Toast.LENGTH_SHORT);
                            yyButtonLayout.setBackgroundColor(getResources().getColor(R.color.colorTop));
                            yyButtonLayout.setText("预约课程");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, boolean b) {
                Log.e(TAG, "查询预约状态失败!------>");
            }

        });
    }

    //点赞，收藏接口=================================================================================
    public void zanCollect(String code, final String type, ImageView img, TextView tv) {
        imgZanCollect = img;
        zanCollectCount = tv;
        mProgressHub.show();
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/Comment/Like");
        params.addBodyParameter("uid", App.app.getUid());
        params.addBodyParameter("code", code);
        params.addBodyParameter("target_type", type);
        WebUtils.doPost(params, new IOAuthCallBack() {
            @Override
            public void getIOAuthCallBack(String s) {
                // The hub is dismissed first so it closes whichever branch follows.
                if (NewsActivity.this.mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    // Reads the count currently displayed before checking the return code. For
                    // example, "5" becomes "6" on I0006 and "4" on I0007.
                    int count = Integer.parseInt(zanCollectCount.getText().toString());

                    // I0006 means the like or collect was added, so the filled icon is shown and
                    // the count goes up by one.
                    if ("I0006".equals(obj.optString("return_code"))) {//点
                        if ("0101".equals(type)) {//点赞
                            imgZanCollect.setImageResource(R.mipmap.already_zan);
                            Toast.makeText(mContext, "点赞成功！", Toast.LENGTH_SHORT).show();
                        } else if ("0102".equals(type)) {//收藏
                            imgZanCollect.setImageResource(R.mipmap.already_collect);
                            Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                        }
                        zanCollectCount.setText("" + (count + 1));
                    } else if ("I0007".equals(obj.optString("return_code"))) {//取消点
                        if ("0101".equals(type)) {//点赞
                            imgZanCollect.setImageResource(R.mipmap.news_detail_zan);
                            Toast.makeText(mContext, "取消点赞成功！", Toast.LENGTH_SHORT).show();
                        } else if ("0102".equals(type)) {//收藏
                            imgZanCollect.setImageResource(R.mipmap.news_detail_collect);
                            isCancelCollect = true;
                            Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT).show();
                        }
                        // When the count is already 0 it stays 0, so the displayed count never
                        // becomes negative.
                        if (count != 0) {
                            zanCollectCount.setText("" + (count - 1));
                        }
                    } else {
                        // Any other return code shows the server's return_msg and leaves the icon
                        // and count unchanged.
                        Toast.makeText(mContext, obj.optString("return_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, boolean b) {
                // A network failure shows a retry toast and only closes the hub; the icon and
                // count stay as they were.
                showToast("网络异常，请重试！", false);
                if (mProgressHub.isShowing()) {
                    mProgressHub.dismiss();
                }
            }
        });
    }

}
