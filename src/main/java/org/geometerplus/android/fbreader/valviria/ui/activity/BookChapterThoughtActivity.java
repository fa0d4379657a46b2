/*
 * Opens a fullscreen screen with no title bar and a dark status bar, and hosts a single thought
 * fragment for one chapter. The user, book, selector and names come from the intent, while the
 * chapter number comes from the shared reader instance. All of these are passed to the fragment on
 * the first creation only. Fragment transitions slide horizontally.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valviria.booklibrarymvp.utils.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookThoughtMainFragment;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class BookChapterThoughtActivity extends SupportActivity {
    private int mUserId = 0;
    private long mBookId = 0;
    private FBReaderApp mFBReaderApp;
    private int mWhich = 0;
    private String mChapterName = "";
    private String mBookType = "";
    private String mBookName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_toc);
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        Intent intent = getIntent();
        if(intent != null) {
            mUserId = intent.getIntExtra("userId", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            mWhich = intent.getIntExtra("which", 0);
            // A missing string extra yields null and replaces the empty-string default, so the
            // fragment can receive null names.
            mBookName = intent.getStringExtra("bookName");
            mChapterName = intent.getStringExtra("chapterName");
            mBookType = intent.getStringExtra("bookType");
        }
        // The chapter number comes from the shared reader instance, not the intent, so it reflects
        // the reader's current position. With no reader instance, as after a process restore, it
        // is 0.
        int chapterNum = mFBReaderApp != null ? mFBReaderApp.getChapterNum() : 0;
        // Skipped on recreation because the restored fragment stack already holds this root.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, BookThoughtMainFragment.newInstance(mUserId, mBookId, mChapterName, chapterNum, mWhich, mBookName, mBookType));
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
