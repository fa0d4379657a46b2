package org.geometerplus.android.fbreader.valviria.ui.fragment;

/**
 * The readers' recordings of one paragraph, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.zhidu.ui.fragment.MoreVoiceListFragment, with the same arguments.
 */
public class MoreVoiceListFragment extends org.geometerplus.android.fbreader.zhidu.ui.fragment.MoreVoiceListFragment {
    public static MoreVoiceListFragment newInstance(int userId, long bookId, String bookName, int chapterNum, String paragraphText, int paragraphIndex, String chapterName) {
        MoreVoiceListFragment fragment = new MoreVoiceListFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.zhidu.ui.fragment.MoreVoiceListFragment.newInstance(userId, bookId, bookName, chapterNum, paragraphText, paragraphIndex, chapterName).getArguments());
        return fragment;
    }
}
