package com.sh.tlzgh.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.ViewConfigUtils;
import com.sh.tlzgh.view.custom.ProgressHUD;

import ASimpleCache.org.afinal.simplecache.ACache;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's activities: the context fields, toasts, the title bar text, a progress dialog,
 * and the window styles. It sets no content view: each subclass sets its own. For the old screens
 * it also holds the shared cache, the old helpers (utils.CommonUtils), an inflater and a progress
 * box that is made but not shown.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context baseContext;
    protected Context CTX;
    protected Activity mActivity;
    protected Handler mHandler;
    protected ProgressDialog mProgressDialog;
    protected ACache aCache;
    protected CommonUtils commonUtils;
    protected ProgressHUD mProgressHub;
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        CTX = this;
        mActivity = this;
        mHandler = new Handler();
        mInflater = LayoutInflater.from(this);
        aCache = App.app.aCache;
        commonUtils = new CommonUtils();
        mProgressHub = new ProgressHUD(this);
    }

    @Override
    protected void onDestroy() {
        if (mProgressHub != null && mProgressHub.isShowing()) {
            mProgressHub.dismiss();
        }
        super.onDestroy();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A long toast when longTime is true, else a short one. */
    protected void showToast(String msg, boolean longTime) {
        Toast.makeText(this, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** duration: Toast.LENGTH_SHORT / LENGTH_LONG, or milliseconds (longer than 2 s shows a long toast). */
    protected void showToast(String msg, int duration) {
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(this, msg, length).show();
    }

    /** Sets the text of the title bar's R.id.title, where the layout has one. */
    public void setShowTitle(String title) {
        TextView titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Builds mProgressDialog with the message, or the default one when it is null. */
    protected void initProgressDialog(String msg) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(msg == null ? "正在加载..." : msg);
        mProgressDialog.setCancelable(false);
    }

    /** Transparent status bar, with the content laid out beneath it. */
    protected void setFillWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The keyboard's action key hides the keyboard. */
    protected void editTextToSetOnEditorActionListener(EditText editText) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
            return false;
        });
    }

    /** Shows the whole window in grey (a day of mourning). */
    protected void setDarkStyle() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /** Shows the window in its own colours again. */
    protected void setDefaultStyle() {
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, null);
    }

    /** Registers this activity with EventBus; the subclass unregisters itself. */
    protected void initEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void toMaiDian(String event, String label) {
        ViewConfigUtils.toMaiDian(this, event, label);
    }

    /** Hides the list and shows the view that offers to load again. */
    protected void showErrorView(RecyclerView list, View reloadView) {
        list.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }
}
