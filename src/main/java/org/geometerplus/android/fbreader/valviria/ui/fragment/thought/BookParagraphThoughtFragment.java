package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

/**
 * The thoughts on one paragraph, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookParagraphThoughtFragment, with the same arguments.
 */
public class BookParagraphThoughtFragment extends org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookParagraphThoughtFragment {
    public static BookParagraphThoughtFragment newInstance(int userId, long bookId, String bookName, int paragraphIndex, int chapterIndex, String chapterName) {
        BookParagraphThoughtFragment fragment = new BookParagraphThoughtFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookParagraphThoughtFragment.newInstance(userId, bookId, bookName, paragraphIndex, chapterIndex, chapterName).getArguments());
        return fragment;
    }
}
