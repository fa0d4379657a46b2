/*
 * Full-screen host for the library UI. It loads MainFragment with the user id from the intent and
 * the library from preferences, and it keeps an FBReaderApp whose book collection stays bound to a
 * service from onCreate to onDestroy. On each resume it schedules one session refresh 30 seconds
 * later, which asks FirstTabPresenter to refresh the home page with the stored token. If
 * refreshHomeSuccess reports the session as expired, it deletes the user and returns to
 * EnterActivity. It also removes a book's download tasks when the PDF viewer returns status -1.
 */
package com.valviria.zdbooklibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.valviria.booklibrarymvp.model.bean.HomeMessage;
import com.valviria.booklibrarymvp.model.bean.User;
import com.valviria.booklibrarymvp.model.db.DBUserUtil;
import com.valviria.booklibrarymvp.utils.BLUtils;
import com.valviria.booklibrarymvp.utils.JsonUtil;
import com.valviria.zdbooklibrary.R;
import com.valviria.zdbooklibrary.mvp.presenter.FirstTabPresenter;
import com.valviria.zdbooklibrary.mvp.view.LibraryTabView;
import com.valviria.zdbooklibrary.ui.fragment.MainFragment;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class MainActivity extends SupportActivity implements LibraryTabView{
    /**
     * These two codes are checked together in onActivityResult: 0xa is 10 and 0x6e is 110.
     */
    public static final int OPEN_PDF_REQUEST_CODE = 0xa;
    public static final int OPEN_PDF_RESULT_CODE = 0x6e;
    private Context mContext;

    private int mUserId,mLibraryId;
    private String mLibraryName;

    private FBReaderApp myFBReaderApp;

    private FirstTabPresenter mFirstTabPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView adds content to the window.
        super.onCreate(savedInstanceState);
        // 设置此Activity为无标题。
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置此Activity全屏布局。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.v_activity_main);
        mContext = this;

        // Only the user id comes from the intent; the library id and name are read from
        // preferences, because EnterActivity's login path passes only userId.
        mUserId = getIntent().getIntExtra("userId",0);
        mLibraryId = (int) BLUtils.getLongValue(mContext, "library_id", 0);
        mLibraryName = BLUtils.getStringValue(mContext, "library_name", "");

        mFirstTabPresenter = new FirstTabPresenter(this);

        // On recreation the fragment library restores the root fragment itself, so it is loaded
        // only on a fresh start.
        if (savedInstanceState == null) {
            //获取当前activity下视图
            Log.d("opt","activity_fl_container v:"+ findViewById(R.id.activity_fl_container));
            //加载根Fragment
            loadRootFragment(R.id.activity_fl_container, MainFragment.newInstance(mLibraryId, mUserId, mLibraryName));
        }

        // Reuses the process-wide FBReaderApp if one exists; otherwise it creates one backed by a
        // BookCollectionShadow, which getCollection then casts back.
        myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        if (myFBReaderApp == null) {
            myFBReaderApp = new FBReaderApp(Paths.systemInfo(this), new BookCollectionShadow());
        }
        getCollection().bindToService(this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            // The refresh fires once, 30 × 1000 = 30000 ms after resume, and only if the activity
            // is still resumed, because onPause removes it; it does not repeat within one resume.
            handler.postDelayed(runnable, (30 * 1000));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("debug", "MainActivity onActivityResult requestCode:"+requestCode+"  resultCode:"+resultCode+" data:"+data);
        // Status -1 removes both tasks keyed by the book id, for example bookId 42 gives
        // "download42" and "listener_42"; passing true also asks OkDownload to delete the
        // downloaded file.
        if (requestCode == OPEN_PDF_REQUEST_CODE && resultCode == OPEN_PDF_RESULT_CODE && data != null) {
            final int pdfStatus = data.getIntExtra("pdf_status", 0);
            final long bookId = data.getLongExtra("bookId", 0);
            if (pdfStatus == -1) {
                DownloadTask task = OkDownload.getInstance().getTask("download" + bookId);
                if (task != null) {
                    task.remove(true);
                }
                DownloadTask taskListener = OkDownload.getInstance().getTask("listener_" + bookId);
                if (taskListener != null) {
                    taskListener.remove(true);
                }
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator(); //Set the overall horizontal panning Fragment pop-up animation
    }

    public BookCollectionShadow getCollection() {
        return (BookCollectionShadow) myFBReaderApp.Collection;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindToService in onCreate.
        getCollection().unbind();

        if(handler!=null) {
            handler.removeCallbacks(runnable);
            // After this, the null checks in onResume and onPause skip scheduling.
            handler = null;
        }
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    private Handler handler = new Handler();
    //刷新会话
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Looks up the stored record for mUserId to get the current token for the refresh
            // call.
            User user = DBUserUtil.getInstance(MainActivity.this).getUserInfoById(mUserId);
            mFirstTabPresenter.refreshHome(mUserId,user.token);
        }
    };

    @Override
    public void onSuccess(String data) {

    }

    @Override
    public void onFail(int status, String message) {

    }

    @Override
    public void loadActivitySuccess(String data) {

    }

    @Override
    public void loadActivityFail(int status, String message) {

    }

    @Override
    public void loadHotBookSuccess(String data) {

    }

    @Override
    public void loadHotBookFail(int status, String message) {

    }

    @Override
    public void loadZhanBooksSuccess(String data) {

    }

    @Override
    public void loadZhanBooksFail(int status, String message) {

    }

    @Override
    public void refreshHomeSuccess(String data) {
        HomeMessage homeMessage = JsonUtil.fromJson(data,HomeMessage.class);
        // An expire value of 1 shows a dialog that cannot be cancelled and has only a confirm
        // button, so the user must log out; deleting the record means EnterActivity no longer
        // finds this user.
        if(homeMessage.expire == 1) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("退出登录")
                    .setMessage("账号已过期，请重新登录？")
                    .setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            //清空保存的用户信息，返回入口页
                            DBUserUtil.getInstance(MainActivity.this).deleteUserInfoById(mUserId);
                            Intent intent = new Intent(MainActivity.this,EnterActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    public void refreshHomeFail(int status, String message) {

    }

    @Override
    public void refreshRecommendBookSuccess(String data) {

    }

    @Override
    public void refreshRecommendBookFail(int status, String message) {

    }
}
