/*
 * Hosts three tab pages for the current book, namely contents, bookmarks and notes, switched by a
 * bottom bar. onCreate takes the book title from the reader's current book and the user id, book
 * id and starting tab from the arguments. onCreateView creates the three child fragments on first
 * creation or finds the restored ones, then initView adds the tabs and maps each tab selection to
 * showing one child and hiding the previous one. The constants FIRST, SECOND and THIRD serve as
 * array indexes, tab positions and whichFragment values alike.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.booklibrarymvp.ui.myview.TextBarTab;

import me.yokeyword.fragmentation.SupportFragment;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class BookNoteMainFragment extends BaseBackFragment {


    /**
     * These values must stay 0 to 2 in the same order as the tabs added in initView, since tab
     * positions index mFragments directly.
     */
    public final static int FIRST = 0;
    public final static int SECOND = 1;
    public final static int THIRD = 2;

    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private BottomBar mBottomBar;


    private FBReaderApp mFBReaderApp;
    private SupportFragment[] mFragments = new SupportFragment[3];

    private int mUserId = 0;
    private long mBookId = 0;
    private int whichFragment = FIRST;
    /**
     * Stays empty when the reader has no current book; it becomes the title and is passed to the
     * bookmark and note pages.
     */
    private String mBookName = "";
    private Book mBook;

    public static BookNoteMainFragment newInstance(int userId, long bookId,int whichFragment) {
        Bundle args = new Bundle();
        args.putInt("userId",userId);
        args.putLong("bookId",bookId);
        args.putInt("whichFragment",whichFragment);
        BookNoteMainFragment fragment = new BookNoteMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
        mBook = mFBReaderApp.getCurrentBook();
        if(mBook != null){
            mBookName = mBook.getTitle();
        }
        Bundle args = getArguments();
        if (args != null) {
            mUserId = args.getInt("userId");
            mBookId = args.getLong("bookId");
            // A missing key yields 0, so the contents tab (FIRST) opens by default.
            whichFragment = args.getInt("whichFragment");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_note_main, container, false);

        // On first creation all three pages are added at once, and the one at index whichFragment
        // is shown while the others stay hidden.
        if (savedInstanceState == null) {
            mFragments[FIRST] = BookContentsFragment.newInstance(mUserId,mBookId);
            mFragments[SECOND] = MyBookMarkFragment.newInstance(mUserId,mBookId,mBookName);
            mFragments[THIRD] = BookNoteFragment.newInstance(mUserId,mBookId,mBookName);
            loadMultipleRootFragment(R.id.fl_tab_container, whichFragment,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            // 这里库已经做了Fragment恢复,所有不需要额外的处理了, 不会出现重叠问题

            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = findChildFragment(BookContentsFragment.class);
            // After restoration the children already exist, so only the array references are
            // looked up again by class for tab switching to use.
            mFragments[SECOND] = findChildFragment(MyBookMarkFragment.class);
            mFragments[THIRD] = findChildFragment(BookNoteFragment.class);
        }


        initView(view);
        return view;
    }



    private void initView(View view) {
        mBottomBar = (BottomBar)view.findViewById(R.id.bottomBar);
        mToolbar = (Toolbar)view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView)view.findViewById(R.id.title_tv);
        mTitleTextView.setText(mBookName);
        initToolbarNav(mToolbar);

        TextBarTab tabContents = new TextBarTab(_mActivity, "目录");
        TextBarTab tabBookmark = new TextBarTab(_mActivity, "书签");
        TextBarTab tabNotes = new TextBarTab(_mActivity,"笔记");
        // The tab order here must match the FIRST, SECOND and THIRD indexes of mFragments.
        mBottomBar.addTextBarTab(tabContents).addTextBarTab(tabBookmark).addTextBarTab(tabNotes);
        mBottomBar.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.grey));

        // Highlights the tab for the page that was shown at creation; other values leave no tab
        // selected.
        switch (whichFragment){
            case FIRST:
                mBottomBar.setSelectTab(0);
                break;
            case SECOND:
                mBottomBar.setSelectTab(1);
                break;
            case THIRD:
                mBottomBar.setSelectTab(2);
                break;
            default:break;
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Both positions index mFragments directly; for example, moving from tab 0 to tab
                // 2 shows the notes page and hides the contents page.
                showHideFragment(mFragments[position],mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
    }


}
