/*
 * Hosts two child tabs for a book, the current chapter's thoughts (BookThoughtsFragment) and the
 * book's comments (BookCommentsFragment), switched by a bottom bar. On first creation both
 * children are built and loaded with the one named by whichFragment shown; after a restore the
 * existing children are looked up instead. A StartFragmentEvent on EventBus starts the given
 * fragment for a result, and when that result comes back under BOOK_THOUGHT_REPLY_REQUEST a
 * BookThoughtReplyRefreshEvent is posted, which subscribers such as BookParagraphThoughtFragment
 * use to reload.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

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

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.geometerplus.android.fbreader.valviria.ui.event.BookThoughtReplyRefreshEvent;
import org.geometerplus.android.fbreader.valviria.ui.event.StartFragmentEvent;
import org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtsFragment;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookThoughtMainFragment extends BaseBackFragment {

    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private BottomBar mBottomBar;
    // 要使用startForResult的requestCode
    public static final int BOOK_THOUGHT_REPLY_REQUEST = 11;

    /**
     * Indexed by FIRST and SECOND; bottom bar tab positions are used directly as indices into this
     * array.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public static final int FIRST = 0;
    public static final int SECOND = 1;

    private int mUserId = 0;
    private long mBookId = 0;
    /**
     * Index of the tab to show first; it picks both the visible child in loadMultipleRootFragment
     * and the selected bottom bar tab.
     */
    private int whichFragment = 0; //Fragment的选择
    private String mBookName = "";
    private int mChapterIndex = 0; //章节索引
    private String mChapterName = "";
    private String mBookType = "";
    private FBReaderApp mFBReaderApp;

    public BookThoughtMainFragment() {
    }
    /**
     * @param userId
     * @param bookId
     * @param chapterName
     * @param chapterIndex
     * @return
     */
    public static BookThoughtMainFragment newInstance(int userId, long bookId,
                                                      String chapterName, int chapterIndex,
                                                      int whichFragment, String bookName, String bookType) {
        // These keys must match those read back in onCreate.
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putLong("bookId",bookId);
        args.putInt("whichFragment", whichFragment);
        args.putInt("chapterIndex", chapterIndex);
        args.putString("chapterName", chapterName);
        args.putString("bookName", bookName);
        args.putString("bookType", bookType);
        BookThoughtMainFragment mainFragment = new BookThoughtMainFragment();
        mainFragment.setArguments(args);
        return mainFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        Bundle args = getArguments();
        // getInt without a default gives 0 for a missing key and getString gives null, so a
        // missing whichFragment opens the first tab.
        if (args != null) {
            mUserId = args.getInt("userId");
            mBookId = args.getLong("bookId");
            whichFragment = args.getInt("whichFragment");
            mChapterIndex = args.getInt("chapterIndex");
            mChapterName = args.getString("chapterName");
            mBookName = args.getString("bookName");
            mBookType = args.getString("bookType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_book_note_main, container, false);

        // A null state means a first creation, so both children are made here; after a restore the
        // children already exist, and the array must point at those instances for tab switching to
        // work.
        if (savedInstanceState == null) {
            mFragments[FIRST] = BookThoughtsFragment.newInstance(mUserId, mBookId, mBookName, mChapterIndex, mChapterName);
            mFragments[SECOND] = BookCommentsFragment.newInstance(mUserId, mBookId, mBookName);

            loadMultipleRootFragment(R.id.fl_tab_container, whichFragment, new ISupportFragment[]{mFragments[FIRST], mFragments[SECOND]});
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = findChildFragment(BookThoughtsFragment.class);
            mFragments[SECOND] = findChildFragment(BookCommentsFragment.class);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registered while the view exists and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);

        mTitleTextView.setText(mBookName);

        initToolbarNav(mToolbar);

        // Tabs are added in the same order as FIRST and SECOND, so tab position 0 maps to the
        // chapter thoughts and 1 to the book comments.
        TextBarTab mChapterTab = new TextBarTab(_mActivity,"本章看法");
        TextBarTab mBookTab = new TextBarTab(_mActivity,"该书评论");

        mBottomBar.addTextBarTab(mChapterTab).addTextBarTab(mBookTab);

        mBottomBar.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.grey));

        // Keeps the bar in step with the child shown at load time; any other value leaves the
        // bar's selection as it was.
        switch (whichFragment) {
            case FIRST:
                mBottomBar.setSelectTab(0);
                break;
            case SECOND:
                mBottomBar.setSelectTab(1);
                break;
            default:
                break;
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Shows the newly selected child and hides the previous one.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabUnselected(int position) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only results from fragments started by startFragment below trigger the reload event.
        if (requestCode == BOOK_THOUGHT_REPLY_REQUEST) {
            EventBus.getDefault().post(new BookThoughtReplyRefreshEvent());
        }
    }

    @Subscribe
    public void startFragment(StartFragmentEvent event) {
        // Using BOOK_THOUGHT_REPLY_REQUEST means that when the started fragment closes,
        // onFragmentResult above posts the refresh.
        startForResult(event.fragment, BOOK_THOUGHT_REPLY_REQUEST);
    }
}
