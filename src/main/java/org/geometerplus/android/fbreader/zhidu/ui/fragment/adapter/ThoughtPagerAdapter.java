/*
 * Supplies a two-tab pager. Position 0 builds a chapter-scoped thought fragment for the stored
 * chapter, and any other position builds a whole-book one, both from the values passed to the
 * constructor. Each tab title is a fixed label plus the per-tab count set by the update methods.
 * Those methods only store the counts, so new text appears only when getPageTitle is next called.
 */
package org.geometerplus.android.fbreader.zhidu.ui.fragment.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;

import org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedChapterFragment;
import org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedWholeFragment;

public class ThoughtPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private int userId;
    private long bookId;
    private int chapterNum;
    private String bookName;
    private String chapterName;
    private String[] tabTitle = {"本章想法", " 全书想法"};
    /**
     * Indexed in step with tabTitle; a count of zero or less shows no number.
     */
    private Integer[] tabTitleCount = {0, 0};

    public ThoughtPagerAdapter(FragmentManager fm, Context context, int userId, long bookId,
                               int chapterNum, String bookName, String chapterName) {
        super(fm);
        this.context = context;
        this.userId = userId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterName = chapterName;
        this.chapterNum = chapterNum;
    }

    /**
     * 更新tab数字
     */
    public void updateFirstString(int count) {
        tabTitleCount[0] = count;
    }

    public void updateSecondString(int count) {
        tabTitleCount[1] = count;
    }

    @Override
    public int getCount() {
        // The tab count follows the title array, so adding a tab also needs a slot in
        // tabTitleCount and a branch in getItem.
        return tabTitle.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the chapter fragment receives chapterNum; the whole-book fragment gets zeros in
        // those places.
        if (position == 0) {
            return BookAddedChapterFragment.newInstance(userId, bookId, 3, 2,
                    chapterNum, 0, bookName, chapterName);
        } else {
            return BookAddedWholeFragment.newInstance(userId, bookId, 3,
                    3, 0, 0, bookName, chapterName);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: count 5 at position 0 gives the first label, a space, then 5; count 0 gives the
        // label alone. The second label already begins with a space.
        int count = tabTitleCount[position];
        String title = "";
        if (count > 0) {
            title = tabTitle[position] + " " + count;
            return new SpannableString(title);
        } else {
            title = tabTitle[position];
            return new SpannableString(title);
        }
    }
}
