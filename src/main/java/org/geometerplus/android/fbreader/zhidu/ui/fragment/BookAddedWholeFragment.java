package org.geometerplus.android.fbreader.zhidu.ui.fragment;

/**
 * The whole book's thoughts tab, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedWholeFragment, with the same arguments.
 */
public class BookAddedWholeFragment extends org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedWholeFragment {
    public static BookAddedWholeFragment newInstance(int userId, long bookId, int addedType, int addedSubType, int addedExtra1, int addedExtra2, String bookName, String chapterName) {
        BookAddedWholeFragment fragment = new BookAddedWholeFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.valviria.ui.fragment.BookAddedWholeFragment.newInstance(userId, bookId, addedType, addedSubType, addedExtra1, addedExtra2, bookName, chapterName).getArguments());
        return fragment;
    }
}
