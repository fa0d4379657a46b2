/*
 * Hosts the contents, bookmark and note fragments for one book as three tabs switched by a bottom
 * bar, titled with the book name and with back navigation in the toolbar. onCreate reads the ids,
 * name and starting tab from the newInstance arguments. onCreateView then creates the three
 * children or recovers them after recreation. initView wires the bar so that choosing a tab shows
 * its child and hides the previous one. Tab positions index mFragments directly, so the tab order,
 * the array order and the constants must stay aligned.
 */
package com.valviria.zdbooklibrary.ui.fragment.third.child.mynote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valviria.booklibrarymvp.ui.base.BaseBackFragment;
import com.valviria.booklibrarymvp.ui.myview.BottomBar;
import com.valviria.booklibrarymvp.ui.myview.TextBarTab;
import com.valviria.zdbooklibrary.R;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class BookNoteMainFragment extends BaseBackFragment {

    /**
     * These values serve at once as indices into mFragments, as bottom-bar tab positions and as
     * the allowed values of whichFragment.
     */
    public static final int FIRST = 0;//目录
    public static final int SECOND = 1;//书签
    public static final int THIRD = 2;//笔记

    private Toolbar mToolbar;
    private TextView mTitleTextView;
    private BottomBar mBottomBar;
    /**
     * Filled in onCreateView either with new children or with restored ones; the tab listener
     * reads it by position.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    private int mUserId = 0;
    private long mBookId = 0;
    private String mBookName = "";
    /**
     * Remains 0, the first tab, when the fragment has no arguments.
     */
    private int whichFragment = 0;//默认选中第一个Tab


    public static BookNoteMainFragment newInstance(int userId, long bookId, String bookName, int whichFragment) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putLong("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putInt("whichFragment", whichFragment);
        BookNoteMainFragment bookNoteMainFragment = new BookNoteMainFragment();
        bookNoteMainFragment.setArguments(bundle);
        return bookNoteMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
            mBookId = bundle.getLong("bookId");
            mBookName = bundle.getString("bookName");
            whichFragment = bundle.getInt("whichFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_note_main, container, false);
        // On first creation all three children are loaded into the container together; the one at
        // whichFragment is shown and the others start hidden.
        if (savedInstanceState == null) {
            mFragments[FIRST] = BookContentsNewFragment.newInstance(mUserId, mBookId, mBookName);
            mFragments[SECOND] = BookMarkNewFragment.newInstance(mUserId, mBookId, mBookName);
            mFragments[THIRD] = BookNoteNewFragment.newInstance(mUserId, mBookId, mBookName);

            loadMultipleRootFragment(R.id.fl_tab_container, whichFragment,
                    new ISupportFragment[]{
                            mFragments[FIRST],
                            mFragments[SECOND],
                            mFragments[THIRD]});
        } else {
            // After recreation the framework has already restored the children, so they are found
            // by class instead of being created again.
            mFragments[FIRST] = findChildFragment(BookContentsNewFragment.class);
            mFragments[SECOND] = findChildFragment(BookMarkNewFragment.class);
            mFragments[THIRD] = findChildFragment(BookNoteNewFragment.class);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        mBottomBar = (BottomBar) view.findViewById(R.id.bottomBar);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mTitleTextView = (TextView) view.findViewById(R.id.title_tv);

        mTitleTextView.setText(mBookName);

        initToolbarNav(mToolbar);

        TextBarTab textBarTab1 = new TextBarTab(_mActivity, "目录");
        TextBarTab textBarTab2 = new TextBarTab(_mActivity, "书签");
        TextBarTab textBarTab3 = new TextBarTab(_mActivity, "笔记");

        // Tabs are added in the same order as the constants, so tab n corresponds to
        // mFragments[n].
        mBottomBar.addTextBarTab(textBarTab1)
                .addTextBarTab(textBarTab2)
                .addTextBarTab(textBarTab3);

        mBottomBar.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.grey));

        // Selects the bar's tab to match the child that is shown first; a value outside 0 to 2
        // matches no case, so setSelectTab is not called.
        switch (whichFragment) {
            case FIRST:
                mBottomBar.setSelectTab(0);
                break;
            case SECOND:
                mBottomBar.setSelectTab(1);
                break;
            case THIRD:
                mBottomBar.setSelectTab(2);
                break;
        }

        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Both arguments index mFragments. For example, moving from bookmarks to notes
                // shows mFragments[2] and hides mFragments[1].
                showHideFragment(mFragments[position], mFragments[prePosition]);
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
