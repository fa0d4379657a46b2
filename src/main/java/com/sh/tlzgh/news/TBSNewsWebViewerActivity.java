/*
 * Shows one web page in a WebView with a title bar, a loading view, an error view and a picture
 * overlay, plus a like/collect/share bar for articles. The two static openers differ only in
 * whether an article id reaches onCreate, and that id decides the bar, the watermark, the
 * statistics event and the like/collect state request. The WebViewClient callbacks drive the
 * loading and error views through the shared mLoadFailed flag, and onBackPressed closes the
 * overlay first, then walks the web history, then leaves. Like and collect post a toggle and then
 * read the state again; the requests live in mDisposables until onDestroy.
 */
package com.sh.tlzgh.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.sh.tlzgh.App;
import com.sh.tlzgh.R;
import com.sh.tlzgh.base.BaseActivity;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.request.PostRequestTemplate;
import com.sh.tlzgh.data.model.response.ZiXunItemFavoriteRaiseInfoResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.WebViewUtils;
import com.sh.tlzgh.utils.WebUtils;
import com.sh.tlzgh.view.OperatePopupWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * The app's web page viewer. {@link #open} shows a news article: with an id the bottom bar offers
 * like, collect and share, and the page carries the member's watermark. {@link #onlyOpenUrl} shows
 * any other page with the title bar only. A long press on a picture in the page shows it enlarged
 * over the page.
 */
public class TBSNewsWebViewerActivity extends BaseActivity {

    /**
     * Keys of the Intent extras. onlyOpenUrl never sets EXTRA_ID or EXTRA_IMG_URL, so onCreate
     * reads them as null in that case.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_IMG_URL = "extra_img_url";

    /**
     * The like_collect values of PostSetLikeOrCollect: the app's codes for a like and a collection.
     * Posting one again takes it back, so the state shown is always read back from GetResourceInfo
     * afterwards.
     */
    private static final String TYPE_LIKE = WebUtils.ZAN_ID;
    private static final String TYPE_COLLECT = WebUtils.COLLECT_ID;

    /**
     * Gets the watermark only on article pages.
     */
    @BindView(R.id.frame_water_mark)
    FrameLayout frame_water_mark;
    /**
     * The like/collect/share bar and its divider, shown only when an article id is present.
     */
    @BindView(R.id.btn_group)
    View mBtnGroup;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.btn_1)
    TextView mBtnRaise;
    @BindView(R.id.btn_2)
    TextView mBtnFavorite;
    @BindView(R.id.btn_3)
    TextView mBtnShare;
    /**
     * The enlarged-picture overlay; while it is visible, back closes it before doing anything
     * else.
     */
    @BindView(R.id.show_code_layout)
    View showCodeView;
    @BindView(R.id.show_qr_code_view)
    RelativeLayout showQrCodeView;
    @BindView(R.id.show_pic_iv)
    ImageView showPicIv;
    @BindView(R.id.new_show_web_view)
    WebView webView;
    @BindView(R.id.show_web_view_error_layout)
    View errorView;
    @BindView(R.id.loading_layout)
    View loadingView;
    /**
     * Shown only once the WebView has history, so one tap leaves the screen without backing
     * through each page.
     */
    @BindView(R.id.close_iv)
    View close_iv;

    /**
     * Copied from the Intent once in onCreate. mUrl is the raw address, before WebViewUtils fills
     * in the template values.
     */
    private String mTitle;
    private String mUrl;
    private String mId;
    private String mImgUrl;

    /** Set when the page fails; the next finished load then keeps the error view. */
    private boolean mLoadFailed = false;
    /** Last state read from GetResourceInfo; null until it arrives. */
    private ZiXunItemFavoriteRaiseInfoResponse.Info mInfo;
    /** Stops a second like/collect request while one is running. */
    private boolean mIsPosting = false;
    /** Like/collect requests of this page; disposed when it is destroyed. */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Opens a news article. A non-empty id turns on like, collect and share for it.
     */
    public static void open(Context context, String title, String url, String id, String imgUrl) {
        // All four extras go in even when id or imgUrl is null; an empty id still gives a plain
        // page.
        Intent intent = new Intent(context, TBSNewsWebViewerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        startFrom(context, intent);
    }

    /**
     * Opens a page that is no article: the title bar and the page, no like/collect/share.
     */
    public static void onlyOpenUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, TBSNewsWebViewerActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        startFrom(context, intent);
    }

    private static void startFrom(Context context, Intent intent) {
        // Callers pass the application context too; outside an activity a new task is needed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs_news_web_viewer);
        // Must follow setContentView, or the bound views are null.
        ButterKnife.bind(this);

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mId = getIntent().getStringExtra(EXTRA_ID);
        mImgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
        // A null title shows as empty here until the page's own title arrives in onReceivedTitle.
        setShowTitle(mTitle == null ? "" : mTitle);

        close_iv.setVisibility(View.GONE);
        showCodeView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        boolean isArticle = !TextUtils.isEmpty(mId);
        mBtnGroup.setVisibility(isArticle ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(isArticle ? View.VISIBLE : View.GONE);
        if (isArticle) {
            WebViewUtils.addWaterMarkView(this, frame_water_mark);
            // Drawn once while mInfo is still null, so the bar shows the bare labels until the
            // state request returns.
            showRaiseFavorite();
            loadRaiseFavoriteInfo();
            InternalStatisticsUtils.statisticEventWithID(mTitle, mId);
        }

        // The clients must be in place before the first loadUrl, or that load's start, finish and
        // error callbacks would be missed.
        initWebView();
        if (TextUtils.isEmpty(mUrl)) {
            showToast("抱歉，当前链接为空，加载失败");
            // With no address the error view stays up, because onErrorClick returns early for an
            // empty mUrl.
            showError();
        } else {
            // Template pages ({id}, {name}, {phone}, {sign}...) get the member's values filled in.
            webView.loadUrl(WebViewUtils.getShowWebViewUrl(mUrl));
        }
    }

    private void initWebView() {
        WebViewUtils.toSetWebViewSetting(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the address itself.
                if (url == null) {
                    return false;
                }
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    return false;
                }
                // tel:, mailto:, app schemes: handed to whatever app handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                // Returns true even when no app took the address, so the WebView never tries to
                // load a scheme it cannot show.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset for every load, so a failure of an earlier page does not keep the error
                // view over a new one.
                mLoadFailed = false;
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                // Example: a failing page calls onReceivedError, showError sets mLoadFailed, and
                // onPageFinished still comes afterwards; the flag keeps the error view up instead
                // of hiding it.
                if (!mLoadFailed) {
                    errorView.setVisibility(View.GONE);
                }
                // Example: after the user follows one link, canGoBack is true and the close button
                // appears; back on the first page it hides again.
                close_iv.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            // Called for the page itself only: a missing picture or script leaves the page shown.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError();
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Pages opened without a title show the page's own.
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                    setShowTitle(title);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Files are left to the browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("无法打开该文件");
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For a picture, the hit test type is an image type and getExtra holds the
                // picture's address.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                        && !TextUtils.isEmpty(result.getExtra())) {
                    showPicture(result.getExtra());
                    // Returning true consumes the press, so the WebView's own long-press handling
                    // does not also run; returning false leaves the press to the WebView.
                    return true;
                }
                return false;
            }
        });
    }

    private void showError() {
        // Also hides the loading view, since an error can arrive before onPageFinished does.
        mLoadFailed = true;
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /** Shows a picture of the page (a QR code, a poster) enlarged over the page. */
    private void showPicture(String picUrl) {
        // Both showQrCodeView and showCodeView are shown. Closing hides only showCodeView, and the
        // next call shows both again.
        GlideUtils.load(showPicIv, picUrl);
        showQrCodeView.setVisibility(View.VISIBLE);
        showCodeView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_show_view)
    public void closeShowCodeClick(View view) {
        showCodeView.setVisibility(View.GONE);
    }

    @OnClick(R.id.show_web_view_error_layout)
    public void onErrorClick(View view) {
        // There is nothing to retry without an address, so the error view stays.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        errorView.setVisibility(View.GONE);
        // When no page was ever committed, the WebView has no URL to reload, so the start address
        // is loaded again with its template values. Otherwise the current page is reloaded, and
        // that may be a page reached through a link.
        if (TextUtils.isEmpty(webView.getUrl())) {
            webView.loadUrl(WebViewUtils.getShowWebViewUrl(mUrl));
        } else {
            webView.reload();
        }
    }

    @OnClick(R.id.back_btn)
    public void onBackBtnClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.close_iv)
    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back order: the overlay first, then the page history, then the screen itself.
        if (showCodeView.getVisibility() == View.VISIBLE) {
            showCodeView.setVisibility(View.GONE);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused along with the screen, so the page pauses what it can
        // while the screen is hidden.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposed first, so a reply that arrives late never touches the views; a disposed
        // CompositeDisposable also disposes anything added to it afterwards.
        mDisposables.dispose();
        // Stops audio/video and frees the page before the window goes.
        webView.stopLoading();
        // Clearing the clients keeps late callbacks from reaching this activity.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        super.onDestroy();
    }

    // ---- like / collect / share -------------------------------------------------------------

    private void loadRaiseFavoriteInfo() {
        // Fetches the like/collect state for mId on an IO thread and handles the reply on the main
        // thread.
        mDisposables.add(RetrofitUtils.getInstance().getApiService()
                .getFavoriteRaiseInfoResponse(GetRequestTemplate.getFavoriteRaiseInfoParams(mId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonUtils.checkCode(response);
                    // mInfo changes only on code 2000 with a result. On any other reply, and on a
                    // network error, the bar keeps what it showed.
                    if (response.return_code == 2000 && response.result != null) {
                        mInfo = response.result;
                        showRaiseFavorite();
                    }
                }, throwable -> Logger.e(throwable.getMessage())));
    }

    private void showRaiseFavorite() {
        // When there is no state yet, the article counts as neither liked nor collected.
        boolean liked = mInfo != null && mInfo.res_is_like;
        boolean collected = mInfo != null && mInfo.res_is_collect;
        // Example: like_count 5 gives "点赞 5"; before any state arrives the label is only "点赞".
        mBtnRaise.setText(mInfo == null ? "点赞" : "点赞 " + mInfo.like_count);
        mBtnRaise.setSelected(liked);
        // The second argument is the top drawable, so the icon sits above the label and switches
        // with the state.
        mBtnRaise.setCompoundDrawablesWithIntrinsicBounds(0,
                liked ? R.mipmap.already_zan : R.mipmap.news_detail_zan, 0, 0);
        mBtnFavorite.setText(mInfo == null ? "收藏" : "收藏 " + mInfo.collect_count);
        mBtnFavorite.setSelected(collected);
        mBtnFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
                collected ? R.mipmap.already_collect : R.mipmap.news_detail_collect, 0, 0);
    }

    @OnClick(R.id.btn_1)
    public void onRaiseBtnClick(View view) {
        postRaiseOrFavorite(TYPE_LIKE);
    }

    @OnClick(R.id.btn_2)
    public void onFavoriteBtnClick(View view) {
        postRaiseOrFavorite(TYPE_COLLECT);
    }

    private void postRaiseOrFavorite(final String type) {
        // Taps on a non-article, or during a running request, are ignored, and the member must be
        // logged in before anything is sent.
        if (TextUtils.isEmpty(mId) || mIsPosting) {
            return;
        }
        if (App.getInstance().getLoginInfo() == null) {
            showToast("请先登录");
            return;
        }
        // Captured before the request so the toast tells which way the toggle went. Example: with
        // res_is_like true, a like tap shows the take-back toast. Without any state yet, it counts
        // as off.
        final boolean wasOn = mInfo != null
                && (TYPE_LIKE.equals(type) ? mInfo.res_is_like : mInfo.res_is_collect);
        RequestBody body;
        try {
            body = PostRequestTemplate.favoriteOrRaise(mId, type);
        } catch (JSONException e) {
            showToast("数据出错，请稍后再试");
            return;
        }
        // Set only after the body is built, so a JSON failure cannot leave the buttons locked.
        mIsPosting = true;
        mDisposables.add(RetrofitUtils.getInstance().getApiService().favoriteOrRaise(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Cleared on both reply paths, so the buttons work again after a success, an
                    // error code or a network failure.
                    mIsPosting = false;
                    CommonUtils.checkCode(response);
                    if (response.return_code == 2000) {
                        if (TYPE_LIKE.equals(type)) {
                            showToast(wasOn ? "取消点赞成功！" : "点赞成功！");
                        } else {
                            showToast(wasOn ? "取消收藏成功！" : "收藏成功！");
                        }
                        // The counts and icons change only once that read returns code 2000.
                        loadRaiseFavoriteInfo();
                    } else {
                        // Any other code shows the server's own message.
                        showToast(response.return_msg);
                    }
                }, throwable -> {
                    mIsPosting = false;
                    Logger.e(throwable.getMessage());
                    showToast("网络异常，请重试！");
                }));
    }

    @OnClick(R.id.btn_3)
    public void onShareBtnClick(View view) {
        // Sharing needs an address; a null title goes to the panel as empty text.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // The app's share panel: WeChat friends, Moments and Weibo, as the old news page offers them.
        new OperatePopupWindow(this, this, mTitle == null ? "" : mTitle, mUrl, mImgUrl)
                .showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
