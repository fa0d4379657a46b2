package org.geometerplus.android.fbreader.zhidu.ui.fragment;

/**
 * The current chapter's thoughts tab, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedChapterFragment, with the same arguments.
 */
public class BookAddedChapterFragment extends org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedChapterFragment {
    public static BookAddedChapterFragment newInstance(int userId, long bookId, int addedType, int addedSubType, int addedExtra1, int addedExtra2, String bookName, String chapterName) {
        BookAddedChapterFragment fragment = new BookAddedChapterFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedChapterFragment.newInstance(userId, bookId, addedType, addedSubType, addedExtra1, addedExtra2, bookName, chapterName).getArguments());
        return fragment;
    }
}
