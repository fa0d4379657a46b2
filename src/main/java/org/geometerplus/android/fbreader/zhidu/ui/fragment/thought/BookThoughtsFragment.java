package org.geometerplus.android.fbreader.zhidu.ui.fragment.thought;

/**
 * A chapter's thoughts, under the package name its callers here import: the same screen as
 * org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtsFragment, with the same arguments.
 */
public class BookThoughtsFragment extends org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtsFragment {
    public static BookThoughtsFragment newInstance(int userId, long bookId, String bookName, int chapterIndex, String chapterNum) {
        BookThoughtsFragment fragment = new BookThoughtsFragment();
        fragment.setArguments(org.geometerplus.android.fbreader.valviria.ui.fragment.thought.BookThoughtsFragment.newInstance(userId, bookId, bookName, chapterIndex, chapterNum).getArguments());
        return fragment;
    }
}
