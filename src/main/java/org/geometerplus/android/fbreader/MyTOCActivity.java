/*
 * Full-screen activity that hosts BookNoteMainFragment inside R.id.fl_container. It reads userId,
 * bookId and which from the launching intent, each defaulting to 0, and passes them to the
 * fragment's factory. Fragment switches use horizontal slide animations.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valviria.booklibrarymvp.utils.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.geometerplus.android.fbreader.zhidu.ui.fragment.BookNoteMainFragment;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class MyTOCActivity extends SupportActivity {

    private int mUserId = 0;
    private long mBookId = 0;
    private int mWhich = 0;
    private FBReaderApp mFBReaderApp;
    private Book mBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar text is set to dark mode before the window is configured.
        StatusBarUtil.setStatusBarDarkMode(this, true);
        // requestWindowFeature must run before setContentView; calling it later makes Android
        // throw AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_toc);

        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        Intent intent = getIntent();
        // With a null intent the three ids keep their defaults of 0, and the fragment is still
        // created with them.
        if (intent != null) {
            mUserId = intent.getIntExtra("userId", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            mWhich = intent.getIntExtra("which", 0);
            mBook = mFBReaderApp.getCurrentBook();
        }

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and loading it again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, BookNoteMainFragment.newInstance(mUserId, mBookId, mWhich));
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Supplies the default horizontal animator for every fragment transition in this activity.
        return new DefaultHorizontalAnimator();
    }

}
