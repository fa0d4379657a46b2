/*
 * Shows a server web page inside a WebView and lets script on that page open a native share popup.
 * onCreateView inflates the layout only once and reuses it. On each call it builds the page
 * address, installs the WebView clients, starts the load, injects the annotated views and then
 * calls initView. initView registers this fragment as the script object "AppFunction" and sets
 * encoding and zoom. Script calls showShareLayout on a WebView thread, so that method moves to the
 * UI thread before it builds the popup and anchors it to shareLayout.
 */
package com.sh.tlzgh.fragment.Wyxx;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sh.tlzgh.R;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.BaseFragment;
import com.sh.tlzgh.view.OperatePopupWindow;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ZscgFragment extends BaseFragment {
    /**
     * Base page address; onCreateView appends the uid, sign and t query parameters to it.
     */
    private String url = "http://203.0.113.10:6789/KnowLedgeGame.aspx";
    private WebView wv_xx;
    /**
     * Cached root view, so the layout is inflated only on the first onCreateView. The page is
     * still loaded again on every call.
     */
    private View zhishiView;
    /**
     * Filled by x.view().inject in onCreateView; it is used only as the anchor the share popup is
     * shown against.
     */
    @ViewInject(R.id.share_layout)
    private LinearLayout shareLayout;
    /**
     * Holds the most recently shown popup; each showShareLayout call replaces it with a new
     * instance.
     */
    private OperatePopupWindow pop;
    /**
     * Set to the host activity in onCreateView and passed into every popup.
     */
    private Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (zhishiView == null) {
            zhishiView = inflater.inflate(R.layout.frag_zhi_shi_chuang_guan, container, false);
        }

        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) zhishiView.getParent();
        if (parent != null) {
            parent.removeView(zhishiView);
        }

        // Looked up on every call because the WebView belongs to the cached root view.
        wv_xx = (WebView) zhishiView.findViewById(R.id.wv_xx);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);

        }
        // The t parameter makes every request address distinct, so no earlier response can be
        // reused. For example, a uid of 42 and a millisecond time of 123 give
        // ...?uid=42&sign=<sign>&t=123.
        String pageUrl = url + "?uid=" + App.app.getUid() + "&sign=" + App.app.getMemberInfo().getPassWord()+"&t="+System.currentTimeMillis();
        wv_xx.getSettings().setJavaScriptEnabled(true);
        // Only onJsAlert is overridden, and it defers straight to the default behaviour, so alerts
        // work as in a plain WebChromeClient.
        wv_xx.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        wv_xx.setWebViewClient(new WebViewClient() {
            /**
             * 在点击请求的是链接是才会调用，重写此方法返回true表明　　　　　　　　点击WebView内部的链接，不会调用系统的浏览器打开网页，
             * 继续在当前WebView显示
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded in this same view and true is returned, so the system browser
                // is never asked to handle it.
                view.loadUrl(url);
                return true;
            }

            //重写onReceivedError方法，加载本地错误提示页面
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced by a bundled asset page after the default handling
                // runs.
                view.loadUrl("file:///android_asset/refresh/index.html");
            }

        });
        wv_xx.loadUrl(pageUrl);
        mContext=getActivity();
        x.view().inject(this, zhishiView);
        initView();
        return zhishiView;
    }

    @JavascriptInterface
    private void initView() {

        wv_xx.addJavascriptInterface(this, "AppFunction");
        WebSettings webSettings = wv_xx.getSettings();
        webSettings.setJavaScriptEnabled(true);//这个属性非常重要，必须设置为true，否则的话js不会得到执行。
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认编码
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
    }
    @JavascriptInterface
    public void showShareLayout(final String newsTitle,final String content,final String url,final String imgUrl){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity() must still be non-null when this runnable runs, and shareLayout
                // must already have been injected.
                pop = new OperatePopupWindow(mContext,getActivity(),newsTitle, content,url,imgUrl);
                pop.showAtLocation(shareLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();

            }

        });
    }
}
