/*
 * Hosts the paragraph thought fragment for one book paragraph and keeps the shared reader instance
 * in step with deletions. It registers on the default event bus in onCreate and unregisters in
 * onDestroy. While registered, each delete-success event removes that thought id from the reader.
 * The fragment receives the intent values plus the reader's current chapter number.
 */
package org.geometerplus.android.fbreader.valviria.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valviria.booklibrarymvp.utils.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.geometerplus.android.fbreader.valviria.ui.event.DeleteBookThoughtEventSuccess;
import org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookParagraphThoughtFragment;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookThoughtNewActivity extends SupportActivity {
    private int mUserId = 0;
    private long mBookId = 0;
    private FBReaderApp mFBReaderApp;
    private int mParragraphIndex = 0;
    private String mChapterName = "";
    private String mBookType = "";
    private String mBookName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        setContentView(R.layout.activity_book_thought_paragraph);
        // Pairs with the unregister in onDestroy. Without that unregister, the bus would keep
        // holding and calling this activity after it is destroyed.
        EventBus.getDefault().register(this);
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        Intent intent = getIntent();
        if(intent != null) {
            mUserId = intent.getIntExtra("userId", 0);
            mBookId = intent.getLongExtra("bookId", 0);
            mBookName = intent.getStringExtra("bookName");
            mChapterName = intent.getStringExtra("chapterName");
            mBookType = intent.getStringExtra("bookType");
            mParragraphIndex = intent.getIntExtra("paragraphIndex", 0);
        }
        int chapterNum = mFBReaderApp != null ? mFBReaderApp.getChapterNum() : 0;
        // Falls back to the text of the reader's current table-of-contents entry only when the
        // chapter name is null. An empty string passes through unchanged.
        if(mChapterName == null && mFBReaderApp != null) {
            TOCTree tocTree = mFBReaderApp.getCurrentTOCElement();
            if(tocTree != null) {
                mChapterName = tocTree.getText();
            }
        }
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, BookParagraphThoughtFragment.newInstance(mUserId, mBookId, mBookName, mParragraphIndex, chapterNum, mChapterName));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for every delete-success event posted while the activity is registered. Without a
     * reader instance the event is ignored.
     */
    @Subscribe
    public void deleteBookThoughtEventSuccess(DeleteBookThoughtEventSuccess deleteBookThoughtEventSuccess) {
        if(mFBReaderApp != null) {
            mFBReaderApp.removeBookThought(deleteBookThoughtEventSuccess.bookThoughtId);
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    /**
     * Fragment transitions in this activity slide horizontally.
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
