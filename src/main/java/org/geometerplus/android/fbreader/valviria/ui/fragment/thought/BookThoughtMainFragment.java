package org.geometerplus.android.fbreader.valviria.ui.fragment.thought;

/**
 * A chapter's thoughts and the book's comments, as two tabs, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookThoughtMainFragment, with the same arguments.
 */
public class BookThoughtMainFragment extends org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookThoughtMainFragment {
    public static BookThoughtMainFragment newInstance(int userId, long bookId, String chapterName, int chapterIndex, int whichFragment, String bookName, String bookType) {
        BookThoughtMainFragment fragment = new BookThoughtMainFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.zhidu.ui.fragment.thought.BookThoughtMainFragment.newInstance(userId, bookId, chapterName, chapterIndex, whichFragment, bookName, bookType).getArguments());
        return fragment;
    }
}
