package org.geometerplus.android.fbreader.valviria.ui.fragment.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The two thought tabs of a chapter (this chapter's, the whole book's), under the package name
 * its caller imports: the same pages as zhidu's ThoughtPagerAdapter.
 */
public class ThoughtPagerAdapter extends org.geometerplus.android.fbreader.zhidu.ui.fragment.adapter.ThoughtPagerAdapter {
    public ThoughtPagerAdapter(FragmentManager fm, Context context, int userId, long bookId,
                               int chapterNum, String bookName, String chapterName) {
        super(fm, context, userId, bookId, chapterNum, bookName, chapterName);
    }
}
